/*
 * Payload nested under datasource in _CoinTotalVirtual: the user's integral, two gold amounts as
 * strings, and a list of _CoinMallItem.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.io.Serializable;
import java.util.ArrayList;

public class _CoinTotalVirtualItem extends BaseDao implements Serializable {

	@Json(name="userIntegral")
	public String userIntegral;

	/**
	 * className names _CoinMallItem as the element type of this list.
	 */
	@Json(name="virtualAwardList", className=_CoinMallItem.class)
	public ArrayList<_CoinMallItem> virtualAwardList;

	@Json(name = "cashGold")
	public String cashGold;

	@Json(name = "redGold")
	public String redGold;

}

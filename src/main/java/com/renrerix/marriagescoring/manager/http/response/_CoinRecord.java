/*
 * Response body with two integral values, kept as strings, and three lists whose element types are
 * given by className: _CoinRecordItem for today's entries and _CoinMallItem for the two award
 * lists.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _CoinRecord extends BaseHttpResponse {

	@Json(name="totalIntegral")
	public String totalIntegral;

	@Json(name="lastIntegral")
	public String lastIntegral;

	@Json(name="todayIntegralList", className=_CoinRecordItem.class)
	public ArrayList<_CoinRecordItem> todayIntegralList;

	@Json(name="canExchangeAwardList", className=_CoinMallItem.class)
	public ArrayList<_CoinMallItem> canExchangeAwardList;

	@Json(name="WillExchangeAwardList", className=_CoinMallItem.class)
	public ArrayList<_CoinMallItem> WillExchangeAwardList;

}

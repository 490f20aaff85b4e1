/*
 * An owned item as received, with Java serialization enabled. toCoinMallItem turns it into the
 * _CoinMallItem shape, and its card test matches the one on that type.
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.io.Serializable;

public class UserGood extends BaseDao implements Serializable{
	private static final long serialVersionUID = -1199959954369031366L;
	@Json(name = "virtualName")
	public String virtualName;
	@Json(name = "worth")
	public String worth;
	@Json(name = "headImage")
	public String headImage;
	@Json(name = "virtualCount")
	public String virtualCount;
	@Json(name = "virtualId")
	public String virtualId;
	
	/**
	 * The item counts as a card only when virtualId is exactly "1", the same rule as
	 * _CoinMallItem.isCard, so the result is unchanged by conversion.
	 */
	public boolean isCard() {
		if (TextUtils.isEmpty(virtualId))
			return false;
		return virtualId.equals("1");
	}
	
	/**
	 * A null or non-numeric count reads as 1, not 0.
	 */
	public int getVirtualCount() {
		try {
			return Integer.parseInt(virtualCount);
		} catch (Exception e) {
			return 1;
		}
	}
	
	/**
	 * Copies id, name, image and worth into a new _CoinMallItem. quantity and awardDesc stay
	 * unset, so empty() on the result returns true.
	 */
	public _CoinMallItem toCoinMallItem() {
		_CoinMallItem mItem = new _CoinMallItem();
		mItem.id = virtualId;
		mItem.names = virtualName;
		mItem.headImage = headImage;
		mItem.worth = worth;
		return mItem;
	}
	
}

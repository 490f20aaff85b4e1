/*
 * A mall item with Java serialization enabled. UserGood.toCoinMallItem also produces this type,
 * but fills only id, names, headImage and worth.
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.io.Serializable;

public class _CoinMallItem extends BaseDao implements Serializable {
	private static final long serialVersionUID = 4485933490238098267L;
	@Json(name="awardDesc")
	public String awardDesc;
	@Json(name="quantity")
	public String quantity;
	@Json(name="headImage")
	public String headImage;
	@Json(name="id")
	public String id;
	@Json(name="names")
	public String names;
	@Json(name="worth")
	public String worth;

	/**
	 * The item counts as a card only when id is exactly "1"; null or empty gives false.
	 */
	public boolean isCard() {
		if (TextUtils.isEmpty(id))
			return false;
		return id.equals("1");
	}

	/**
	 * True when quantity is "0", and also when it is null or not a number, so an item without a
	 * quantity counts as empty. "3" gives false.
	 */
	public boolean empty() {
		try {
			return Integer.parseInt(quantity) == 0;
		} catch (Exception e) {
			return true;
		}
	}
}

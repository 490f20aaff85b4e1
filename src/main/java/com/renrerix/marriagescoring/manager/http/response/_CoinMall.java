/*
 * Coin mall page with two lists of _CoinMallItem, the recent exchanges, and the user's cashGold
 * and totalIntegral as strings.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _CoinMall extends BaseHttpResponse {
	@Json(className = _CoinMallItem.class, name = "awardList")
	public ArrayList<_CoinMallItem> awardList;
	@Json(className = _CoinMallItem.class, name = "virtualAwardList")
	public ArrayList<_CoinMallItem> virtualAwardList;
	@Json(className = _CoinExchangeItem.class, name = "exchangeAwardList")
	public ArrayList<_CoinExchangeItem> exchangeAwardList;
	@Json(name = "cashGold")
	public String cashGold;
	@Json(name = "totalIntegral")
	public String totalIntegral;

	/**
	 * Returns a new list holding at most the first five exchanges, so eight entries give five. A
	 * null list gives an empty list, never null, so callers can iterate without a check.
	 */
	public ArrayList<_CoinExchangeItem> getExchangeAwardList() {
		ArrayList<_CoinExchangeItem> mCoinCount = new ArrayList<_CoinExchangeItem>();
		if (exchangeAwardList != null) {
			for (int i = 0; i < exchangeAwardList.size(); i++) {
				if (i < 5)
					mCoinCount.add(exchangeAwardList.get(i));
			}
			return mCoinCount;
		}
		return mCoinCount;
	}
}

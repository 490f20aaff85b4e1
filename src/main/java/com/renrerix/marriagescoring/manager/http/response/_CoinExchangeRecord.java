/*
 * Response that lists exchange records under the exchangeAwardList key, each built as a
 * _CoinExchangeRecordItem.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _CoinExchangeRecord extends BaseHttpResponse {
	@Json(className = _CoinExchangeRecordItem.class, name = "exchangeAwardList")
	public ArrayList<_CoinExchangeRecordItem> exchangeAwardList;

}

/*
 * One entry of the todayIntegralList in _CoinRecord; every value, including income and the id, is
 * held as a raw string from the JSON.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _CoinRecordItem extends BaseDao {

	@Json(name="income")
	public String income;

	@Json(name="incomeType")
	public String incomeType;

	@Json(name="createTime")
	public String createTime;

	@Json(name="id")
	public String id;

}

/*
 * One report record holding amount, count, createDate and payType strings, each read from its
 * matching JSON key.
 */
package com.renrerix.marriagescoring.manager.http.response2;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _ReportItemDataSource extends BaseDao {
	@Json(name = "amount")public String amount;
	@Json(name = "count")public String count;
	@Json(name = "createDate")public String createDate;
	@Json(name = "payType")public String payType;
}

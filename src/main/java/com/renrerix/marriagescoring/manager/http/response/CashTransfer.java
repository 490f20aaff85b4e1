/*
 * One row of a cash transfer list, holding the creation date, amount and pay type as strings under
 * their @Json keys.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class CashTransfer extends BaseDao {
	@Json(name = "createDate")
	public String createDate;
	@Json(name = "amount")
	public String amount;
	@Json(name = "payType")
	public String payType;
}

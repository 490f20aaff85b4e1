/*
 * Payload of a charge response: an orderId and an info string, both passed through unparsed.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _ChargeItemDataSource extends BaseDao {
	@Json(name = "orderId")
	public String orderId;
	@Json(name = "info")
	public String info;
}

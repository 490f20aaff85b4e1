/*
 * Response wrapper whose datasource key holds one _ChargeItemDataSource object.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _ChargeItem extends BaseHttpResponse {
	@Json(name = "datasource")
	public _ChargeItemDataSource datasource;
}

/*
 * Response wrapper holding one _TestPointItemDataSource object rather than a list.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

public class _TestPointItem extends BaseHttpResponse {
	@Json(name = "datasource")
	public _TestPointItemDataSource datasource;
}

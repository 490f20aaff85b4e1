/*
 * Response wrapper whose datasource object holds a single time-item record.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

public class _DatingTimeItem extends BaseHttpResponse {
	@Json(name = "datasource")
	public _DatingTimeItemDataSource datasource;
}

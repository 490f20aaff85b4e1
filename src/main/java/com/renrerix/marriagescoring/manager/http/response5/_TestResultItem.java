/*
 * Response wrapper whose datasource holds a single _TestResultItemDataSource with the result lists
 * and helpers.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

public class _TestResultItem extends BaseHttpResponse{
	@Json(name = "datasource")
	public _TestResultItemDataSource datasource;
}

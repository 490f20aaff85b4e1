/*
 * Response wrapper whose datasource object holds the new-dating counts record,
 * _DatingNewDataSource.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

public class _DatingNew extends BaseHttpResponse{
	@Json(name = "datasource",className = _DatingNewDataSource.class)
	public _DatingNewDataSource datasource;
}

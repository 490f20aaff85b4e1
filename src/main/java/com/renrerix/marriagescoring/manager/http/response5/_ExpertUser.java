/*
 * Response wrapper whose datasource object holds one expert application record,
 * _ExpertUserDataSource.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

public class _ExpertUser extends BaseHttpResponse {

	@Json(name = "datasource",className = _ExpertUserDataSource.class)
	public _ExpertUserDataSource datasource;
}

/*
 * Response wrapper whose datasource object holds one dating profile, _DatingProfileDataSource.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

public class _DatingProfile extends BaseHttpResponse {
	@Json(name = "datasource", className = _DatingProfileDataSource.class)
	public _DatingProfileDataSource datasource;

}

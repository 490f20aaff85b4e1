/*
 * Response type returned by HttpCoinProccess.userInphoneAdd; its datasource holds one
 * _UserInphoneDataSource object.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

public class _UserInphone extends BaseHttpResponse {
	@Json(name = "datasource", className = _UserInphoneDataSource.class)
	public _UserInphoneDataSource datasource;
}

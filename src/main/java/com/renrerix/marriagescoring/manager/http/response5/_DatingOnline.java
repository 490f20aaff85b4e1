/*
 * Response wrapper whose datasource key is a JSON array of online users, each read into a
 * _DatingOnlineDataSource.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

import java.util.ArrayList;

public class _DatingOnline extends BaseHttpResponse{
	@Json(name = "datasource",className = _DatingOnlineDataSource.class)
	public ArrayList<_DatingOnlineDataSource> datasource;

}

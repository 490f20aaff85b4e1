/*
 * Two-string record, count and user id, read as the datasource of _DatingNew. It extends
 * BaseHttpResponse, not BaseDao.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

public class _DatingNewDataSource extends BaseHttpResponse{
	/**
	 * 
	 * miaiCount -- String
	 * miaiUserId -- String
	 */
	@Json(name = "miaiCount")
	public String miaiCount;
	@Json(name = "miaiUserId")
	public String miaiUserId;

}

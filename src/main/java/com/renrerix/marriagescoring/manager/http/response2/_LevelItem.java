/*
 * Response whose datasource key holds one _LevelItemDataSource carrying the charm level.
 */
package com.renrerix.marriagescoring.manager.http.response2;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

public class _LevelItem extends BaseHttpResponse {
	@Json(name="datasource") public _LevelItemDataSource datasource;
}

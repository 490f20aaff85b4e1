/*
 * Response whose datasource key holds a single _CoaxOpenItemDataSource object rather than a list.
 */
package com.renrerix.marriagescoring.manager.http.response2;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

public class _CoaxOpenItem extends BaseHttpResponse {
	@Json(name="datasource")public _CoaxOpenItemDataSource datasource;
}

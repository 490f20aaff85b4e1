/*
 * Response wrapper whose datasource key holds a single CardInfo, not a list.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _CardInfo extends BaseHttpResponse {
	@Json(name = "datasource")
	public CardInfo datasource;
}

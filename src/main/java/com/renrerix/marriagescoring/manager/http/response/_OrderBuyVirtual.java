package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

/**
 * Response holding a single raw "datasource" string.
 */
public class _OrderBuyVirtual extends BaseHttpResponse {
	@Json(name = "datasource")
	public String datasource;
}

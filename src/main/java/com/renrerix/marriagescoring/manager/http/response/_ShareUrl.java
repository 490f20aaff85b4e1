package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

/**
 * Response holding the single "url" string for sharing.
 */
public class _ShareUrl extends BaseHttpResponse {
	@Json(name = "url")
	public String url;
}

/*
 * Reply to a chat send, carrying only its own message string.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _ChatResponse extends BaseHttpResponse {
	@Json(name = "message")
	public String message;
}

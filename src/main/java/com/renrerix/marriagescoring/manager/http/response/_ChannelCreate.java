/*
 * Result of creating a channel, carrying the new channelId. It declares its own message field,
 * which hides the inherited message field of the same key.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _ChannelCreate extends BaseHttpResponse {
	@Json(name = "message")
	public String message;
	@Json(name = "channelId")
	public String channelId;
}

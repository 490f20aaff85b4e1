/*
 * Response wrapper whose datasource object holds the result of sending a chat message.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

public class _DatingChatSend extends BaseHttpResponse {
	@Json(name="datasource")
	public _DatingChatSendDataSource datasource;
}

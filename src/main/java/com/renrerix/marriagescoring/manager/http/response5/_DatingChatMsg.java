/*
 * Message-page response: datasource holds the individual chat messages, and totaldatasource holds
 * the chat-count totals whose isLimit check reports whether the cap is reached.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

import java.util.ArrayList;

public class _DatingChatMsg extends BaseHttpResponse {
	
	@Json(name = "datasource",className = _DatingChatMsgDataSource.class)
	public ArrayList<_DatingChatMsgDataSource> datasource;
	@Json(name = "totaldatasource")
	public _DatingChatMsgTotalDataSource totaldatasource;

}

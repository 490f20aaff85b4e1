/*
 * Chat-list response that pairs a datasource array of conversation entries with a totaldatasource
 * object of the type from the response2 package. Only the array field names an element class.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response2._LoneListItemTotalDataSource;

import java.util.ArrayList;

public class _DatingChatList extends BaseHttpResponse {

	@Json(name = "datasource",className = _DatingChatListDataSource.class)
	public ArrayList<_DatingChatListDataSource> datasource;
	@Json(name = "totaldatasource")
	public _LoneListItemTotalDataSource totaldatasource;

}

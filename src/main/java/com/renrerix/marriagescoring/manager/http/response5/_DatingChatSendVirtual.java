/*
 * Response wrapper whose datasource object holds the virtual-chat send result with its head-image
 * list.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

public class _DatingChatSendVirtual extends BaseHttpResponse {

	@Json(name = "datasource")
	public _DatingChatSendVirtualDataSource datasource;
}

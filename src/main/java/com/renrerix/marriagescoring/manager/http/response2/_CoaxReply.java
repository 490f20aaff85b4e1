/*
 * Response whose datasource key holds one _CoaxReplyItem, which is itself a BaseHttpResponse
 * carrying reply data.
 */
package com.renrerix.marriagescoring.manager.http.response2;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

public class _CoaxReply extends BaseHttpResponse {
	@Json(name="datasource")public _CoaxReplyItem datasource;
}

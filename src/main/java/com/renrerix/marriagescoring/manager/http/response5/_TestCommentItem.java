/*
 * Response wrapper whose datasource key is a JSON array of test comments, each read into
 * _TestCommentItemDataSource.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

import java.util.ArrayList;

public class _TestCommentItem  extends BaseHttpResponse {
	@Json(name = "datasource",className = _TestCommentItemDataSource.class)
	public ArrayList<_TestCommentItemDataSource> datasource;
}

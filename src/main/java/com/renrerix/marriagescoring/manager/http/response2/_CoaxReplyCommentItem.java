/*
 * Response wrapping a list of _CoaxReplyCommentItemDataSource comment records read from the
 * datasource key, with className giving the element type.
 */
package com.renrerix.marriagescoring.manager.http.response2;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

import java.util.ArrayList;

public class _CoaxReplyCommentItem extends BaseHttpResponse {
	@Json(className=_CoaxReplyCommentItemDataSource.class,name="datasource")public ArrayList<_CoaxReplyCommentItemDataSource> datasource;
}

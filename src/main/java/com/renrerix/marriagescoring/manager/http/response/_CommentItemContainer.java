/*
 * Wraps one _CommentItem under contents, alongside praise and step counts that _CommentItem also
 * declares.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _CommentItemContainer extends BaseHttpResponse {

	@Json(name = "contents")
	public _CommentItem contents;

	@Json(name = "eachCommentPraiseTimes")
	public String eachCommentPraiseTimes;

	@Json(name = "eachCommentStepTimes")
	public String eachCommentStepTimes;

	/**
	 * An int here, unlike the String field with the same key in _CommentItem.
	 */
	@Json(name = "isPraiseOrStep")
	public int isPraiseOrStep;

}

/*
 * Fields of one comment, nested as contents inside _CommentItemContainer; every value, counts
 * included, is a string.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _CommentItem extends BaseDao {

	@Json(name = "id")
	public String id;

	@Json(name = "context")
	public String context;

	@Json(name = "time")
	public String time;

	@Json(name = "age")
	public String age;

	@Json(name = "roleCode")
	public String roleCode;

	@Json(name = "head")
	public String head;

	@Json(name = "nick")
	public String nick;

	@Json(name = "replyNick")
	public String replyNick;

	@Json(name = "userId")
	public String userId;

	@Json(name = "topicsNum")
	public String topicsNum;

	/**
	 * The JSON key is star2 while the field is named star, so the value comes from star2, not from
	 * a star key.
	 */
	@Json(name = "star2")
	public String star;

	@Json(name = "eachCommentPraiseTimes")
	public String eachCommentPraiseTimes;

	@Json(name = "eachCommentStepTimes")
	public String eachCommentStepTimes;

	/**
	 * Held as a string here, whereas _CommentItemContainer declares its own isPraiseOrStep as an
	 * int.
	 */
	@Json(name = "isPraiseOrStep")
	public String isPraiseOrStep;

}

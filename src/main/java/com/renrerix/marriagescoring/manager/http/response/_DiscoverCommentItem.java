/*
 * One comment in a discoverComment list: author profile fields, text, time and its own id, all as
 * strings except isPraiseOrStep.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _DiscoverCommentItem extends BaseDao {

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

	@Json(name = "discoverCommentId")
	public String discoverCommentId;

	@Json(name = "topicsNum")
	public String topicsNum;

	@Json(name = "star")
	public String star;

	/**
	 * The keys here are eachCommentPraise and eachCommentStep, without the Times suffix that
	 * _CommentItem uses.
	 */
	@Json(name = "eachCommentPraise")
	public String eachCommentPraise;

	@Json(name = "eachCommentStep")
	public String eachCommentStep;

	/**
	 * Declared as an int, while the scalar fields above are strings.
	 */
	@Json(name = "isPraiseOrStep")
	public int isPraiseOrStep;

}

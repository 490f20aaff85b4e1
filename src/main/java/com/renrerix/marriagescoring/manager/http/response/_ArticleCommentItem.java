/*
 * One comment in an _ArticleComment list. Every field is kept as the string received, including
 * counts such as praiseTimes and age, so any arithmetic needs a parse first. articleId links it to
 * its article.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _ArticleCommentItem extends BaseDao {
	@Json(name = "articleId")
	public String articleId;
	@Json(name = "articleCommentId")
	public String articleCommentId;
	@Json(name = "context")
	public String context;
	@Json(name = "head")
	public String head;
	@Json(name = "time")
	public String time;
	@Json(name = "roleCode")
	public String roleCode;
	@Json(name = "userId")
	public String userId;
	@Json(name = "age")
	public String age;
	@Json(name = "star")
	public String star;
	@Json(name = "nick")
	public String nick;
	@Json(name = "praiseTimes")
	public String praiseTimes;
	@Json(name = "replyNick")
	public String replyNick;
}

/*
 * One comment under a topic, holding author details, the comment id, counts and text. Counts such
 * as praiseTimes and contentTimes stay strings, so callers must parse them. isPraiseOrStep alone
 * is an int, holding one of the four codes listed beside it.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _TopicCommentItem extends BaseDao {

	@Json(name = "userId")
	public String userId;// 当前用户ID,评论用户id
	@Json(name = "head")
	public String head;// 评论用户头像
	@Json(name = "nick")
	public String nick;// 评论用户昵称
	@Json(name = "age")
	public String age;// age,
	@Json(name = "star")
	public String star;// 星座
	@Json(name = "topicsNum")
	public String topicsNum;// 发帖数
	@Json(name = "roleCode")
	public String roleCode; // 3001: 男 3002:女
	@Json(name = "topicsCommentId")
	public String topicsCommentId;// 评论id
	@Json(name = "topicsCommentHead")
	public String topicsCommentHead;// 评论的头像地址
	@Json(name = "praiseTimes")
	public String praiseTimes; // 点赞次数
	@Json(name = "time")
	public String time; // 评论时间，截至到分钟
	@Json(name = "contentTimes")
	public String contentTimes; // 留言 回复次数
	@Json(name = "context")
	public String context;// 评论内容
	@Json(name = "isPraiseOrStep")
	public int isPraiseOrStep;//1：已点赞 2：未点赞 3：已走过 4：未走过
	@Json(name = "replyNick")
	public String replyNick; //replyNick。如果存在表示话题的回复也是该用户
}

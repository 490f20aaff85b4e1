/*
 * One comment on a coax reply, holding the commenter's profile fields, the content, creation date,
 * praise count, replyNick and coaxReplyToId. All are strings parsed by key from JSON. It extends
 * BaseDao and has no methods.
 */
package com.renrerix.marriagescoring.manager.http.response2;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _CoaxReplyCommentItemDataSource extends BaseDao{
	@Json(name="headImage")public String headImage;
	@Json(name="charmLevel")public String charmLevel;
	@Json(name="userId")public String userId;
	@Json(name="content")public String content;
	@Json(name="sex")public String sex;
	@Json(name="createdate")public String createdate;
	@Json(name="nickName")public String nickName;
	@Json(name="coaxReplyToId")public String coaxReplyToId;
	@Json(name="praise")public String praise;
	@Json(name="age")public String age;
	@Json(name="replyNick")public String replyNick;
}

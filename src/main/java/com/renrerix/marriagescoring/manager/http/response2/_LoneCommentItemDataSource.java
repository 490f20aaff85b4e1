/*
 * One comment record holding the commenter's userId, nickName, headImage, sex, age and charmLevel,
 * plus the comment text, its modifyDate and lonelyCommentId. All are strings parsed by JSON key.
 */
package com.renrerix.marriagescoring.manager.http.response2;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _LoneCommentItemDataSource extends BaseDao{
	@Json(name="headImage")public String headImage;
	@Json(name="userId")public String userId;
	@Json(name="comment")public String comment;
	@Json(name="modifyDate")public String modifyDate;
	@Json(name="sex")public String sex;
	@Json(name="age")public String age;
	@Json(name="nickName")public String nickName;
	@Json(name="lonelyCommentId")public String lonelyCommentId;
	@Json(name="charmLevel")public String charmLevel;
}

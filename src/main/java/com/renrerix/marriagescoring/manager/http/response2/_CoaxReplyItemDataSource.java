/*
 * One entry in a reply's coaxInfo list. It holds the author's profile fields, content, creation
 * date, praise, see and userAmount values, the coaxReplyId, and the commnet, flag and coaxType
 * strings, each bound to the JSON key in its @Json tag. It extends BaseDao and has no methods.
 */
package com.renrerix.marriagescoring.manager.http.response2;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _CoaxReplyItemDataSource extends BaseDao{
	@Json(name="headImage")public String headImage;
	@Json(name="charmLevel")public String charmLevel;
	@Json(name="userId")public String userId;
	@Json(name="content")public String content;
	@Json(name="sex")public String sex;
	@Json(name="createdate")public String createdate;
	@Json(name="nickName")public String nickName;
	@Json(name="praise")public String praise;
	@Json(name="see")public String see;
	@Json(name="userAmount")public String userAmount;
	@Json(name="age")public String age;
	@Json(name="coaxReplyId")public String coaxReplyId;
	
	@Json(name="commnet")public String commnet;
	@Json(name="flag")public String flag;
	@Json(name="coaxType")public String coaxType;
	
}

/*
 * Data holder for one private message. Each Json annotation names the JSON key that its public
 * String field is read from, and BaseDao is the parent type. All values, including createTime,
 * stay as strings.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

/**
 * One private message of a _ChatMessage page: text, or a picture at image.
 */
public class _ChatMessageItem extends BaseDao {
	@Json(name = "privateMessageId")
	public String privateMessageId;
	@Json(name = "sendUserLoginId")
	public String sendUserLoginId;
	@Json(name = "receiveUserLoginId")
	public String receiveUserLoginId;
	@Json(name = "content")
	public String content;
	@Json(name = "image")
	public String image;
	@Json(name = "createTime")
	public String createTime;
}

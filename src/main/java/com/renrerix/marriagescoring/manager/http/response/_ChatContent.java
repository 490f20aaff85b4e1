/*
 * Body of a chat message: image, text and creation time as strings. _ChatListItem creates one in
 * its converting constructors and reads content from it.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.io.Serializable;

public class _ChatContent extends BaseDao implements Serializable{
	@Json(name = "headImage")
	public String headImage;
	@Json(name = "content")
	public String content;
	@Json(name = "createOn")
	public String createOn;
}

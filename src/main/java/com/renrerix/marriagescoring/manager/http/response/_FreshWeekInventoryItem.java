/*
 * One weekly entry with an icon class, content, this week's and last week's time, a type and a
 * topic id, all strings; unlike _FreshInfo it implements Serializable.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.io.Serializable;

public class _FreshWeekInventoryItem extends BaseDao implements Serializable {

	@Json(name = "iconClass")
	public String iconClass;

	@Json(name = "content")
	public String content;

	@Json(name = "thisWeekTime")
	public String thisWeekTime;

	@Json(name = "lastWeekTime")
	public String lastWeekTime;

	@Json(name = "type")
	public String type;

	@Json(name = "topicId")
	public String topicId;

}

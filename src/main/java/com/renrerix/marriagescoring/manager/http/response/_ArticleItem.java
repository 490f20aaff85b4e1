/*
 * One article in an _Article list. Counts such as praiseTimes and contentTimes stay as strings. It
 * is Serializable without a declared serialVersionUID, so the JVM derives one from the class
 * shape.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.io.Serializable;

public class _ArticleItem extends BaseDao implements Serializable {
	@Json(name = "praiseTimes")
	public String praiseTimes;
	@Json(name = "head")
	public String head;
	@Json(name = "title")
	public String title;
	@Json(name = "contentTimes")
	public String contentTimes;
	@Json(name = "articlelId")
	public String articlelId;
	@Json(name = "time")
	public String time;
	@Json(name = "level")
	public String level;
}

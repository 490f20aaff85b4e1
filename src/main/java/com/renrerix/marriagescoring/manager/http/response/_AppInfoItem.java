/*
 * One entry in an _AppInfo list. It holds head, appName, level, appDesc, appId and downAddr as raw
 * strings, with no parsing or checks.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _AppInfoItem extends BaseDao {
	@Json(name = "head")
	public String head;
	@Json(name = "appName")
	public String appName;
	@Json(name = "level")
	public String level;
	@Json(name = "appDesc")
	public String appDesc;
	@Json(name = "appId")
	public String appId;
	@Json(name = "downAddr")
	public String downAddr;
}

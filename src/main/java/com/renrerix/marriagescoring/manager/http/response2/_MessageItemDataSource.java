/*
 * Summary counts kept as strings, such as consultingCount, unReadCount, coaxMeuserCount,
 * lonelyCount and newHelpMeChoose, plus a createDate, each read from the matching JSON key.
 */
package com.renrerix.marriagescoring.manager.http.response2;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _MessageItemDataSource extends BaseDao {
	@Json(name="consultingCount") public String consultingCount;
	@Json(name="unReadCount") public String unReadCount;
	@Json(name="createDate") public String createDate;
	@Json(name="coaxMeuserCount") public String coaxMeuserCount;
	@Json(name="lonelyCount") public String lonelyCount;
	@Json(name="newHelpMeChoose") public String newHelpMeChoose;
}

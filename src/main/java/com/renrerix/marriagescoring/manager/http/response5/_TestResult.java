/*
 * One past result of a test: date, score, id and user, all kept as strings;
 * _TestResultItemDataSource parses score.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _TestResult extends BaseDao {
	@Json(name = "createDate")
	public String createDate;
	@Json(name = "score")
	public String score;
	@Json(name = "testResultId")
	public String testResultId;
	
	@Json(name = "userId")
	public String userId;
}

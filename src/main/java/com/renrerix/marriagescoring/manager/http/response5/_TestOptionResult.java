/*
 * One option result, used in the highest and lowest lists of _TestResultItemDataSource. All seven
 * fields are strings, and nape is what those helpers parse or match against a position.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _TestOptionResult extends BaseDao {
	@Json(name = "createDate")
	public String createDate;
	@Json(name = "lowerPer")
	public String lowerPer;
	@Json(name = "nape")
	public String nape;
	@Json(name = "overPer")
	public String overPer;
	@Json(name = "resultOptionId")
	public String resultOptionId;
	@Json(name = "score")
	public String score;
	@Json(name = "userId")
	public String userId;
}

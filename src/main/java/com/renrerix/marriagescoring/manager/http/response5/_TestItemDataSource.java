/*
 * One test entry whose twelve fields all hold raw strings under @Json keys identical to the field
 * names. Numbers such as score or the counts stay unparsed, so callers must convert them.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _TestItemDataSource extends BaseDao {
	@Json(name = "createDate")
	public String createDate;
	@Json(name = "praise")
	public String praise;
	@Json(name = "commentNum")
	public String commentNum;
	@Json(name = "title")
	public String title;
	@Json(name = "score")
	public String score;
	@Json(name = "step")
	public String step;
	@Json(name = "testId")
	public String testId;
	@Json(name = "testResultId")
	public String testResultId;
	@Json(name = "roleCode")
	public String roleCode;
	/**
	 * Kept as text, with no parsing helper in this class.
	 */
	@Json(name = "isPraise")
	public String isPraise;
	@Json(name = "countTest")
	public String countTest;
	@Json(name = "countTestComment")
	public String countTestComment;
}

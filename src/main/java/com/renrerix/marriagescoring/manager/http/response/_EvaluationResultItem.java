/*
 * One element of the comment list in _EvaluationResult, holding a category code and the comment
 * text, both as strings.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _EvaluationResultItem extends BaseDao {

	@Json(name = "categoryCode")
	public String categoryCode;

	@Json(name = "comment")
	public String comment;

}

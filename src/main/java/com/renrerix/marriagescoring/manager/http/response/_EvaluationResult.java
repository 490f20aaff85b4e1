/*
 * Evaluation response with total happiness and crisis scores as strings, two test comment strings,
 * and a list of _EvaluationResultItem under comment.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _EvaluationResult extends BaseHttpResponse {

	@Json(name = "unitTotalHappinessScore")
	public String unitTotalHappinessScore;

	@Json(name = "unitTotalCrisisScore")
	public String unitTotalCrisisScore;

	@Json(name = "testComment1")
	public String testComment1;

	@Json(name = "testComment2")
	public String testComment2;

	/**
	 * Each element pairs a categoryCode with its comment text.
	 */
	@Json(name = "comment", className = _EvaluationResultItem.class)
	public ArrayList<_EvaluationResultItem> comment;

}

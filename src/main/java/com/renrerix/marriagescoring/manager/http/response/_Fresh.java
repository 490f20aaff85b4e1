/*
 * Response with fresh and score values as strings, a _FreshMood and a list of _FreshInfo; two
 * accessors parse freshTime and freshTotalDays into ints.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _Fresh extends BaseHttpResponse {

	@Json(name = "freshTime")
	public String freshTime;

	@Json(name = "freshTotalDays")
	public String freshTotalDays;

	@Json(name = "freshContionuationDays")
	public String freshContionuationDays;

	@Json(name = "weekFreshTime")
	public String weekFreshTime;

	@Json(name = "noTestDays")
	public String noTestDays;

	@Json(name = "basePoints")
	public String basePoints;

	@Json(name = "happinessScore")
	public String happinessScore;

	@Json(name = "crisisScore")
	public String crisisScore;

	@Json(name = "freshDegree")
	public String freshDegree;

	@Json(name = "mood")
	public _FreshMood mood;

	@Json(name = "freshInfo", className = _FreshInfo.class)
	public ArrayList<_FreshInfo> freshInfo;

	/**
	 * Parses freshTime and returns 0 when it is null or not an integer, e.g. "12" gives 12 but
	 * "12.5" gives 0, so 0 also stands for a failed parse.
	 */
	public int getResidueTime() {
		int freshTime = 0;

		try {
			freshTime = Integer.parseInt(this.freshTime);

		} catch (Exception e) {
		}

		return freshTime;
	}

	/**
	 * Same parsing as getResidueTime, but applied to freshTotalDays; the local variable is still
	 * named freshTime.
	 */
	public int getFreshTotalDays() {
		int freshTime = 0;

		try {
			freshTime = Integer.parseInt(this.freshTotalDays);

		} catch (Exception e) {
		}

		return freshTime;
	}

}

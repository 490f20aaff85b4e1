/*
 * One point of the freshInfo list in _Fresh; getScore() reduces its happiness and crisis strings
 * to a single number.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.math.BigDecimal;

public class _FreshInfo extends BaseHttpResponse {

	@Json(name = "Id")
	public String Id;

	@Json(name = "time")
	public String time;

	@Json(name = "freshCrisisScore")
	public String freshCrisisScore;

	@Json(name = "freshHappinessScore")
	public String freshHappinessScore;

	public float getScore() {
		float score = 0;

		try {
			BigDecimal b1 = new BigDecimal(freshHappinessScore);
			BigDecimal b2 = new BigDecimal(freshCrisisScore);

			// BigDecimal subtracts the decimal strings exactly before converting, e.g. "8.5" minus
			// "3" gives 5.5; a null or malformed value throws and leaves score at 0.
			score = b1.subtract(b2).floatValue();

		} catch (Exception e) {
		}

		return score;
	}

}

/*
 * Response carrying the total and today's integral plus cashGold, each as a raw string with no
 * parsing or defaults.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _CoinTotal extends BaseHttpResponse {

	@Json(name = "totalIntegral")
	public String totalIntegral;

	@Json(name = "todayIntegral")
	public String todayIntegral;

	@Json(name = "cashGold")
	public String cashGold;

}

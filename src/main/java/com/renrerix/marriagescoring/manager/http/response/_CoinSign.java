/*
 * Sign-in response with a flag and a day count, both kept as unparsed strings.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _CoinSign extends BaseHttpResponse {

	@Json(name = "isSignIn")
	public String isSignIn;

	@Json(name = "signInDays")
	public String signInDays;

}

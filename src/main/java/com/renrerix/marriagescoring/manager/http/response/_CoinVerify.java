/*
 * Response holding a verification code and a message string; the key keeps the spelling
 * verficationCode.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _CoinVerify extends BaseHttpResponse {

	@Json(name = "verficationCode")
	public String verficationCode;

	@Json(name = "message")
	public String message;

}

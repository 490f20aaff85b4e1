/*
 * Wraps a _HelpChoice object with an isLast string; isLast() is true only for the exact text
 * "true", and null or empty gives false.
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _HelpChoiceInfo extends BaseHttpResponse {

	@Json(name = "helpMeChooseInfo")
	public _HelpChoice helpMeChooseInfo;

	@Json(name = "isLast")
	public String isLast;

	public boolean isLast() {
		return !TextUtils.isEmpty(isLast) && isLast.equals("true");
	}

}

/*
 * A page of _AppInfoItem entries with an isLast flag. isLast() is true only for the exact string
 * "true"; empty or absent reads as false.
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _AppInfo extends BaseHttpResponse {
	@Json(name = "appInfo", className = _AppInfoItem.class)
	public ArrayList<_AppInfoItem> appInfo;
	@Json(name = "isLast")
	public String isLast;

	public boolean isLast() {
		if (TextUtils.isEmpty(isLast))
			return false;
		return isLast.equals("true");
	}
}

/*
 * A page of _ChannelSearchItem results with an isLast flag. isLast() gives true only for the exact
 * string "true", so empty or missing reads as not last.
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _ChannelSearch extends BaseHttpResponse {
	@Json(name = "searchChannel", className = _ChannelSearchItem.class)
	public ArrayList<_ChannelSearchItem> searchChannel;
	@Json(name = "isLast")
	public String isLast;

	public boolean isLast() {
		if (TextUtils.isEmpty(isLast))
			return false;
		return isLast.equals("true");
	}
}

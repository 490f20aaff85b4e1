/*
 * A page of _ChannelItem entries with an isLast flag. The flag reads as true only when the string
 * is exactly "true", and as false when empty or missing.
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _Channel extends BaseHttpResponse {
	@Json(name = "channels", className = _ChannelItem.class)
	public ArrayList<_ChannelItem> channels;
	@Json(name = "isLast")
	public String isLast;

	public boolean isLast() {
		if (TextUtils.isEmpty(isLast))
			return false;
		return isLast.equals("true");
	}
}

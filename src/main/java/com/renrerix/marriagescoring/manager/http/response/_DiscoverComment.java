/*
 * Page of _DiscoverCommentItem entries under discoverComment, with a string isLast converted by
 * isLast().
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _DiscoverComment extends BaseHttpResponse {

	@Json(name = "discoverComment", className = _DiscoverCommentItem.class)
	public ArrayList<_DiscoverCommentItem> discoverComment;

	@Json(name = "isLast")
	public String isLast;

	/**
	 * Null or empty gives false before equals is reached; any text other than "true" also gives
	 * false.
	 */
	public boolean isLast() {
		return !TextUtils.isEmpty(isLast) && isLast.equals("true");
	}

}

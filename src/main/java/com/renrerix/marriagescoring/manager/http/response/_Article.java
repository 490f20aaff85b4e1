/*
 * A page of _ArticleItem entries with an isLast flag. The flag reads as true only for the exact
 * string "true", and as false when empty or missing.
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _Article extends BaseHttpResponse {
	@Json(name = "article", className = _ArticleItem.class)
	public ArrayList<_ArticleItem> article;
	@Json(name = "isLast")
	public String isLast;

	public boolean isLast() {
		if (TextUtils.isEmpty(isLast))
			return false;
		return isLast.equals("true");
	}
}

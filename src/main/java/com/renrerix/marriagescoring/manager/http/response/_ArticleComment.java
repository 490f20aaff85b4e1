/*
 * Response with the comments of one article, that article's _ArticleInfo, and an isLast flag.
 * isLast() is true only for the exact string "true" and false for empty or missing.
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _ArticleComment extends BaseHttpResponse {
	@Json(name = "articleComment", className = _ArticleCommentItem.class)
	public ArrayList<_ArticleCommentItem> articleComment;
	@Json(name = "articleInfo")
	public _ArticleInfo articleInfo;
	@Json(name = "isLast")
	public String isLast;

	public boolean isLast() {
		if (TextUtils.isEmpty(isLast))
			return false;
		return isLast.equals("true");
	}
}

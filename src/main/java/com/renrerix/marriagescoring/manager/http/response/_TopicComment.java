/*
 * Page of topic comments with an isLast string. isLast() returns true only when it equals "true",
 * so null, empty or other text count as false.
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _TopicComment extends BaseHttpResponse {
	@Json(name = "isLast")
	public String isLast;
	@Json(className = _TopicCommentItem.class, name = "topicsComment")
	public ArrayList<_TopicCommentItem> topicsComment;

	public boolean isLast() {
		return TextUtils.isEmpty(isLast) ? false : (isLast
				.equals("true") ? true : false);
	}
}

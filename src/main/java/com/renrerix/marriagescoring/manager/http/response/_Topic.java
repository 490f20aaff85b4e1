/*
 * Load-more response: channel details as a nested _TopicInfo, plus an isLast flag that isLast()
 * reads as true only for the exact text "true".
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

/**
 * 
 * @ClassName _Topic
 * @Description 加载更多
 */
public class _Topic extends BaseHttpResponse {
	@Json(name = "channelInfo")
	public _TopicInfo channelInfo;
	@Json(name = "isLast")
	public String isLast;

	public boolean isLast() {
		return TextUtils.isEmpty(isLast) ? false : (isLast
				.equals("true") ? true : false);
	}
}

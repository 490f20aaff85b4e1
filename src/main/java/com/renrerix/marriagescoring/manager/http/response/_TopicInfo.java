/*
 * Topic detail for a channel: header fields, the channel's topic items parsed from "topics", and
 * an isLast paging flag.
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

/**
 * 
 * @ClassName _TopicInfo
 * @Description 话题明细
 */
public class _TopicInfo extends BaseHttpResponse {
	@Json(name = "channelHead")
	public String channelHead; // channelHead,
	@Json(name = "createUserName")
	public String createUserName; // createUserName,
	@Json(name = "createUserLoginId")
	public String createUserLoginId; // createUserLoginId,
	@Json(name = "createTime")
	public String createTime; // createTime,
	@Json(name = "content")
	public String content; // content,
	@Json(name = "themes")
	public String themes; // themes,
	@Json(name = "isLast")
	public String isLast;
	// 该频道下的帖子
	@Json(className = _TopicItem.class, name = "topics")
	public ArrayList<_TopicItem> topics;

	/**
	 * Returns true only for the exact string "true". Null, empty or any other text gives false,
	 * the same check used in _Topic and _TopicComment.
	 */
	public boolean isLast() {
		return TextUtils.isEmpty(isLast) ? false : (isLast
				.equals("true") ? true : false);
	}
}

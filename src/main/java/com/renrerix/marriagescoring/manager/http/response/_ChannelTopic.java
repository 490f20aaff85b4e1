/*
 * Combined response holding a friend's info, a list of topics and a list of channels. Each list
 * has its own last-page string.
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _ChannelTopic extends BaseHttpResponse {
	@Json(name = "friendInfo")
	public _FriendItem friendInfo;
	@Json(name = "topics", className = _TopicItem.class)
	public ArrayList<_TopicItem> topics;
	@Json(name ="channels",className = _ChannelItem.class)
	public ArrayList<_ChannelItem> channels;
	@Json(name = "isLastTopics")
	public String isLastTopics;
	@Json(name = "isLastChannels")
	public String isLastChannels;

	/**
	 * Checks only isLastTopics. isLastChannels has no helper and has to be compared as a string.
	 */
	public boolean isLast() {
		if (TextUtils.isEmpty(isLastTopics))
			return false;
		return isLastTopics.equals("true");
	}
}

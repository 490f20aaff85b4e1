/*
 * Timeline entry that is either a channel or a topic, recorded in isTopic. Channel items always
 * produce a channel and topic items a topic, while dynamic items are split by their topicsId.
 */
package com.renrerix.marriagescoring.ui.model;

import android.text.TextUtils;

import com.renrerix.marriagescoring.manager.http.response._ChannelItem;
import com.renrerix.marriagescoring.manager.http.response._DynamicInfoItem;
import com.renrerix.marriagescoring.manager.http.response._TopicItem;

public class TimelineTopic extends Timeline
{
	/**
	 * Defaults to true, and only the channel paths set it to false.
	 */
	public boolean isTopic = true;
	/**
	 * These fields hide Timeline's channelName and channelId. Code that holds this object as a
	 * Timeline reads the parent's fields, which these constructors leave unset.
	 */
	public String channelName;
	public String channelId;

	public TimelineTopic(_ChannelItem item)
	{
		isTopic = false;
		id = item.channelId;
		// For a channel, the channel text goes into name, whereas topics keep the author's
		// nickname there.
		name = item.context;
		icon = item.head;
		time = item.time;
		contentTimes = item.contentTimes;
		userId = item.userId;
	}

	public TimelineTopic(_TopicItem item)
	{
		id = item.topicsId;
		channelId = item.channelId;
		icon = item.head;
		name = item.nick;
		userId = item.userId;
		praiseTimes = item.praiseTimes;
		contentTimes = item.contentTimes;
		browseTimes = item.browseTimes;
		imageUrl = item.channelHead;
		time = item.time;

		question = item.context;
		this.isPraiseOrStep = item.isPraiseOrStep;
		channelName = item.channelName;
		stepTimes = item.stepTimes;
		age = item.age;
		sex = item.roleCode;
		topicCount = item.topicsNum;
		level = item.star;
	}

	public TimelineTopic(_DynamicInfoItem item)
	{
		// A null, empty or "0" topicsId means the item describes a channel.
		if (TextUtils.isEmpty(item.topicsId) || item.topicsId.equals("0"))
		{
			// 频道
			isTopic = false;
			id = item.channelId;
			time = item.channelModifyTime;
			// 频道标题
			name = item.channelName;
			// 评论次数
			contentTimes = item.channelCountNum;
			// 频道头像
			icon = item.channelHead;
			// 发起者ID
			userId = item.userId;
			imageUrl = item.nick;
		}
		else
		{
			// 话题
			isTopic = true;
			// 频道ID
			channelId = item.channelId;
			// 频道名
			channelName = item.channelName;
			// 话题标题
			question = item.topicsName;
			// 浏览次数
			browseTimes = item.browseTimes;
			// 评论次数
			contentTimes = item.topicsContentNum;
			// 点赞次数
			praiseTimes = item.praiseTimes;
			// 话题头像
			imageUrl = item.topicsHead;
			// 发起者头像
			icon = item.head;
			// 发起者名字
			name = item.nick;
			// 发起者创建时间
			time = item.createTime;

			answer = null;
			id = item.topicsId;
			userId = item.userId;
			level = item.star;
			age = item.age;
			sex = item.roleCode;
			topicCount = item.topicsNum;
		}
	}
}

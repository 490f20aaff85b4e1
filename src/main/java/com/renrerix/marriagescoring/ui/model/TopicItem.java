/*
 * Maps three kinds of server item onto AskItem's fields so that topics and channels can share one
 * row type. hasDetail records which kind the row is; for a channel it stays false and id holds the
 * channel id. The counter methods update the inherited counts after actions on the detail page,
 * and several of them are aliases for the same call.
 */
package com.renrerix.marriagescoring.ui.model;

import android.text.TextUtils;

import com.renrerix.marriagescoring.manager.http.response._ChannelItem;
import com.renrerix.marriagescoring.manager.http.response._DynamicInfoItem;
import com.renrerix.marriagescoring.manager.http.response._TopicItem;

/**
 * A row of a list of topics and channels: a topic (hasDetail, opened on its detail page) or a
 * channel (opened as a channel). Its counts follow what the user did on the detail page.
 */
public class TopicItem extends AskItem {
	private static final long serialVersionUID = -4123977003874213201L;
	public boolean hasDetail;

	/** An entry of the feed of the users one follows: a topic posted, or a channel made or updated. */
	public TopicItem(_DynamicInfoItem item) {
		channelId = item.channelId;
		channelName = item.channelName;
		userId = item.userId;
		// A null, empty or "0" topicsId marks a channel entry. For example, topicsId "0" takes the
		// else branch, and the row uses the channel's id, name, head and count.
		hasDetail = !TextUtils.isEmpty(item.topicsId) && !item.topicsId.equals("0");
		if (hasDetail) {
			id = item.topicsId;
			// Both title and question hold the topic text.
			title = question = item.topicsName;
			name = item.nick;
			icon = item.head;
			imageUrl = item.topicsHead;
			time = item.createTime;
			praiseTimes = item.praiseTimes;
			browseTimes = item.browseTimes;
			contentTimes = item.topicsContentNum;
			age = item.age;
			sex = item.roleCode;
			level = item.star;
		} else {
			id = item.channelId;
			name = item.channelName;
			icon = item.channelHead;
			time = item.channelModifyTime;
			contentTimes = item.channelCountNum;
		}
	}

	/** A topic. */
	public TopicItem(_TopicItem item) {
		hasDetail = true;
		id = item.topicsId;
		channelId = item.channelId;
		channelName = item.channelName;
		title = question = item.context;
		name = item.nick;
		icon = item.head;
		// The topic's picture is taken from channelHead in this form.
		imageUrl = item.channelHead;
		userId = item.userId;
		time = item.time;
		praiseTimes = item.praiseTimes;
		browseTimes = item.browseTimes;
		contentTimes = item.contentTimes;
		isPraiseOrStep = item.isPraiseOrStep;
		age = item.age;
		sex = item.roleCode;
		level = item.star;
	}

	/** A channel. */
	public TopicItem(_ChannelItem item) {
		// Both id and channelId get the channel id, and hasDetail keeps its default of false.
		id = channelId = item.channelId;
		name = channelName = item.context;
		icon = item.head;
		userId = item.userId;
		time = item.time;
		contentTimes = item.contentTimes;
	}

	/** Liked on its detail page. */
	public void increaseLikes() {
		praise();
	}

	public void increaseFavorite() {
		praise();
	}

	public void increaseFavorites() {
		praise();
	}

	/** The like was taken back. */
	public void decreaseFavorite() {
		// Parses the count, subtracts one and floors the result at 0. For example, "3" becomes
		// "2", and both "0" and unparsable text become "0".
		praiseTimes = String.valueOf(Math.max(0, count(praiseTimes) - 1));
		// Resets the like-or-dislike mark to 0.
		isPraiseOrStep = 0;
	}

	/** Commented on its detail page. */
	public void increaseComments() {
		praiseComment();
	}

	public void increaseComment() {
		praiseComment();
	}

	/**
	 * Any parse failure, including null or non-numeric text, counts as 0.
	 */
	private static int count(String times) {
		try {
			return Integer.parseInt(times);
		} catch (Exception e) {
			return 0;
		}
	}
}

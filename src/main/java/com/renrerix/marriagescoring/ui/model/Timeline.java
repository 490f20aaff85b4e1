/*
 * Feed entry extending BaseContent, filled from three kinds of server item: topics, consultations
 * with nested ask and answer parts, and flat consultation records that carry both parties'
 * profiles. Asker data goes into the inherited profile fields such as userId, name, icon, age, sex
 * and level, while the answering side uses the answer-prefixed fields. Any field a constructor
 * does not touch stays null, false or 0.
 */
package com.renrerix.marriagescoring.ui.model;

import android.text.TextUtils;

import com.renrerix.marriagescoring.manager.http.response._ConsultItem;
import com.renrerix.marriagescoring.manager.http.response._TopicItem;
import com.renrerix.marriagescoring.manager.http.response5._CoupItemDataSource;

import java.util.ArrayList;

public class Timeline extends BaseContent
{
	private static final long serialVersionUID = -7487361918886041178L;
	public String question;
	public String answer;
	public String answerName;
	/**
	 * Image URLs split on commas. Null when the source string is null or empty.
	 */
	public String[] virtualHeadImage;

	public String answerHead;
	public String answerUserId;
	public String askHead;
	
	public String buyTime;
	public String finalTime;
	public String answerAge;
	public String answerRoleCode;
	public String answerStar;
	public String userGold;

	public String channelHead;
	public String channelId;
	public String channelName;
	public boolean isConnected;
	public int answerPhoneConsult;

	public ArrayList<String> labels;
	public String roleCodeNum;
	public String createOn;
	public String askVoipAccount;
	public String answerVoipAccount;

	public Timeline()
	{
	}

	/**
	 * Here imageUrl receives the channel head, and the topic text goes into question.
	 */
	public Timeline(_TopicItem item)
	{
		id = item.topicsId;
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
		stepTimes = item.stepTimes;
		level = item.star;
		age = item.age;
		topicCount = item.topicsNum;
		sex = item.roleCode;
		channelName = item.channelName;
	}

	/**
	 * Sets fixed name, time and sex values and nothing else.
	 */
	public Timeline(int testId)
	{
		name = "罗密欧";
		time = "2015-4-20 16:55:05";
		sex = "role_2";
	}

	/**
	 * Dereferences both item.ask and item.answer, so each must be non-null. The asker supplies
	 * every profile field, while the answer supplies only its text and nickname.
	 */
	public Timeline(_ConsultItem item)
	{
		id = item.consultId;
		userId = item.ask.userId;
		answer = item.answer.context;
		answerName = item.answer.nick;
		icon = item.ask.head;
		name = item.ask.nick;
		question = item.ask.context;
		time = item.time;
		// Falls back to createTime when time is empty, so the entry still carries a date.
		if (TextUtils.isEmpty(time))
			time = item.createTime;
		if (!TextUtils.isEmpty(item.vritualHeadImage))
		{
			// For example, "a.jpg,b.jpg" gives two entries. String.split drops trailing empty
			// strings, so "a.jpg," gives one.
			virtualHeadImage = item.vritualHeadImage.split(",");
		}
		stepTimes = item.stepTimes;
		praiseTimes = item.praiseTimes;
		contentTimes = item.contentTimes;
		isPraiseOrStep = item.isPraiseOrStep;
		level = item.ask.star;
		age = item.ask.age;
		topicCount = item.ask.topicsNum;
		sex = item.ask.roleCode;
	}

	/**
	 * Reads a flat item with ask- and answer-prefixed fields. Unlike the consult constructor, time
	 * has no fallback and topicCount is not set.
	 */
	public Timeline(_CoupItemDataSource item)
	{
		id = item.consultId;
		userId = item.askUserId;
		answer = item.answerContext;
		answerName = item.answerNick;
		icon = item.askHead;
		name = item.askNick;
		question = item.askContext;
		time = item.time;
		if (!TextUtils.isEmpty(item.vritualHeadImage))
		{
			virtualHeadImage = item.vritualHeadImage.split(",");
		}

		praiseTimes = item.praiseTimes;
		contentTimes = item.contentTimes;
		isPraiseOrStep = item.isPraiseOrStep;
		level = item.star;
		age = item.askAge;
		sex = item.askRoleCode;
		askHead = item.askHead;
		answerHead = item.answerHead;
		labels = item.labels;
		finalTime = item.finalTime;
		buyTime = item.buyTime;

		isConnected = item.isConnected;
		answerRoleCode = item.answerRoleCode;
		answerAge = item.answerAge;
		answerStar = item.answerStar;
		answerUserId = item.answerUserId;
		createOn = item.createOn;
		answerPhoneConsult = item.answerPhoneConsult;
		askVoipAccount = item.askVoipAccount;
		answerVoipAccount = item.answerVoipAccount;
		userGold = item.userGold;

	}

}

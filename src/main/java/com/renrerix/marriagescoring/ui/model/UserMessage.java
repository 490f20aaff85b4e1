/*
 * User entry for list screens, built from dating profiles, chat list rows, follow list rows or a
 * BaseContent. It converts back into a BaseContent or a lone-list item. In every source, id holds
 * a user id, and loneId is filled only from dating and chat sources.
 */
package com.renrerix.marriagescoring.ui.model;

import com.renrerix.marriagescoring.manager.http.response._ChatListItem;
import com.renrerix.marriagescoring.manager.http.response._FollowListItem;
import com.renrerix.marriagescoring.manager.http.response2._LoneListItemDataSource;
import com.renrerix.marriagescoring.manager.http.response5._DatingProfileDataSource;

import java.io.Serializable;

public class UserMessage implements Serializable
{
	private static final long serialVersionUID = -1577521614760395652L;
	public String id;
	public String loneId;//单身UserId
	public String name;
	public String icon;
	public String time;
	public String age;
	public String topicCount;
	public String sex;
	/**
	 * Defaults to 1, and setRelation rewrites it from a server flag.
	 */
	public int relation = 1;
	public String level;

	public UserMessage()
	{
	}

	/*Dating*/
	public UserMessage(_DatingProfileDataSource item, String userId)
	{
			id = item.userId;//用户Id
			loneId = item.miaiUserId;//单身UserId
			name = item.nickName;
			icon = item.headImage;
			age = item.age;
			sex = item.sex;
			time = item.modifyDate;
			level = item.charmLevel;
	}

	public UserMessage(_ChatListItem item, String userId)
	{
		 // Picks the other party: if the given userId sent the message, id is the receiver;
		 // otherwise it is the sender. The userId must be non-null.
		 if (userId.equals(item.sendUserLoginId))
		{
			id = item.receiveUserLoginId;
		} else
		{
			id = item.sendUserLoginId;
		}
		loneId = item.loneId;
		name = item.nickName;
		icon = item.userHead;
		age = item.age;
		topicCount = item.topicsNum;
		sex = item.roleCode;
		time = item.createTime;
		level = item.star;
	
	}

	/*粉丝*/
	public UserMessage(_FollowListItem item)
	{
		id = item.friendId;
		name = item.nickName;
		icon = item.userHead;
		age = item.age;
		topicCount = item.topicsNum;
		sex = item.roleCode;
		time = item.createTime;
		level = item.star;
	}

	public UserMessage(BaseContent baseContent)
	{
		// Takes the content's userId, not its id, and does not copy topicCount.
		id = baseContent.userId;
		name = baseContent.name;
		icon = baseContent.icon;
		age = baseContent.age;
		sex = baseContent.sex;
		time = baseContent.time;
		level = baseContent.level;
	}

	/**
	 * Maps "1" to 1, "4" to 2 and "2" to 3, and anything else to 0. The flag must be non-null.
	 */
	public void setRelation(String flag)
	{
		if (flag.equals("1"))
			relation = 1;
		else if (flag.equals("4"))
			relation = 2;
		else if (flag.equals("2"))
			relation = 3;
		else
			relation = 0;
	}

	/**
	 * Writes id back into userId, so a round trip through the BaseContent constructor keeps the
	 * user id. BaseContent.id stays unset.
	 */
	public BaseContent toBaseContent()
	{
		BaseContent baseContent = new BaseContent();
		baseContent.userId = id;
		baseContent.name = name;
		baseContent.icon = icon;
		baseContent.age = age;
		baseContent.sex = sex;
		baseContent.time = time;
		baseContent.level = level;
		return baseContent;
	}

	/**
	 * Copies id to userId and loneId to lonelyUserId. The icon and topicCount are not carried
	 * over.
	 */
	public _LoneListItemDataSource toLoneListItem()
	{
		_LoneListItemDataSource baseContent = new _LoneListItemDataSource();
		baseContent.userId = id;
		baseContent.nickName = name;
		baseContent.age = age;
		baseContent.sex = sex;
		baseContent.lonelyUserId = loneId;
		baseContent.charmLevel = level;
		return baseContent;
	}


}

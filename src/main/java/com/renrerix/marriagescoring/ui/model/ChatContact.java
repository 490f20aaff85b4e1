/*
 * Builds a ChatContact from four sources. Each constructor sets userId and loginId to the same id
 * and copies only the fields its source has, and the rest stay null. The class is Serializable, so
 * a contact can be put into an Intent or Bundle extra.
 */
package com.renrerix.marriagescoring.ui.model;

import com.renrerix.marriagescoring.manager.http.response._ChatListItem;
import com.renrerix.marriagescoring.manager.http.response._FollowListItem;
import com.renrerix.marriagescoring.manager.http.response2._LoneListItemDataSource;

import java.io.Serializable;

/**
 * A user to chat with: a recent contact, a followed user or friend, or the user of a page.
 * userId and loginId are both the user's id, which the chat requests send as friendId.
 */
public class ChatContact implements Serializable {
	private static final long serialVersionUID = 8112369023453311512L;
	public String userId;
	public String loginId;
	public String nickName;
	public String headImage;
	public String sex;
	public String age;
	public String city;
	public String signature;
	/** A lonely companion's profile id and charm level, for the lonely chat. */
	public String lonelyUserId;
	public String charmLevel;

	/** The other side of a recent conversation of the user currentUserId. */
	public ChatContact(_ChatListItem item, String currentUserId) {
		// Picks the side that is not the current user: with currentUserId "u1", sender "u1" and
		// receiver "u2", the contact is "u2", and with sender "u2" it is also "u2". currentUserId
		// must not be null.
		userId = loginId = currentUserId.equals(item.sendUserLoginId) ? item.receiveUserLoginId : item.sendUserLoginId;
		nickName = item.nickName;
		headImage = item.userHead;
		sex = item.roleCode;
		age = item.age;
	}

	public ChatContact(_FollowListItem item) {
		userId = loginId = item.friendId;
		nickName = item.nickName;
		headImage = item.headImage;
		sex = item.roleCode;
		age = item.age;
	}

	/**
	 * Only this constructor fills city and signature.
	 */
	public ChatContact(UserProfile user) {
		userId = loginId = user.userId;
		nickName = user.nickName;
		headImage = user.headImage;
		sex = user.sex;
		age = user.age;
		city = user.city;
		signature = user.signature;
	}

	/** A lonely companion. */
	public ChatContact(_LoneListItemDataSource item) {
		userId = loginId = item.userId;
		nickName = item.nickName;
		headImage = item.headImage;
		sex = item.sex;
		age = item.age;
		lonelyUserId = item.lonelyUserId;
		charmLevel = item.charmLevel;
	}
}

/*
 * A row in the recent-contacts list. It can come from JSON, from a _DatingChatListDataSource
 * through the converting constructor, or be a one-off entry holding only text. getContent,
 * getBaseContent and getUnreadCount then read these fields for display, with fallbacks for missing
 * values.
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatListDataSource;
import com.renrerix.marriagescoring.ui.model.BaseContent;

import java.io.Serializable;

public class _ChatListItem extends BaseDao implements Serializable {
	private static final long serialVersionUID = -7968955412167068711L;
	
	@Json(name = "roleCode")
	public String roleCode;
	@Json(name = "createTime")
	public String createTime;
	@Json(name = "star")
	public String star;
	@Json(name = "recentContactsId")
	public String recentContactsId;
	@Json(name = "work")
	public String work;
	@Json(name = "nickName")
	public String nickName;
	@Json(name = "userHead")
	public String userHead;
	@Json(name = "receiveUserLoginId")
	public String receiveUserLoginId;
	@Json(name = "age")
	public String age;
	@Json(name = "sendUserLoginId")
	public String sendUserLoginId;
	@Json(name = "recentContactsNum")
	public String recentContactsNum;
	@Json(name = "topicsNum")
	public String topicsNum;
	@Json(name = "chatContent")
	public _ChatContent chatContent;
	@Json(name = "loneId")
	public String loneId;

	/**
	 * Two items match when both nickName and recentContactsNum are equal. Both fields on this item
	 * must be non-null, since equals is called on them directly.
	 */
	public boolean isEquals(_ChatListItem item) {
		return this.nickName.equals(item.nickName)
				&& (this.recentContactsNum.equals(item.recentContactsNum));
	}
	
	/**
	 * Maps the dating fields onto this shape: sex to roleCode, charmLevel to star, unread to
	 * recentContactsNum, headImage to userHead and miaiUserId to loneId. userToId fills both
	 * receiveUserLoginId and sendUserLoginId. item must be non-null.
	 */
	public _ChatListItem(_DatingChatListDataSource item) {
		this.roleCode = item.sex;
		this.createTime = item.time;
		this.star = item.charmLevel;
		this.recentContactsId = item.recentContactsId;
		this.nickName = item.nickName;
		this.userHead = item.headImage;
		this.receiveUserLoginId = item.userToId;
		this.age = item.age;
		this.sendUserLoginId = item.userToId;
		this.recentContactsNum = item.unread;
		chatContent = new _ChatContent();
		chatContent.content = item.content;
		loneId = item.miaiUserId;
		work = item.work;
	}
	
	/**
	 * Leaves every field null, including chatContent, so getContent returns the placeholder text
	 * until the fields are filled.
	 */
	public _ChatListItem() {
	}
	
	/**
	 * Builds an item with only the given text and a fixed placeholder nickname; all other fields
	 * stay null.
	 */
	public _ChatListItem(String content) {
		chatContent = new _ChatContent();
		this.chatContent.content = content;
		this.nickName = "链接码";
	}
	
	/**
	 * Returns the message text, or a fixed placeholder when chatContent is missing or its content
	 * is empty.
	 */
	public String getContent() {
		if (chatContent != null && !TextUtils.isEmpty(chatContent.content))
			return chatContent.content;
		return "[ 图片 ]";
	}
	
	/**
	 * Copies age, nickname, role code, star, head image and creation time into a new BaseContent
	 * for display code. Null fields stay null.
	 */
	public BaseContent getBaseContent() {
		BaseContent mContent = new BaseContent();
		mContent.age = age;
		mContent.name = nickName;
		mContent.sex = roleCode;
		mContent.level = star;
		mContent.icon = userHead;
		mContent.time = createTime;
		return mContent;
	}
	
	/**
	 * A null or non-numeric recentContactsNum counts as 0 unread.
	 */
	public int getUnreadCount() {
		try {
			return Integer.valueOf(recentContactsNum);
		} catch (Exception e) {
		}
		return 0;
	}
}

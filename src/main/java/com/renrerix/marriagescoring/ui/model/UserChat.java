/*
 * Chat message model, either copied from a server message or created locally for a text or image
 * message the current user is sending. Local messages start with uploadingStatus 0, the current
 * time from UtilTime and the stored user id from UserPrefrences.
 */
package com.renrerix.marriagescoring.ui.model;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.tool.UtilTime;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatMsgDataSource;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;

import java.io.Serializable;

public class UserChat implements Serializable
{
	private static final long serialVersionUID = 5181839611012138966L;
	public String id;
	public String name;
	public String icon;
	public String content;
	public String imageUrl;

	/** 上传状态 默认为1已上传 0为上传中 */
	public int uploadingStatus = 1;
	public String time;
	public String userId;

	public String systemFlg;
	public String toFlag;
	public boolean giftReturn;

	/**
	 * True only when systemFlg is exactly "1". A null or empty value gives false.
	 */
	public boolean isSystemMessage()
	{
		try
		{
			if (!TextUtils.isEmpty(systemFlg))
			{
				return systemFlg.equals("1");
			}
		} catch (Exception e)
		{
		}
		return false;
	}

	public UserChat()
	{
	}

	/**
	 * Does not fill name, so toBaseContent copies null for it unless it is set later.
	 */
	public UserChat(_DatingChatMsgDataSource item)
	{

		content = item.content;
		imageUrl = item.sendImage;
		time = item.cratetime;
		id = item.messageId;
		systemFlg = item.systemFlg;
		toFlag = item.toFlg;
		userId = item.sendUserLoginId;
		icon = item.sendheadImage;

	}

	public UserChat(String context)
	{
		content = context;
		imageUrl = null;
		uploadingStatus = 0;
		time = UtilTime.getThisDateTime();
		userId = UserPrefrences.getUserId();
	}

	/**
	 * Content is a fixed prefix followed by virtualName, or null when virtualName is empty.
	 */
	public UserChat(String pic_url, String virtualName)
	{
		imageUrl = pic_url;
		uploadingStatus = 0;
		time = UtilTime.getThisDateTime();
		userId = UserPrefrences.getUserId();
		if (TextUtils.isEmpty(virtualName))
			content = null;
		else
			content = "您送了" + virtualName;
	}

	/**
	 * Uses the given userId instead of this message's own userId field. The id, name and icon
	 * still come from the message.
	 */
	public BaseContent toBaseContent(String userId)
	{
		BaseContent baseContent = new BaseContent();
		baseContent.id = id;
		baseContent.userId = userId;
		baseContent.name = name;
		baseContent.icon = icon;
		return baseContent;
	}
}

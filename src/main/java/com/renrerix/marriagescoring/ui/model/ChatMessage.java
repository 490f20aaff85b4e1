package com.renrerix.marriagescoring.ui.model;

import com.renrerix.marriagescoring.manager.http.response._ChatMessageItem;

import java.io.Serializable;

/**
 * One bubble of a private chat: its text or picture, when it was sent, and whether the user
 * received it (messageType 1) or sent it (0), with the sender's head image.
 */
public class ChatMessage implements Serializable {
	private static final long serialVersionUID = 3165720964117216478L;
	public String id;
	public String content;
	public String image;
	public String time;
	public String headImage;
	public int messageType;

	public ChatMessage() {
	}

	public ChatMessage(_ChatMessageItem item) {
		id = item.privateMessageId;
		content = item.content;
		image = item.image;
		time = item.createTime;
	}
}

/*
 * Builds one chat bubble from either of two server items by copying the id, text, image and time.
 * Only the dating-chat form also copies systemFlg and toFlg, so isSystemType() and isVisible()
 * only matter for those messages. The caller sets messageType, headImage and systemShown
 * afterwards.
 */
package com.renrerix.marriagescoring.ui.model;

import android.text.TextUtils;

import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.response._ChatMessageItem;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatMsgDataSource;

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
	/** A lonely chat's system notice ("1"), and the user it is for (toFlg, empty for both). */
	public String systemFlg;
	public String toFlg;
	/** A system notice that shows, as a line of its own rather than a bubble. */
	public boolean systemShown;

	public ChatMessage() {
	}

	/**
	 * In the private-message form systemFlg and toFlg stay null, so isSystemType() returns false
	 * and isVisible() returns true.
	 */
	public ChatMessage(_ChatMessageItem item) {
		id = item.privateMessageId;
		content = item.content;
		image = item.image;
		time = item.createTime;
	}

	/** A message of a lonely chat. */
	public ChatMessage(_DatingChatMsgDataSource item) {
		id = item.messageId;
		content = item.content;
		image = item.sendImage;
		time = item.cratetime;
		systemFlg = item.systemFlg;
		toFlg = item.toFlg;
	}

	public boolean isSystemType() {
		// Comparing "1" against the field also handles a null systemFlg, which counts as not a
		// system notice.
		return "1".equals(systemFlg);
	}

	/** A system notice shows to the user it is for, or to both when it names none. */
	public boolean isVisible() {
		// A null or empty toFlg means both users see the notice. Otherwise it must equal the id
		// that SessionManager.getUserId() returns, so a notice for the other user is hidden.
		return TextUtils.isEmpty(toFlg) || toFlg.equals(SessionManager.getUserId());
	}
}

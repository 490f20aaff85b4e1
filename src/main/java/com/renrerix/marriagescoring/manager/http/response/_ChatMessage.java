/*
 * A page of private messages, with both users' head images, the other user's nickname, and a
 * follow-state code.
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _ChatMessage extends BaseHttpResponse {
	@Json(name = "PrivateMessageList", className = _ChatMessageItem.class)
	public ArrayList<_ChatMessageItem> PrivateMessageList;
	@Json(name = "isLast")
	public String isLast;
	@Json(name = "userHead")
	public String userHead;
	@Json(name = "myHeadImage")
	public String myHeadImage;
	@Json(name = "nickName")
	public String nickName;
	@Json(name = "attentionFlag")
	public String attentionFlag;

	/**
	 * True only when attentionFlag is "0" or "4"; null gives false. The non-short-circuit | runs
	 * both equals calls, which cannot fail because the null case is handled first.
	 */
	public boolean canFollow() {
		return attentionFlag == null ? false : attentionFlag.equals("0")
				| attentionFlag.equals("4");
	}

	public boolean isLast() {
		if (TextUtils.isEmpty(isLast))
			return false;
		return isLast.equals("true");
	}
}

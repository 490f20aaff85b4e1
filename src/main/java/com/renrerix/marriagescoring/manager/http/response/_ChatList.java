/*
 * A page of recent-contact entries, each parsed as a _ChatListItem. Its isLast flag is true only
 * for the exact string "true".
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _ChatList extends BaseHttpResponse {
	@Json(className = _ChatListItem.class, name = "myRecentContacts")
	public ArrayList<_ChatListItem> myRecentContacts;
	@Json(name = "isLast")
	public String isLast;

	public boolean isLast() {
		if (TextUtils.isEmpty(isLast))
			return false;
		return isLast.equals("true");
	}
}

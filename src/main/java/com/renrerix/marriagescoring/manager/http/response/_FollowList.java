/*
 * Page of _FollowListItem entries under myFriends, with isLast converted to a boolean by isLast().
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _FollowList extends BaseHttpResponse {

    @Json(name = "myFriends", className = _FollowListItem.class)
    public ArrayList<_FollowListItem> myFriends;

    @Json(name = "isLast")
    public String isLast;

    /**
     * Only the exact text "true" yields true; null, empty or other values yield false.
     */
    public boolean isLast() {
        return !TextUtils.isEmpty(isLast) && isLast.equals("true");
    }
}

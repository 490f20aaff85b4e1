/*
 * Page of _DynamicInfoItem entries under myFriendDynamicInfo, plus an end flag converted by
 * isLast().
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _DynamicInfo extends BaseHttpResponse {

    @Json(className = _DynamicInfoItem.class, name = "myFriendDynamicInfo")
    public ArrayList<_DynamicInfoItem> myFriendDynamicInfo;

    /**
     * The JSON key is isLastRecord, not isLast as in the other paged responses; only the field
     * name matches them.
     */
    @Json(name = "isLastRecord")
    public String isLast;

    public boolean isLast() {
        return !TextUtils.isEmpty(isLast) && isLast.equals("true");
    }
}

/*
 * One entry of myFriendDynamicInfo, combining the user's profile, the channel and topic it refers
 * to, and counters; every field, isPraiseOrStep included, is a string.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _DynamicInfoItem extends BaseDao {

    @Json(name = "nick")
    public String nick;

    @Json(name = "age")
    public String age;

    @Json(name = "roleCode")
    public String roleCode;

    @Json(name = "star")
    public String star;

    @Json(name = "channelId")
    public String channelId;

    @Json(name = "userId")
    public String userId;

    @Json(name = "channelName")
    public String channelName;

    @Json(name = "topicsId")
    public String topicsId;

    @Json(name = "topicsName")
    public String topicsName;

    @Json(name = "topicsNum")
    public String topicsNum;

    @Json(name = "topicsHead")
    public String topicsHead;

    @Json(name = "topicsContentNum")
    public String topicsContentNum;

    @Json(name = "head")
    public String head;

    @Json(name = "channelHead")
    public String channelHead;

    @Json(name = "channelCountNum")
    public String channelCountNum;

    /**
     * Counters such as browse, praise and step times arrive as strings and are not parsed by this
     * class.
     */
    @Json(name = "browseTimes")
    public String browseTimes;

    @Json(name = "praiseTimes")
    public String praiseTimes;

    @Json(name = "stepTimes")
    public String stepTimes;

    @Json(name = "createTime")
    public String createTime;

    @Json(name = "channelModifyTime")
    public String channelModifyTime;

    /**
     * A string here, whereas _ConsultItem and _DiscoverCommentItem declare a field with the same
     * key as an int, so values need parsing before any numeric comparison.
     */
    @Json(name = "isPraiseOrStep")
    public String isPraiseOrStep;

}

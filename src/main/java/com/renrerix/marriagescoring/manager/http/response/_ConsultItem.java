/*
 * One consultation entry: ask and answer are both _ConsultAnswer objects, followed by channel,
 * count and time fields, mostly strings.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _ConsultItem extends BaseDao {

    @Json(name = "ask")
    public _ConsultAnswer ask;

    @Json(name = "answer")
    public _ConsultAnswer answer;

    @Json(name = "channelName")
    public String channelName;

    @Json(name = "praiseTimes")
    public String praiseTimes;

    @Json(name = "createTime")
    public String createTime;

    @Json(name = "roleCodeNum")
    public String roleCodeNum;

    @Json(name = "channelId")
    public String channelId;

    @Json(name = "stepTimes")
    public String stepTimes;

    @Json(name = "channelHead")
    public String channelHead;

    /**
     * The only int field in this class; the remaining scalar values are kept as strings.
     */
    @Json(name = "isPraiseOrStep")
    public int isPraiseOrStep;

    @Json(name = "consultId")
    public String consultId;

    /**
     * The key is spelled vritualHeadImage in both the annotation and the field.
     */
    @Json(name = "vritualHeadImage")
    public String vritualHeadImage;

    @Json(name = "contentTimes")
    public String contentTimes;

    @Json(name = "time")
    public String time;

}

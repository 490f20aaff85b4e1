/*
 * Friend profile with counts and an attention flag as strings; getCount() and
 * getAttentionFlagToInt() parse them into usable values.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _FriendItem extends BaseDao {

    @Json(name = "userNick")
    public String userNick;

    @Json(name = "age")
    public String age;

    @Json(name = "roleCode")
    public String roleCode;

    @Json(name = "userHead")
    public String userHead;

    @Json(name = "attentionFlag")
    public String attentionFlag;

    @Json(name = "channelCounts")
    public String channelCounts;

    @Json(name = "topicsCounts")
    public String topicsCounts;

    @Json(name = "star1")
    public String star1;

    @Json(name = "registerTime")
    public String registerTime;

    /**
     * Sums both counts, e.g. "4" and "3" give "7"; if either fails to parse, the raw channelCounts
     * string is returned instead, and it may be null.
     */
    public String getCount() {
        try {
            int topicsCounts = Integer.parseInt(this.topicsCounts);
            int channelCounts = Integer.parseInt(this.channelCounts);
            return (topicsCounts + channelCounts) + "";

        } catch (Exception e) {
        }
        return this.channelCounts;
    }

    /**
     * Parses attentionFlag and falls back to 0 on null or non-numeric text, so a failed parse
     * reads the same as a stored 0.
     */
    public int getAttentionFlagToInt() {
        int attentionFlag = 0;

        try {
            attentionFlag = Integer.parseInt(this.attentionFlag);

        } catch (Exception e) {
        }

        return attentionFlag;
    }

}

/*
 * Header with head, nick, desc and two time strings, used as expertInfo in _CoupInfomation; unlike
 * most items here it also implements Serializable.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.io.Serializable;

public class _ConsultHead  extends BaseDao implements Serializable {

    @Json(name = "head")
    public String head;

    @Json(name = "nick")
    public String nick;

    @Json(name = "desc")
    public String desc;

    @Json(name = "answerTime")
    public String answerTime;

    @Json(name = "praiseTime")
    public String praiseTime;

}

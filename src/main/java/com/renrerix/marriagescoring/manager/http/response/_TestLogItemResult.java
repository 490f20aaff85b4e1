package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

/**
 * Result payload of one test log. Both comment and comments bind to the JSON key "comments", one
 * declared as a String and the other as a list of String. It also holds range scores score1 and
 * score2, a help-me-choose id with content, and can nest further _TestLogItem entries under
 * "testLogs".
 */
public class _TestLogItemResult extends BaseDao{
    @Json(name = "score")
    public String score;
    @Json(name = "comments")
    public String comment;
    @Json(className = String.class, name = "comments")
    public ArrayList<String> comments;
    @Json(name = "unitTotalHappinessScore")
    public String unitTotalHappinessScore;
    @Json(name = "unitTotalCrisisScore")
    public String unitTotalCrisisScore;
    @Json(className = _TestLogItem.class, name = "testLogs")
    public ArrayList<_TestLogItem> testLogs;
    // setRange
    @Json(name = "score1")
    public String score1;
    @Json(name = "score2")
    public String score2;
    // env parma
    @Json(name = "helpMeChooseId")
    public String helpMeChooseId;
    @Json(name = "content")
    public String content;
}

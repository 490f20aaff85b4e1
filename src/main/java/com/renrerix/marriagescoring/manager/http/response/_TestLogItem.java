package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

/**
 * One history log entry with id, type and time strings, plus a nested _TestLogItemResult parsed
 * from "testResult".
 */
public class _TestLogItem extends BaseDao {
    @Json(name = "logId")
    public String logId;
    @Json(name = "testType")
    public String testType;
    @Json(name = "testResult")
    public _TestLogItemResult testResult;
    @Json(name = "testTime")
    public String testTime;
}

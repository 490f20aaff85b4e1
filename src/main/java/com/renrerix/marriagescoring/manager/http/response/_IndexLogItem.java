package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

/**
 * One user test log: display text that may hold "<br>" breaks, and a type string checked by
 * _Index.
 */
public class _IndexLogItem extends BaseDao {
    @Json(name = "desc")
    public String desc;
    @Json(name = "type")
    public String type;
}

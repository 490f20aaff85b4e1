package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

/**
 * One text fragment of an interest-test result, joined by _InterestResult.getResult.
 */
public class _InterestResultItem extends BaseDao {
    @Json(name = "context")
    public String context;
}

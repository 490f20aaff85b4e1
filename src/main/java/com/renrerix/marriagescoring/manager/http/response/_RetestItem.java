package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

/**
 * One comment text of a retest result, joined by _Retest.getComment.
 */
public class _RetestItem extends BaseDao {
	@Json(name = "context")
	public String context;
}

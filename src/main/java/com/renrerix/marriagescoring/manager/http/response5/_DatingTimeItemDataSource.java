/*
 * Single-field record for a time-item response, holding only miaiUserId as a string.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _DatingTimeItemDataSource extends BaseDao {
	
	@Json(name = "miaiUserId")
	public String miaiUserId;

}

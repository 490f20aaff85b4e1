/*
 * Holds one charmLevel string, read from the charmLevel key, and extends BaseDao.
 */
package com.renrerix.marriagescoring.manager.http.response2;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _LevelItemDataSource extends BaseDao {
	@Json(name="charmLevel") public String charmLevel;
}

/*
 * Single-field payload carrying the voipAccount string from the userInphoneAdd response.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _UserInphoneDataSource extends BaseDao {

	@Json(name = "voipAccount")
	public String voipAccount;
}

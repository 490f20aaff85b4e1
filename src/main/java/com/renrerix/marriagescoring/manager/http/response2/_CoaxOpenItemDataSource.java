/*
 * Grab result holding grabCount, userAmount and grabAmount as strings.
 */
package com.renrerix.marriagescoring.manager.http.response2;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _CoaxOpenItemDataSource extends BaseDao {
	@Json(name="grabCount")public String grabCount;
	@Json(name="userAmount")public String userAmount;
	@Json(name="grabAmount")public String grabAmount;
	/**
	 * Returns true only when grabCount is exactly "0". A null or empty value gives false, and so
	 * does "00".
	 */
	public boolean isFinished(){
		return !TextUtils.isEmpty(grabCount) && grabCount.equals("0");
	}
}

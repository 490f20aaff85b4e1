/*
 * History response holding the newest week inventory items, two result strings, the test log
 * entries, and a flag saying whether this page is the last.
 */
package com.renrerix.marriagescoring.manager.http.response;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

/**
 * 
 * 
 * @ClassName _TestLog
 * @Description 历史记录
 */
public class _TestLog extends BaseHttpResponse {
	// 最新一期数据
	@Json(className = _FreshWeekInventoryItem.class, name = "weekFreshInventory")
	public ArrayList<_FreshWeekInventoryItem> weekFreshInventory;
	@Json(name = "isLast")
	public String isLast;
	@Json(name = "happinessResult")
	public String happinessResult;
	@Json(name = "crisisResult")
	public String crisisResult;
	@Json(className = _TestLogItem.class, name = "testLogs")
	public ArrayList<_TestLogItem> testLogs;

	/**
	 * True only when isLast equals "true" exactly. Null, empty or any other text, such as "TRUE",
	 * gives false.
	 */
	public boolean isLast() {
		return TextUtils.isEmpty(isLast) ? false : (isLast
				.equals("true") ? true : false);
	}
}

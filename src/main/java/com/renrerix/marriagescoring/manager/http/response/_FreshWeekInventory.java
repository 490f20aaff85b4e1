/*
 * Weekly response with crisis and happiness result strings and a list of _FreshWeekInventoryItem
 * under weekFreshInventory.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _FreshWeekInventory extends BaseHttpResponse {

	@Json(name = "crisisResult")
	public String crisisResult;

	@Json(name = "happinessResult")
	public String happinessResult;

	@Json(name = "weekFreshInventory", className = _FreshWeekInventoryItem.class)
	public ArrayList<_FreshWeekInventoryItem> weekFreshInventory;

}

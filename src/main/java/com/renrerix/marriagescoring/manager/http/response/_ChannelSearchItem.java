/*
 * One search result: a label, its searchChannelId, and a searchTimes count kept as an unparsed
 * string.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _ChannelSearchItem extends BaseDao {
	@Json(name = "label")
	public String label;
	@Json(name = "searchChannelId")
	public String searchChannelId;
	@Json(name = "searchTimes")
	public String searchTimes;
}

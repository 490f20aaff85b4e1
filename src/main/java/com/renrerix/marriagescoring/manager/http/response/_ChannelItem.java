/*
 * One channel entry, used in _Channel pages and in the channels list of _ChannelTopic. Every
 * field, including time, createTime and contentTimes, stays the raw string received.
 */
package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _ChannelItem extends BaseDao {
	@Json(name = "context")
	public String context;
	@Json(name = "level")
	public String level;
	@Json(name = "time")
	public String time;
	@Json(name = "head")
	public String head;
	@Json(name = "userNick")
	public String userNick;
	@Json(name = "userId")
	public String userId;
	@Json(name = "createTime")
	public String createTime;
	@Json(name = "contentTimes")
	public String contentTimes;
	@Json(name = "channelId")
	public String channelId;
}

package com.renrerix.marriagescoring.manager.http.response;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

/**
 * One private message of a _ChatMessage page.
 */
public class _ChatMessageItem extends BaseDao {
	@Json(name = "receiveUserLoginId")
	public String receiveUserLoginId;
}

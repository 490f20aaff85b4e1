package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

/**
 * Result of sending a chat: the content, its time, and a head image.
 */
public class _DatingChatSendDataSource extends BaseDao {

	/**
	 * content -- String -- 1:content 内容
	 * createDate -- String -- 1:createDate 发布时间
	 * headImage -- String -- 1:headImage 真实头像
	 * userId -- String -- 1:systemUserId 虚拟用户Id
	 */
	@Json(name = "createDate")
	public String createDate;
	@Json(name = "content")
	public String content;
	@Json(name = "headImage")
	public String headImage;
	/**
	 * The notes above say userId carries the virtual systemUserId.
	 */
	@Json(name = "userId")
	public String userId;

}

package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

/**
 * One chat message; the sender and receiver are identified by login names.
 */
public class _DatingChatMsgDataSource extends BaseDao {

	/**
	 * 
	 * createTime -- String -- 1:createTime 消息创建时间
	 * messageId -- String -- 1:messageId 消息Id
	 * receiveUserLoginId -- String -- 1:receiveUserLoginId 接收用户登陆名
	 * receivheadImage -- String -- 1:receivheadImage 接收消息用户的头像路径
	 * sendUserLoginId -- String -- 1:sendUserLoginId 发送用户登陆名
	 * sendheadImage -- String -- 1:sendheadImage 发送消息用户头像路径 
	 * systemFlg -- String -- 0:systemFlg 消息状态0：发送1：接收
	 * content -- String -- 0:content 消息内容
	 */
	@Json(name = "createTime")
	public String cratetime;
	@Json(name = "messageId")
	public String messageId;
	@Json(name = "receiveUserLoginId")
	public String receiveUserLoginId;
	@Json(name = "receivheadImage")
	public String receivheadImage;
	@Json(name = "sendUserLoginId")
	public String sendUserLoginId;	
	@Json(name = "sendheadImage")
	public String sendheadImage;	
	/**
	 * "0" means sent and "1" means received, per the notes above.
	 */
	@Json(name = "systemFlg")
	public String systemFlg;	
	@Json(name = "content")
	public String content;
	@Json(name = "toFlg")
	public String toFlg;
	@Json(name = "sendImage")
	public String sendImage;

}

package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

/**
 * One recent contact row in the chat list; every value, counts included, is a string.
 */
public class _DatingChatListDataSource extends BaseDao {

	/**
	 * userId -- String -- 1:userId 用户ID 
	 * createTime --  String -- 1:通信记录创建时间 to_char(create_time,'yyyy-mm-dd hh24:mi:ss') as 
	 * recentContactsId -- String-1:recentContactsId 通信记录Id 
	 * userToId -- String -- 1:userToId 发送用户Id 
	 * work -- String -- 1:work作用 
	 * systemFlg -- String --1:systemFlg作用 
	 * content -- String -- 0:content 消息内容 
	 * miaiUserId -- String -- 0:miaiUserId 密爱号 
	 * sex -- String -- 1:sex 0:女；1:男 
	 * headImage -- String -- 1:headImage 头像路径 
	 * nickName -- String--1:nickName 用户昵称 
	 * age -- String-- 1:age 年龄 
	 * time -- String-- 1:time 聊天时间
	 */
	@Json(name = "userId")
	public String userId;
	@Json(name = "createTime")
	public String createTime;
	@Json(name = "recentContactsId")
	public String recentContactsId;
	@Json(name = "userToId")
	public String userToId;
	@Json(name = "work")
	public String work;
	@Json(name = "systemFlg")
	public String systemFlg;	
	@Json(name = "content")
	public String content;
	@Json(name = "miaiUserId")
	public String miaiUserId;
	/**
	 * Sex is sent as a string, "0" for female and "1" for male.
	 */
	@Json(name = "sex")
	public String sex;		
	@Json(name = "headImage")
	public String headImage;		
	@Json(name = "nickName")
	public String nickName;		
	@Json(name = "age")
	public String age;		
	@Json(name = "time")
	public String time;	
	/**
	 * Unread count is a string, so callers must parse it before doing arithmetic.
	 */
	@Json(name = "unread")
	public String unread;	
	@Json(name = "charmLevel")
	public String charmLevel;
	@Json(name = "downTime")
	public String downTime;
	@Json(name = "startTime")
	public String startTime;
}

/*
 * Chat quota totals read from JSON. isLimit parses nowChat and totalChat and reports whether the
 * direct-chat count has reached the maximum.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.io.Serializable;

public class _DatingChatMsgTotalDataSource extends BaseDao  implements Serializable{

	private static final long serialVersionUID = -6857496623208081588L;
	/**
	 * createTime -- String -- 1:createTime 创建时间
	 * startTime -- String -- 1:startTime 到达上限时间
	 * downTime -- String -- 1:downTime 下架时间
	 * nowChat --String -- 1:nowChat 当前方直接聊天数
	 * totalChat --String -- 1:totalChat 最大实时聊天数（直接聊天数与回复聊天数总和）
	 */
	@Json(name = "createTime")
	public String createTime;
	@Json(name = "startTime")
	public String startTime;
	@Json(name = "downTime")
	public String downTime;
	@Json(name = "nowChat")
	public String nowChat;
	@Json(name = "totalChat")
	public String totalChat;
	
	public boolean isLimit(String userLoginId){//发件人
		boolean result = false;
		try {
			// The login id is only checked for being non-empty and takes no other part in the
			// result.
			if(!TextUtils.isEmpty(userLoginId)){
				// A total of "0" skips the comparison, so no limit applies. A null totalChat
				// throws inside the try, and the method returns false.
				if(!totalChat.equals("0")){
					int mNowChat = Integer.parseInt(nowChat);
					int mTotalChat = Integer.parseInt(totalChat);
					// For example, nowChat "5" with totalChat "5" gives true, while "4" gives
					// false. Non-numeric text throws NumberFormatException and also yields false.
					if(mNowChat >= mTotalChat){
						result = true ;
					}
				}
			}
		} catch (Exception e) {
		}
		return result ;
	}

}

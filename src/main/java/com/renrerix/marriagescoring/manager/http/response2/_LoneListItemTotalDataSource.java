/*
 * Chat quota figures kept as strings, with isLimit comparing the used count to the total.
 */
package com.renrerix.marriagescoring.manager.http.response2;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.io.Serializable;

public class _LoneListItemTotalDataSource extends BaseDao implements Serializable{
	@Json(name="totalChat")public String totalChat;
	@Json(name="nowChat")public String nowChat;
	@Json(name="startTime")public String startTime;
	@Json(name="downTime")public String downTime;
	@Json(name="createTime")public String createTime;
	/**
	 * Returns true when userId is non-empty, totalChat is not "0" and nowChat is at least
	 * totalChat, so "3" against "3" gives true. A null or non-numeric count throws inside the try
	 * and returns false.
	 */
	public boolean isLimit(String userId){
		try{
			return !TextUtils.isEmpty(userId) && !totalChat.equals("0") && (Integer.parseInt(nowChat) >= Integer.parseInt(totalChat));
		}catch(Exception e){
			return false;
		}
	}
}

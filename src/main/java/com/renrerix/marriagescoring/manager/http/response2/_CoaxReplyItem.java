/*
 * Reply payload that pairs a coaxInfo list of _CoaxReplyItemDataSource entries with grabCount and
 * replyFlg strings, which the two checks read.
 */
package com.renrerix.marriagescoring.manager.http.response2;

import android.text.TextUtils;

import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

import java.util.ArrayList;

public class _CoaxReplyItem extends BaseHttpResponse {
	@Json(className=_CoaxReplyItemDataSource.class,name="coaxInfo")public ArrayList<_CoaxReplyItemDataSource> coaxInfo;
	@Json(name="grabCount")public String grabCount;
	@Json(name="replyFlg")public String replyFlg;
	/**
	 * Returns true only when grabCount is exactly "0". A null or empty value gives false.
	 */
	public boolean isFinished(){
		return !TextUtils.isEmpty(grabCount) && grabCount.equals("0");
	}
	/**
	 * Returns true only when replyFlg is the exact string "false". A null or empty value, "true",
	 * or any other text gives false.
	 */
	public boolean canReply(){
		try{
			return !TextUtils.isEmpty(replyFlg) && replyFlg.equals("false");
		}catch(Exception e){
			return false;
		}
	}
}

/*
 * Detailed user profile parsed from JSON, with its counters and flags kept as strings. resetPraise
 * and resetHidden change those strings in place, isHidden reads the isshow flag, and toBaseContent
 * copies a subset of fields into a new BaseContent.
 */
package com.renrerix.marriagescoring.manager.http.response2;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.ui.model.BaseContent;

import java.io.Serializable;
import java.util.ArrayList;

public class _LoneUserInfoItemDataSource extends BaseDao  implements Serializable{
	@Json(name="lonelyUserId")public String lonelyUserId;
	@Json(name="userId")public String userId;
	@Json(name="word")public String word;
	@Json(name="modifyDate")public String modifyDate;
	@Json(name="indSign")public String indSign;
	@Json(name="statusflg")public String statusflg;
	@Json(name="hobbies")public String hobbies;
	@Json(name="createDate")public String createDate;
	@Json(name="sex")public String sex;
	@Json(name="age")public String age;
	@Json(name="homeTown")public String homeTown;
	@Json(name="charmLevel")public String charmLevel;
	@Json(name="examine")public String examine;
	@Json(name="examineMessge")public String examineMessge;
	@Json(name="chatCount")public String chatCount;
	@Json(name="dowTime")public String dowTime;
	@Json(name="praise")public String praise;
	@Json(name="chatflg")public String chatflg;
	@Json(name="comentflg")public String comentflg;
	@Json(name="isshow")public String isshow;
	@Json(name="step")public String step;
	@Json(className=String.class,name="headImageList")public ArrayList<String> headImageList;
	/**
	 * Adds one to praise when isPrase is true, otherwise to step, so "7" becomes "8". If parsing
	 * fails, the exception is swallowed and the value stays as it was.
	 */
	public void resetPraise(boolean isPrase){
		try{
			if(isPrase){
				int p = Integer.parseInt(praise);
				praise = (p + 1) + "";
			}else{
				int p = Integer.parseInt(step);
				step = (p + 1) + "";
			}
		}catch(Exception e){
			
		}
	}
	/**
	 * Flips isshow through isHidden: "1" becomes "0", and any other value, null included, becomes
	 * "1".
	 */
	public void resetHidden(){
		if(isHidden()){
			isshow = "0";
		}else{
			isshow = "1";
		}
	}
	public boolean isHidden(){
		return isshow != null && isshow.equals("1");
	}
	/**
	 * Maps modifyDate to time and charmLevel to level, sets topicCount to an empty string, and
	 * copies age, sex and userId unchanged.
	 */
	public BaseContent toBaseContent(){
		BaseContent baseContent = new BaseContent();
		baseContent.age = age;
		baseContent.sex = sex;
		baseContent.time = modifyDate;
		baseContent.userId = userId;
		baseContent.level = charmLevel;
		baseContent.topicCount = "";
		return baseContent;
	}
}

/*
 * One list entry describing a user profile, with ids, nickName, headImage, individ, work,
 * modifyDate, sex, age and charmLevel held as strings. It is Serializable as well as a BaseDao.
 */
package com.renrerix.marriagescoring.manager.http.response2;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.io.Serializable;

public class _LoneListItemDataSource extends BaseDao implements Serializable {
	@Json(name="lonelyUserId")public String lonelyUserId;
	@Json(name="userId")public String userId;
	@Json(name="nickName")public String nickName;
	@Json(name="headImage")public String headImage;
	@Json(name="individ")public String individ;
	@Json(name="work")public String work;
	@Json(name="modifyDate")public String modifyDate;
	@Json(name="sex")public String sex;
	@Json(name="age")public String age;
	@Json(name="charmLevel")public String charmLevel;
	/**
	 * Returns true only when this entry's userId is non-null and equals the argument. A null
	 * argument gives false.
	 */
	public boolean isUser(String userId){
		return this.userId != null && this.userId.equals(userId);
	}
}

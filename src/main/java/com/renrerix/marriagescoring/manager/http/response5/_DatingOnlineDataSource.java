/*
 * Online-user entry read from JSON and marked Serializable. getBaseContent turns it into a
 * BaseContent view model for display.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;
import com.renrerix.marriagescoring.ui.model.BaseContent;

import java.io.Serializable;

public class _DatingOnlineDataSource extends BaseDao implements Serializable {

	private static final long serialVersionUID = -5913521275658371662L;
	@Json(name = "miaiUserId")
	public String miaiUserId;
	@Json(name = "userId")
	public String userId;
	@Json(name = "nickName")
	public String nickName;
	@Json(name = "heartWord")
	public String heartWord;
	@Json(name = "sex")
	public String sex;
	@Json(name = "age")
	public String age;
	@Json(name = "charmLevel")
	public String charmLevel;
	@Json(name = "work")
	public String work;
	@Json(name = "modifyDate")
	public String modifyDate;
	@Json(name = "headImage")
	public String headImage;
	
	/**
	 * Builds a new BaseContent on each call, assigning field references. nickName becomes name,
	 * charmLevel becomes level, headImage becomes icon and modifyDate becomes time. miaiUserId,
	 * userId, heartWord and work are not carried over.
	 */
	public BaseContent getBaseContent() {
		BaseContent content = new BaseContent();
		content.age = this.age;
		content.name = this.nickName;
		content.sex = this.sex;
		content.level = this.charmLevel;
		content.icon = this.headImage;
		content.time = this.modifyDate;
		return content;
	}


}

/*
 * One label as read from the datasource array: its id, display name, creation date and
 * modification date. All four are kept as strings without any parsing.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

public class _CoupLabelDataSource extends BaseDao{
	/**
	 * labelId -- 1:label_id
	 * labelName -- 1:label_name 标签名
	 * createDate -- 1:create_date
	 * modifyDate -- 1:modifyDate
	 */
	@Json(name = "labelId")
	public String labelId;
	@Json(name = "labelName")
	public String labelName;
	@Json(name = "createDate")
	public String createDate;
	@Json(name = "modifyDate")
	public String modifyDate;

}

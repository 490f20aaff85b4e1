/*
 * Virtual-chat send result: a creation date plus a list of head-image strings. The list is read
 * with String as its element class.
 */
package com.renrerix.marriagescoring.manager.http.response5;

import com.renrerix.marriagescoring.lib.database.BaseDao;
import com.renrerix.marriagescoring.lib.database.iterface.Json;

import java.util.ArrayList;

public class _DatingChatSendVirtualDataSource extends BaseDao {

	/**
	 * headImageList -- Arraylist<String>--1:headImageList 虚拟头像
	 * createDate -- String -- 1:createDate 创建时间
	 */
	@Json(name = "createDate")
	public String createDate;
	@Json(className = String.class,name = "headImageList")
	public ArrayList<String> headImageList;

}

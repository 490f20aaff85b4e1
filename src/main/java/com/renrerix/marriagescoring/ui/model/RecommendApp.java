/*
 * App listing copied from a server item. The default name survives only with the no-argument
 * constructor, because the item constructor overwrites it even with null.
 */
package com.renrerix.marriagescoring.ui.model;

import com.renrerix.marriagescoring.manager.http.response._AppInfoItem;

public class RecommendApp
{
	public String name = "精彩应用";
	public String id;
	public String icon;
	public String desc;
	public String url;

	public RecommendApp(_AppInfoItem item)
	{
		id = item.appId;
		name = item.appName;
		icon = item.head;
		desc = item.appDesc;
		url = item.downAddr;
	}
	public RecommendApp()
	{
	}
}

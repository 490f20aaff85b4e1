/*
 * Reply to a red-envelope post, copied from a server item. Its flag can later be overwritten to
 * "1" by markDesignated.
 */
package com.renrerix.marriagescoring.ui.model;

import com.renrerix.marriagescoring.manager.http.response2._CoaxReplyItemDataSource;

public class HongBaoReply extends BaseContent
{
	public String content;
	public String coaxType;
	public String flag;
	public String userAmount;

	/** The sender picked this reply to receive a designated envelope. */
	public void markDesignated()
	{
		flag = "1";
	}

	public HongBaoReply(_CoaxReplyItemDataSource item)
	{
		id = item.coaxReplyId;
		content = item.content;
		flag = item.flag;
		userAmount = item.userAmount;
		coaxType = item.coaxType;
		userId = item.userId;
		name = item.nickName;
		icon = item.headImage;
		time = item.createdate;
		sex = item.sex;
		age = item.age;
		level = item.charmLevel;

		// The server's see, commnet and praise values are stored as the browse, comment and praise
		// counts.
		browseTimes = item.see;
		contentTimes = item.commnet;
		praiseTimes = item.praise;
	}
}

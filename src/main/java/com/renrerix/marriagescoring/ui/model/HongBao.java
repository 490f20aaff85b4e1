/*
 * Red-envelope post copied from a server item, with helpers that read its grab count and type
 * codes.
 */
package com.renrerix.marriagescoring.ui.model;

import android.text.TextUtils;

import com.renrerix.marriagescoring.manager.http.response2._CoaxItemDataSource;

public class HongBao extends BaseContent
{

	public String content;
	public String grabAmount;
	public String grabCount;
	public String coaxType;
	public String amount;
	public String sumCount;
	// 关注按钮与关注状态，"0" 为不显示、未关注
	public String showFollowButton;
	public String followStatus;

	public HongBao()
	{
	}

	/**
	 * Finished only when grabCount is exactly "0". A null or empty value counts as not finished.
	 */
	public boolean isFinished()
	{
		return !TextUtils.isEmpty(grabCount) && grabCount.equals("0");
	}

	public boolean isRandom()
	{
		// Random type only for code "1", and a null coaxType gives false.
		return coaxType != null && coaxType.equals("1");
	}

	/**
	 * Leaves showFollowButton, followStatus and fields not listed here null, so they must be
	 * assigned separately.
	 */
	public HongBao(_CoaxItemDataSource item)
	{
		id = item.coaxId;
		content = item.content;
		grabAmount = item.grabAmount;
		amount = item.amount;
		grabCount = item.grabCount;
		coaxType = item.coaxType;
		userId = item.userId;
		name = item.nickName;
		icon = item.headImage;
		time = item.createdate;
		sex = item.sex;
		age = item.age;
		level = item.charmLevel;
		sumCount = item.sumCount;
	}
}

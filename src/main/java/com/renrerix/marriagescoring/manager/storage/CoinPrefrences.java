/*
 * Keeps the shop user's name, area and phone as strings in a preferences file with the fixed name
 * "coin", through static getters and setters on one shared instance. The getters return null when
 * nothing has been saved.
 */
package com.renrerix.marriagescoring.manager.storage;

import android.content.Context;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.lib.database.BasePreferences;

/**
 * 用户的一些信息
 */
public class CoinPrefrences extends BasePreferences {
	/**
	 * The instance behind every static accessor, built with the application context; the public
	 * Context constructor creates other instances that these static methods do not use.
	 */
	public static CoinPrefrences sUserPrefrences = new CoinPrefrences();

	protected CoinPrefrences() {
		super(MarryApplication.sApplicationContext);
	}

	public CoinPrefrences(Context context) {
		super(context);
	}

	@Override
	protected String getFileName() {
		return "coin";
	}

	/** 用户姓名(商城) */
	public static String getUserName() {
		return sUserPrefrences.getStringValue("username", null);
	}

	public static void setUserName(String username) {
		sUserPrefrences.setStringValue("username", username);
	}

	/** 用户地区(商城) */
	public static String getUserArea() {
		return sUserPrefrences.getStringValue("userarea", null);
	}

	public static void setUserArea(String userarea) {
		sUserPrefrences.setStringValue("userarea", userarea);
	}

	/** 手机信息 */
	public static String getUserPhone() {
		return sUserPrefrences.getStringValue("userphone", null);
	}

	public static void setUserPhone(String userphone) {
		sUserPrefrences.setStringValue("userphone", userphone);
	}

}

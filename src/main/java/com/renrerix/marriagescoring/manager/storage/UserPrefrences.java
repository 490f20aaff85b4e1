package com.renrerix.marriagescoring.manager.storage;

import android.content.Context;
import android.text.TextUtils;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.lib.database.BasePreferences;

/**
 * 用户的一些信息: the account, the role, the profile the screens show, the app-lock password and
 * the notification switches. One file for the device, since the per-user files of the other
 * preferences are named after getUserId().
 */
public class UserPrefrences extends BasePreferences {
	public static UserPrefrences sUserPrefrences = new UserPrefrences();

	protected UserPrefrences() {
		super(MarryApplication.sApplicationContext);
	}

	public UserPrefrences(Context context) {
		super(context);
	}

	@Override
	protected String getFileName() {
		return "userinfo";
	}

	public static String get(String key, String defValue) {
		return sUserPrefrences.getStringValue(key, defValue);
	}

	public static void set(String key, String value) {
		sUserPrefrences.setStringValue(key, value);
	}

	public static boolean is(String key, boolean defValue) {
		return sUserPrefrences.getBooleanValue(key, defValue);
	}

	public static void set(String key, boolean value) {
		sUserPrefrences.setBooleanValue(key, value);
	}

	public static String getUserId() {
		return get("userId", null);
	}

	public static void setUserId(String userId) {
		set("userId", userId);
	}

	/** 相亲资料的id */
	public static String getUserLoneId() {
		return get("userLoneId", null);
	}

	public static void setUserLoneId(String userLoneId) {
		set("userLoneId", userLoneId);
	}

	/** Index into RoleType.ROLE, -1 until a role is picked. */
	public static int getRole() {
		return sUserPrefrences.getIntValue("role", -1);
	}

	public static void setRole(int role) {
		sUserPrefrences.setIntValue("role", role);
	}

	public static boolean isUserLogin() {
		return is("userLogin", false);
	}

	public static void setUserLogin(boolean login) {
		set("userLogin", login);
	}

	public static String getUserAccount() {
		return get("userAccount", null);
	}

	public static void setUserAccount(String account) {
		set("userAccount", account);
	}

	/** The account's password, not the app-lock password of getPassword. */
	public static void setUserPassword(String password) {
		set("userPassword", password);
	}

	public static String getUserName() {
		return get("userName", null);
	}

	public static void setUserName(String name) {
		set("userName", name);
	}

	public static String getUserEmail() {
		return get("userEmail", null);
	}

	public static void setUserEmail(String email) {
		set("userEmail", email);
	}

	public static String getBindPhone() {
		return get("bindPhone", null);
	}

	public static void setBindPhone(String phone) {
		set("bindPhone", phone);
	}

	public static String getUserHeadImage() {
		return get("userHeadImage", null);
	}

	/** The last head image is also kept for the log-in screen, which shows it after a log-out. */
	public static void setUserHeadImage(String url) {
		set("userHeadImage", url);
		if (!TextUtils.isEmpty(url)) {
			set("userCacheHeadImage", url);
		}
	}

	public static String getUserCacheHeadImage() {
		return get("userCacheHeadImage", null);
	}

	/** The birthday, yyyy-MM-dd. */
	public static String getUserAge() {
		return get("userAge", null);
	}

	public static void setUserAge(String age) {
		set("userAge", age);
	}

	public static void setUserStar(String star) {
		set("userStar", star);
	}

	/** The level as the screens write it: 1星..5星, then 1钻..5钻, then 1冠..5冠. */
	public static String getUserStarToString() {
		int[] levels = getLevel(get("userStar", null));
		return levels[0] == 0 ? "0星" : levels[0] + new String[] { "星", "钻", "冠" }[levels[1]];
	}

	/**
	 * The level number (1..15) as {level within its badge (0 hides the badge), badge index 0..2}:
	 * five stars, then five diamonds, then five crowns.
	 */
	public static int[] getLevel(String level) {
		int value = 0;
		try {
			value = Math.max(0, Math.min(15, Integer.parseInt(level.trim())));
		} catch (Exception e) {
		}
		if (value == 0) {
			return new int[] { 0, 0 };
		}
		return new int[] { (value - 1) % 5 + 1, (value - 1) / 5 };
	}

	/** 是否是专家 */
	public static boolean isUserTypeExpert() {
		return "user_2".equals(get("userTypeCode", null));
	}

	public static void setUserTypeCode(String code) {
		set("userTypeCode", code);
	}

	/** The avatar picked from RoleType.iconBoy/iconGirl, -1 for none. */
	public static int getUserTestIcon() {
		return sUserPrefrences.getIntValue("userTestIcon", -1);
	}

	public static void setUserTestIcon(int icon) {
		sUserPrefrences.setIntValue("userTestIcon", icon);
	}

	public static String getUserRealName() {
		return get("userRealName", null);
	}

	public static void setUserRealName(String name) {
		set("userRealName", name);
	}

	public static String getUserRealPhone() {
		return get("userRealPhone", null);
	}

	public static void setUserRealPhone(String phone) {
		set("userRealPhone", phone);
	}

	public static String getUserRealAlipay() {
		return get("userRealAlipay", null);
	}

	public static void setUserRealAlipay(String alipay) {
		set("userRealAlipay", alipay);
	}

	public static void setAffairTested(boolean tested) {
		set("affairTested", tested);
	}

	/** Whether the guide was shown. */
	public static boolean isHelped() {
		return is("helped", false);
	}

	public static void setHelped(boolean helped) {
		set("helped", helped);
	}

	/** The app-lock password; null when the lock is off. */
	public static String getPassword() {
		return get("lockPassword", null);
	}

	public static void setPassword(String password) {
		set("lockPassword", password);
	}

	/** The notification switch i (0..3); on until turned off. */
	public static boolean getSound(int i) {
		return is("sound" + i, true);
	}

	public static void setSound(int i, boolean on) {
		set("sound" + i, on);
	}

	/** True when no notification of this kind was posted in the last days days. */
	public static boolean canNotify(String key, int days) {
		long last = 0;
		try {
			last = Long.parseLong(get("notifyTime" + key, "0"));
		} catch (NumberFormatException e) {
		}
		return System.currentTimeMillis() - last >= days * 24L * 3600 * 1000;
	}

	public static void setLastNotifyTime(String key) {
		set("notifyTime" + key, String.valueOf(System.currentTimeMillis()));
	}
}

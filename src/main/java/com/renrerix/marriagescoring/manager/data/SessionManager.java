/*
 * Static facade that maps the older screens' account and profile accessors onto UserPrefrences.
 * Some go through its named getters and setters; others use the generic string, boolean and int
 * accessors with literal keys. It holds no state of its own. logout resets a chosen set of account
 * values and leaves the rest in place.
 */
package com.renrerix.marriagescoring.manager.data;

import com.renrerix.marriagescoring.manager.storage.UserPrefrences;

/**
 * The signed-in user as the older screens read and write it: the same file and keys as
 * UserPrefrences, so both versions see one user. setPassword is the account's password;
 * getPassword is the app-lock password.
 */
public class SessionManager {

	public static String getUserId() {
		return UserPrefrences.getUserId();
	}

	public static void setUserId(String userId) {
		UserPrefrences.setUserId(userId);
	}

	/** The id the role pick creates the guest under; null before the first pick. */
	public static String getDeviceToken() {
		// Reads the same value as getUserId.
		return UserPrefrences.getUserId();
	}

	/** Index into RoleType.ROLE, -1 until a role is picked. */
	public static int getRole() {
		return UserPrefrences.getRole();
	}

	public static void setRole(int role) {
		UserPrefrences.setRole(role);
	}

	public static boolean isLoggedIn() {
		return UserPrefrences.isUserLogin();
	}

	public static String getAccount() {
		return UserPrefrences.getUserAccount();
	}

	public static void setAccount(String account) {
		UserPrefrences.setUserAccount(account);
	}

	/** The account's password, kept with the account; not the app-lock password. */
	public static void setPassword(String password) {
		UserPrefrences.setUserPassword(password);
	}

	/** The app-lock password; null when the lock is off. */
	public static String getPassword() {
		return UserPrefrences.getPassword();
	}

	public static String getNickname() {
		return UserPrefrences.getUserName();
	}

	public static void setNick(String nick) {
		UserPrefrences.setUserName(nick);
	}

	public static String getAvatarUrl() {
		return UserPrefrences.getUserHeadImage();
	}

	/** The head image the log-in screen shows: the last one, kept after a log-out. */
	public static String getHeadImage() {
		// Unlike getAvatarUrl, reads UserPrefrences' cached head image, not the value setHeadImage
		// writes.
		return UserPrefrences.getUserCacheHeadImage();
	}

	public static void setHeadImage(String url) {
		UserPrefrences.setUserHeadImage(url);
	}

	/** The birthday, yyyy-MM-dd. */
	public static String getBirthday() {
		return UserPrefrences.getUserAge();
	}

	/** The area, "province city". */
	public static String getRegion() {
		// Kept under the generic key "region"; null when never saved.
		return getString("region", null);
	}

	public static void saveArea(String area) {
		putString("region", area);
	}

	/** The day of the wedding (or of falling in love), yyyy-MM-dd. */
	public static String getMarriageDate() {
		return getString("loveDate", null);
	}

	public static void setMarriageDate(String date) {
		putString("loveDate", date);
	}

	public static String getHometown() {
		return getString("hometown", null);
	}

	public static String getSignature() {
		return getString("signature", null);
	}

	/**
	 * The picture of the timeline's header: "app" and a drawable id (a picture of the app) or
	 * "local" and a file path (the user's own); null for the default one.
	 */
	public static String getAvatarLocal() {
		return getString("timelineBackground", null);
	}

	public static void setAvatarLocal(String value) {
		putString("timelineBackground", value);
	}

	/** The level within its badge, 1..5 (0 before the first), as UserPrefrences.getLevel counts it. */
	public static int getLevel() {
		// Passes the raw stored userStar string (null when unset) to UserPrefrences.getLevel and
		// returns the first element of its result.
		return UserPrefrences.getLevel(UserPrefrences.get("userStar", null))[0];
	}

	public static boolean isAdvancedUser() {
		return UserPrefrences.isUserTypeExpert();
	}

	/** The 美币积分 last fetched (AccountManager.fetchCoin); null before the first. */
	public static String getCoin() {
		return getString("coin", null);
	}

	public static void setCoin(String coin) {
		putString("coin", coin);
	}

	/** The notification switch i (0..3). */
	public static boolean isNotifyEnabled(int i) {
		// i picks one of the switches that UserPrefrences.getSound keeps.
		return UserPrefrences.getSound(i);
	}

	public static void setNotifyEnabled(int i, boolean on) {
		UserPrefrences.setSound(i, on);
	}

	/** The avatar the evaluation shows, an index into RoleType.iconBoy/iconGirl; -1 for none. */
	public static int getAvatarIndex() {
		return UserPrefrences.getUserTestIcon();
	}

	public static void setAvatarIndex(int index) {
		UserPrefrences.setUserTestIcon(index);
	}

	/** The question the next evaluation starts after; -1 before the first. */
	public static int getQuestionOffset() {
		return getInt("questionOffset");
	}

	public static void setQuestionOffset(int offset) {
		putInt("questionOffset", offset);
	}

	/** The set of fresh moods of the role: 0 boy, 1 girl, 2 man, 3 woman (singles use boy or girl). */
	public static int getFreshWeek() {
		// Role modulo 4: role 5 gives 1 and role 2 gives 2. The unpicked role -1 gives -1, because
		// Java's % keeps the sign of the dividend.
		return getRole() % 4;
	}

	/** The affair (艳遇) test was done under the current role; a role change clears it. */
	public static boolean isMeetTested() {
		// Defaults to false when the key was never written.
		return UserPrefrences.is("affairTested", false);
	}

	public static void setMeetTested() {
		UserPrefrences.setAffairTested(true);
	}

	/** The charm (魅力) test was done. */
	public static boolean isCharmTested() {
		return getBoolean("charmTested");
	}

	public static void setCharmTested() {
		putBoolean("charmTested", true);
	}

	/** The guide was shown. */
	public static void markGuideShown() {
		UserPrefrences.setHelped(true);
	}

	public static String getString(String key, String defValue) {
		// The generic accessors write into UserPrefrences, so a key chosen here shares storage
		// with UserPrefrences' own fields.
		return UserPrefrences.get(key, defValue);
	}

	public static void putString(String key, String value) {
		UserPrefrences.set(key, value);
	}

	public static boolean getBoolean(String key) {
		return UserPrefrences.is(key, false);
	}

	public static void putBoolean(String key, boolean value) {
		UserPrefrences.set(key, value);
	}

	/** The lonelyUserId of the user's companion profile (寂寞陪伴); null before applying. */
	public static String getApplyId() {
		return getString("applyId", null);
	}

	public static void setApplyId(String applyId) {
		putString("applyId", applyId);
	}

	/** -1 when the key was never written. */
	public static int getInt(String key) {
		// -1 is also the default passed to getIntValue, so a stored -1 and a missing key look the
		// same.
		return UserPrefrences.sUserPrefrences.getIntValue(key, -1);
	}

	public static void putInt(String key, int value) {
		UserPrefrences.sUserPrefrences.setIntValue(key, value);
	}

	/**
	 * Signs the user out on this device: the account, its profile, the user id and the role go,
	 * so the next start picks a role as a new guest; the lock, switches and guide stay.
	 */
	public static void logout() {
		// Only these seven values are reset. Region, coin, avatar index, test flags and all other
		// keys stay as they were.
		UserPrefrences.setUserLogin(false);
		UserPrefrences.setUserId(null);
		UserPrefrences.setUserAccount(null);
		UserPrefrences.setUserPassword(null);
		UserPrefrences.setUserName(null);
		UserPrefrences.setUserHeadImage(null);
		// -1 is the unpicked role that getRole reports before the first pick.
		UserPrefrences.setRole(-1);
	}
}

/*
 * Caches consultation data in a preferences file named after the current user id: the last cached
 * post and, per post id, whether it was favourited and whether it was commented on.
 */
package com.renrerix.marriagescoring.manager.storage;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.lib.database.BasePreferences;

/**
 * 咨询缓存
 */
public class ConsultPrefrences extends BasePreferences {
	static ConsultPrefrences sUserPrefrences = new ConsultPrefrences();

	protected ConsultPrefrences() {
		super(MarryApplication.sApplicationContext);
	}

	@Override
	protected String getFileName() {
		return "consultinfo_" + UserPrefrences.getUserId();
	}

	/**
	 * 缓存的咨询
	 */
	public static String getCacheConsult() {
		return sUserPrefrences.getStringValue("consult_post", "");
	}

	public static void setCacheConsult(String post_id) {
		sUserPrefrences.setStringValue("consult_post", post_id);
	}

	/**
	 * 是否收藏
	 */
	public static boolean isConsultFavod(String post_id) {
		// Only checks that the key exists, never its stored value, so once setConsultFavod has
		// written "fav_" plus the id (for example "fav_12") this returns true; nothing in this
		// class removes the key.
		return sUserPrefrences.has("fav_" + post_id);
	}

	public static void setConsultFavod(String post_id) {
		sUserPrefrences.setBooleanValue("fav_" + post_id, true);
	}

	/**
	 * 是否已经评论
	 */
	public static boolean isConsultCommented(String post_id) {
		// Same presence-only check as isConsultFavod, using the "comment_" prefix.
		return sUserPrefrences.has("comment_" + post_id);
	}

	public static void setConsultCommented(String post_id) {
		sUserPrefrences.setBooleanValue("comment_" + post_id, true);
	}
}

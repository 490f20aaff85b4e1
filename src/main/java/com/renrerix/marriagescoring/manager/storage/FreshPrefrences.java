/*
 * BasePreferences store whose file name includes the current user id, so each user id gets its own
 * file. One static instance backs the static accessors.
 */
package com.renrerix.marriagescoring.manager.storage;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.lib.database.BasePreferences;

/**
 * Per-user values of the older screens: the invitation code the server gave the user.
 */
public class FreshPrefrences extends BasePreferences {
	static FreshPrefrences sUserPrefrences = new FreshPrefrences();

	protected FreshPrefrences() {
		super(MarryApplication.sApplicationContext);
	}

	@Override
	protected String getFileName() {
		// Built from the current user id: id 42 gives fresh_42, and a null id gives fresh_null, as
		// string concatenation prints null.
		return "fresh_" + UserPrefrences.getUserId();
	}

	/** The invitation code, null until the server has given one. */
	public static String getInvitation() {
		return sUserPrefrences.getStringValue("invitation", null);
	}

	public static void setInvitation(String invitation) {
		sUserPrefrences.setStringValue("invitation", invitation);
	}
}

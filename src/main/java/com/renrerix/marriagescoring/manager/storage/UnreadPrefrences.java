package com.renrerix.marriagescoring.manager.storage;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.lib.database.BasePreferences;

/**
 * Per-user unread counts behind the badges of the main menu and its tabs. TipViewModel's polling
 * writes them, and the screens lower them as items are read.
 */
public class UnreadPrefrences extends BasePreferences {
	static UnreadPrefrences sUserPrefrences = new UnreadPrefrences();

	protected UnreadPrefrences() {
		super(MarryApplication.sApplicationContext);
	}

	@Override
	protected String getFileName() {
		return "unread_" + UserPrefrences.getUserId();
	}

	/** All unread items, the main menu's badge. */
	public static int getUnreadCount() {
		return getTestComment() + getConsultCount() + getMetDating() + getMineCount();
	}

	public static int getTestComment() {
		return sUserPrefrences.getIntValue("testComment", 0);
	}

	public static void setTestComment(int count) {
		sUserPrefrences.setIntValue("testComment", count);
	}

	public static int getConsultCount() {
		return sUserPrefrences.getIntValue("consult", 0);
	}

	public static void setConsultCount(int count) {
		sUserPrefrences.setIntValue("consult", count);
	}

	public static int getMetDating() {
		return sUserPrefrences.getIntValue("metDating", 0);
	}

	public static void setMetDating(int count) {
		sUserPrefrences.setIntValue("metDating", count);
	}

	/** The Mine tab's badge: unread bills and system messages. */
	public static int getMineCount() {
		return getMineBill() + getMineSysMsg();
	}

	public static int getMineBill() {
		return sUserPrefrences.getIntValue("mineBill", 0);
	}

	public static void setMineBill(int count) {
		sUserPrefrences.setIntValue("mineBill", count);
	}

	public static int getMineSysMsg() {
		return sUserPrefrences.getIntValue("mineSysMsg", 0);
	}

	public static void setMineSysMsg(int count) {
		sUserPrefrences.setIntValue("mineSysMsg", count);
	}
}

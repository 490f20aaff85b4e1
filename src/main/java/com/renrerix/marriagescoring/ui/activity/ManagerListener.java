/*
 * A single callback; MainManagerListener implements it by forwarding to MainActivity.
 */
package com.renrerix.marriagescoring.ui.activity;

/**
 * The main screen as others tell it the number of unread messages.
 */
interface ManagerListener {
	void setMessageDotCount(int count);
}

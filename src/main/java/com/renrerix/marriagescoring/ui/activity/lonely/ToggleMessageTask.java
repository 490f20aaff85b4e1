/*
 * Reads the reminder flag stored under firstExtra and toasts whether reminders for this contact
 * are now off (true) or on (false). It only reads the flag and never writes it.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * The message reminder of this chat was switched (the flag under the contact's id is true when
 * off): the screen tells which way.
 */
class ToggleMessageTask extends RequestTask<Boolean> {
	private final LoneSetActivity activity;

	ToggleMessageTask(BaseActivity context, LoneSetActivity activity) {
		super(context);
		this.activity = activity;
	}

	/** A switch kept on the device needs no network. */
	@Override
	protected boolean isNetConnectioned() {
		return true;
	}

	@Override
	protected Boolean loadInThread() {
		// The read still goes through RequestTask's background thread, and the toast comes back on
		// the UI thread.
		return SessionManager.getBoolean(activity.firstExtra);
	}

	@Override
	protected void postInUiThread(Boolean off) {
		super.postInUiThread(off);
		context.showToast(off ? "已关闭Ta的消息提醒" : "已开启Ta的消息提醒");
	}
}

/*
 * A one-shot RequestTask that open() starts. loadInThread sends the date as formatted by
 * DateUtil.formatCalendar through updateLoveDate. On success postInUiThread stores the same string
 * with SessionManager.setMarriageDate and shows it on the profile screen.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._UserMessage;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

import java.util.Calendar;

/**
 * Saves the picked day the couple fell in love in the user's profile; once saved, the profile
 * screen shows it.
 */
class MarriageDatePickerDialog extends RequestTask<_UserMessage> {
	private final UserInfoActivity activity;
	private final Calendar date;

	MarriageDatePickerDialog(BaseActivity context, UserInfoActivity activity, Calendar date) {
		super(context);
		this.activity = activity;
		this.date = date;
	}

	void open() {
		start();
	}

	@Override
	protected _UserMessage loadInThread() {
		return HttpProccess.getUserHttpProccess().updateLoveDate(DateUtil.formatCalendar(date));
	}

	@Override
	protected void postInUiThread(_UserMessage res) {
		super.postInUiThread(res);
		// Nothing local changes unless the server accepts; a null reply counts as a failure.
		if (res != null && res.isSuccess()) {
			// One formatted string is used for the server, the local store and the text view, so
			// all three always agree.
			SessionManager.setMarriageDate(DateUtil.formatCalendar(date));
			activity.birthdayText.setText(DateUtil.formatCalendar(date));
		} else {
			context.showToast("修改失败");
		}
	}
}

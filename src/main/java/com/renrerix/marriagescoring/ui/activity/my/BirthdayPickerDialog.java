/*
 * A one-shot RequestTask that open() starts. loadInThread sends the birthday as formatted by
 * DateUtil.formatCalendar. postInUiThread stores that same string and writes the resulting age
 * into ageText.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._UserMessage;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

import java.util.Calendar;

/**
 * Saves the picked birthday in the user's profile; once saved, the profile screen shows the age
 * it gives today.
 */
class BirthdayPickerDialog extends RequestTask<_UserMessage> {
	private final UserInfoActivity activity;
	private final Calendar birthday;

	BirthdayPickerDialog(BaseActivity context, UserInfoActivity activity, Calendar birthday) {
		super(context);
		this.activity = activity;
		this.birthday = birthday;
	}

	void open() {
		start();
	}

	@Override
	protected _UserMessage loadInThread() {
		return HttpProccess.getUserHttpProccess().updateAge(DateUtil.formatCalendar(birthday));
	}

	@Override
	protected void postInUiThread(_UserMessage res) {
		super.postInUiThread(res);
		// The local store and ageText change only on success; a null reply counts as a failure.
		if (res != null && res.isSuccess()) {
			UserPrefrences.setUserAge(DateUtil.formatCalendar(birthday));
			// Shows the whole years from the birthday to now, as computed by
			// DateUtil.get2CalendarYearsBetween, followed by 岁.
			activity.ageText.setText(DateUtil.get2CalendarYearsBetween(birthday, Calendar.getInstance()) + "岁");
		} else {
			context.showToast("修改失败");
		}
	}
}

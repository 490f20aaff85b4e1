/*
 * Each message recomputes the time left from thirdExtra against the clock, shows it with
 * secondExtra, and posts itself again one second later while time remains and the activity is not
 * finishing.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shows the chat's time (the extras: its start and the time it ends) and counts the time left
 * down each second while the screen is open; after the end the status says the time is used up.
 */
class SetHandler extends Handler {
	private final LoneSetActivity activity;

	SetHandler(LoneSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		long left;
		try {
			// Parsed in the device's default time zone; a null or malformed thirdExtra throws and
			// is caught below, which also ends the loop since nothing is posted again.
			left = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(activity.thirdExtra).getTime()
					- System.currentTimeMillis();
		} catch (Exception e) {
			// no chat time: the status stays hidden
			return;
		}
		activity.statusText.setVisibility(View.VISIBLE);
		if (left > 0) {
			// Whole seconds split into h:mm:ss: 3725000 ms gives 3725 s, shown as 1:02:05; hours
			// do not wrap at 24.
			long s = left / 1000;
			activity.statusText.setText(String.format(Locale.CHINA, "聊天开始于 %s\n剩余聊天时间 %d:%02d:%02d",
					activity.secondExtra, s / 3600, s / 60 % 60, s % 60));
			if (!activity.isFinishing()) {
				// Once the activity is finishing no further message is posted, so the countdown
				// ends with the screen.
				sendEmptyMessageDelayed(0, 1000);
			}
		} else {
			activity.statusText.setText("聊天时间已用完，送个礼物就可以继续哦");
		}
	}
}

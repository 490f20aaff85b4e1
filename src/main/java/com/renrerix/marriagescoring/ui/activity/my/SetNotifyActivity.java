/*
 * Notification settings screen with four on/off switches, each stored in SessionManager under its
 * index 0 to 3. The row at index i toggles setting i and redraws icon i, and onCreate draws every
 * icon from the stored values. Switch 1 also stops or resumes JPush delivery.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class SetNotifyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * These two arrays are parallel, and position in them is the setting index passed to
	 * SessionManager, so their order must match.
	 */
	int[] switchIds = new int[] { R.id.set_notify_switch0, R.id.set_notify_switch1, R.id.set_notify_switch2, R.id.set_notify_switch3};
	int[] iconIds = new int[] { R.id.set_notify_icon0, R.id.set_notify_icon1, R.id.set_notify_icon2, R.id.set_notify_icon3 };
	@Override
	public void onClick(View v) {
		for (int i=0;i<switchIds.length;i++) {
			if (switchIds[i] == v.getId()) {
				// value holds the state before the toggle; the icon re-reads the stored state so
				// it shows what was actually saved.
				boolean value = SessionManager.isNotifyEnabled(i);
				SessionManager.setNotifyEnabled(i, !value);
				ImageView iv = (ImageView)findViewById(iconIds[i]);
				iv.setImageResource(SessionManager.isNotifyEnabled(i) 
						? R.drawable.icon_switch_set : R.drawable.icon_switch);
				if (i == 1) {
					// Switch 1 was on and is now off, so push is stopped; turning it on resumes
					// push.
					if (value) {
						JPushInterface.stopPush(this);
					} else {
						JPushInterface.resumePush(this);
					}
				}
				break ;
			}
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_am);
		initActionbar();
		
		mActionbar.setTitle("新消息通知");
		
		for (int i=0;i<switchIds.length;++i) {
			checkMyBackgroundById(switchIds[i]);
			findViewById(switchIds[i]).setOnClickListener(this);
			ImageView iv = (ImageView)findViewById(iconIds[i]);
			iv.setImageResource(SessionManager.isNotifyEnabled(i) 
					? R.drawable.icon_switch_set : R.drawable.icon_switch);
		}
	}
}

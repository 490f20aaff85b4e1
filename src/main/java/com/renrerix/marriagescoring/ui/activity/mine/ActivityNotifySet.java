/*
 * Toggles four notification sound settings, each shown as an on/off image. ids holds the clickable
 * rows and cids the matching images, and index i of both maps to UserPrefrences.getSound(i).
 * Turning setting 1 off or on also stops or resumes JPush.
 */
package com.renrerix.marriagescoring.ui.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class ActivityNotifySet extends BaseActivity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setnotify);
		initActionbar();

		// The ids and cids initializers run at construction, before onCreate, even though the
		// fields are declared below it.
		for (int i = 0; i < ids.length; i++) {
			findViewById(ids[i]).setOnClickListener(this);
			((ImageView) findViewById(cids[i]))
					.setImageResource(UserPrefrences.getSound(i) ? R.drawable.set_on
							: R.drawable.set_off);
		}
	}

	int[] cids = { R.id.set_sound_onoff1, R.id.set_sound_onoff2,
			R.id.set_sound_onoff3, R.id.set_sound_onoff4 };
	int[] ids = { R.id.set_sound1, R.id.set_sound2, R.id.set_sound3,
			R.id.set_sound4 };

	@Override
	public void onClick(View v) {
		// Finds the clicked row's index, flips its stored flag and redraws the image from the
		// stored value, stopping after the first match.
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] != v.getId()) {
				continue;
			}
			boolean s = UserPrefrences.getSound(i);
			UserPrefrences.setSound(i, !s);
			((ImageView) findViewById(cids[i]))
					.setImageResource(UserPrefrences.getSound(i) ? R.drawable.set_on
							: R.drawable.set_off);
			// s holds the value from before the toggle, so true means the setting has just been
			// turned off.
			switch (i) {
			case 1:
				if (s) {
					// 之前是铃声提醒开启的，那么就需要关闭推送
					JPushInterface.stopPush(this);
				} else {
					// 之前是铃声提醒关闭的，那么就需要开启推送
					JPushInterface.resumePush(this);
				}
				break;
			default:
				break;
			}
			break;
		}

	}

	@Override
	public void onActionbarRightClick() {
	}

}

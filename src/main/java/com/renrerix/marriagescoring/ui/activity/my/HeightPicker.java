package com.renrerix.marriagescoring.ui.activity.my;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.renrerix.marriagescoring.manager.data.SessionManager;

/**
 * A list of heights (140 to 200 cm) to pick the user's own from; the pick is kept with the
 * user's other details on the device.
 */
class HeightPicker {
	private final UserInfoActivity activity;

	HeightPicker(UserInfoActivity context, UserInfoActivity activity) {
		this.activity = activity;
	}

	void open() {
		// 61 labels: i from 0 to 60 gives 140cm through 200cm.
		final String[] heights = new String[61];
		for (int i = 0; i < heights.length; i++) {
			heights[i] = (140 + i) + "cm";
		}
		new AlertDialog.Builder(activity).setTitle("身高").setItems(heights, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The label is stored with its cm suffix; for example, which = 30 stores "170cm".
				SessionManager.putString("height", heights[which]);
			}
		}).show();
	}
}

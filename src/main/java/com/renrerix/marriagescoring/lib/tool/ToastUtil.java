package com.renrerix.marriagescoring.lib.tool;

import android.widget.Toast;

import com.renrerix.marriagescoring.MarryApplication;

/**
 * Short toasts that any thread may show.
 */
public class ToastUtil {
	public static void showMessage(final String message) {
		MarryApplication.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MarryApplication.sApplicationContext, message, Toast.LENGTH_SHORT).show();
			}
		});
	}
}

// Stands in for com.umeng.update.c, the obfuscated update agent of an old Umeng self-update SDK as
// the app calls it: a() restores the defaults, a(listener) sets the result listener and a(Context)
// runs the check. No server is asked: every check finds no update.
package com.umeng.update;

import android.content.Context;

public class c {
	private static UmengUpdateListener listener;

	public static void a() {
		listener = null;
	}

	public static void a(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void a(Context context) {
		if (listener != null)
			listener.onUpdateReturned(UmengUpdateListener.NO_UPDATE);
	}
}

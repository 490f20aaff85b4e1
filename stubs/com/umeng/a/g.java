// Stands in for com.umeng.a.g, the obfuscated session class of an old Umeng analytics SDK as the
// app calls it: a(Context) is onPause and b(Context) is onResume. Nothing is reported.
package com.umeng.a;

import android.content.Context;

public class g {
	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}

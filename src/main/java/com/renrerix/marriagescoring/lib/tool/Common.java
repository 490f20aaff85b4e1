package com.renrerix.marriagescoring.lib.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.util.Random;

/**
 * Screen, view and file helpers the screens share.
 */
public class Common {
	private static final Random RANDOM = new Random();

	/**
	 * dp in pixels, rounded: 12 dp is 36 px at density 3.
	 */
	public static int getPixels(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * True when the device runs API level apiLevel or later.
	 */
	public static boolean isCompatible(int apiLevel) {
		return Build.VERSION.SDK_INT >= apiLevel;
	}

	public static int getStatusBarHeight(Activity activity) {
		return getSystemDimen(activity, "status_bar_height");
	}

	public static int getNavigationBarHeight(Activity activity) {
		return getSystemDimen(activity, "navigation_bar_height");
	}

	/**
	 * The system dimension of that name in pixels, 0 when the system has none.
	 */
	private static int getSystemDimen(Activity activity, String name) {
		int id = activity.getResources().getIdentifier(name, "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * Height in pixels of one line of text of that size in pixels.
	 */
	public static int getFontHeight(int textSize) {
		Paint paint = new Paint();
		paint.setTextSize(textSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	/**
	 * n random digits.
	 */
	public static String getRandom(int n) {
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < n; i++) {
			digits.append(RANDOM.nextInt(10));
		}
		return digits.toString();
	}

	/**
	 * The file of that name in the external cache directory, or in the internal one when there is
	 * no external storage.
	 */
	public static File getCachePath(Context context, String name) {
		File dir = context.getExternalCacheDir();
		return new File(dir != null ? dir : context.getCacheDir(), name);
	}

	public static void renameFile(String from, String to) {
		new File(from).renameTo(new File(to));
	}

	@SuppressWarnings("deprecation")
	public static void setBackgroundDrawable(View view, Drawable drawable) {
		if (isCompatible(16)) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * Shakes the view sideways to point at a field that needs the user.
	 */
	public static void shake(Context context, View view) {
		TranslateAnimation shake = new TranslateAnimation(0, getPixels(context, 8), 0, 0);
		shake.setDuration(500);
		shake.setInterpolator(new CycleInterpolator(3));
		view.startAnimation(shake);
	}

	public static void hideSoftInputFromWindow(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * Focuses the input and opens the keyboard on it, also while the screen is still being created.
	 */
	public static void showSoftInputFromWindow(Activity activity, EditText editText) {
		editText.requestFocus();
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}

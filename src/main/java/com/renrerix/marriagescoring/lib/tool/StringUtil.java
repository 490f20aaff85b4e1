package com.renrerix.marriagescoring.lib.tool;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Text checks and measures.
 */
public class StringUtil {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/** An 11-digit mainland mobile number. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * "" for null, else the string itself.
	 */
	public static String doNullStr(String str) {
		return str == null ? "" : str;
	}

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	public static boolean isEmail(String str) {
		return EMAIL.matcher(str).matches();
	}

	public static boolean isMobileNO(String str) {
		return MOBILE.matcher(str).matches();
	}

	/**
	 * Length in Chinese characters: a non-ASCII character counts 1, an ASCII one a half, rounded
	 * up; so 16 letters or 8 Chinese characters both count 8.
	 */
	public static int count(String str) {
		int halves = 0;
		for (int i = 0; i < str.length(); i++) {
			halves += str.charAt(i) > 0x7f ? 2 : 1;
		}
		return (halves + 1) / 2;
	}
}

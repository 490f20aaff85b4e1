/*
 * Reads and writes strings, booleans and ints in a private SharedPreferences file. It asks the
 * subclass for the file name on every call, so the file can change between calls.
 */
package com.renrerix.marriagescoring.lib.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A SharedPreferences file whose name the subclass gives. The file is opened on each access, so a
 * name that depends on the logged-in user follows the user.
 */
public abstract class BasePreferences {
	private final Context mContext;

	public BasePreferences(Context context) {
		mContext = context;
	}

	protected abstract String getFileName();

	private SharedPreferences getPreferences() {
		// A different name returned here moves all later reads and writes to that file.
		return mContext.getSharedPreferences(getFileName(), Context.MODE_PRIVATE);
	}

	public String getStringValue(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}

	public void setStringValue(String key, String value) {
		// commit writes synchronously on the calling thread, and its success flag is ignored.
		getPreferences().edit().putString(key, value).commit();
	}

	public boolean getBooleanValue(String key, boolean defValue) {
		return getPreferences().getBoolean(key, defValue);
	}

	public void setBooleanValue(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public int getIntValue(String key, int defValue) {
		return getPreferences().getInt(key, defValue);
	}

	public void setIntValue(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	public boolean has(String key) {
		return getPreferences().contains(key);
	}
}

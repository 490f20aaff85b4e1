// Stands in for the Umeng self-update SDK's result listener, told the outcome of an update check.
package com.umeng.update;

public interface UmengUpdateListener {
	/** Status of a check that found no newer version. */
	int NO_UPDATE = 1;

	void onUpdateReturned(int updateStatus);
}

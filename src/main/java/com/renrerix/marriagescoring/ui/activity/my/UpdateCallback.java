/*
 * Receives the status of an update check and reacts only to NO_UPDATE, with a toast on
 * SetActivity; every other status does nothing here.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import com.umeng.update.UmengUpdateListener;

/**
 * The answer of an update check: with no newer version the settings screen says so (a newer
 * one the update service offers itself).
 */
class UpdateCallback implements UmengUpdateListener {
	private final SetActivity activity;

	UpdateCallback(SetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateReturned(int updateStatus) {
		if (updateStatus == NO_UPDATE) {
			activity.showToast("当前已是最新版本");
		}
	}
}

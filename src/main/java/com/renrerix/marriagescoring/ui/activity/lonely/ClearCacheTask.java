/*
 * Overwrites the showLonelyChat and showLonelyList entries, the keys that LoadChatListTask and
 * LoadLoneListTask write, with empty lists on an AsyncTask worker thread. It then shows a toast
 * from onPostExecute on the main thread.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.os.AsyncTask;

import com.renrerix.marriagescoring.manager.storage.FilePrefrences;

import java.util.ArrayList;

/**
 * Empties the kept copies of the lonely list and its chats, which the list shows before it has
 * loaded them again.
 */
class ClearCacheTask extends AsyncTask<Void, Void, Void> {
	private final LoneSetActivity activity;

	ClearCacheTask(LoneSetActivity context, LoneSetActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		FilePrefrences.saveObject("showLonelyChat", new ArrayList<Object>());
		FilePrefrences.saveObject("showLonelyList", new ArrayList<Object>());
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.showToast("缓存已清除");
	}
}

/*
 * Pages through the recommended apps PAGE_SIZE at a time. A first load replaces the adapter. An
 * update appends the next page after the last app shown, using that app's id as the cursor. After
 * each success, the list's load-more state follows res.isLast().
 */
package com.renrerix.marriagescoring.ui.activity.my;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._AppInfo;
import com.renrerix.marriagescoring.manager.http.response._AppInfoItem;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.RecommendAppAdapter;
import com.renrerix.marriagescoring.ui.model.RecommendApp;

import java.util.ArrayList;

/**
 * Loads the recommended apps, 10 at a time: the first page fills a new list, an update adds the
 * apps after the last one shown.
 */
class LoadRecommendAppsTask extends RequestTask<_AppInfo> {
	private static final int PAGE_SIZE = 10;
	private final RecommendAppActivity activity;
	private final boolean isUpdate;
	private final String lastAppId;

	LoadRecommendAppsTask(BaseActivity context, RecommendAppActivity activity, boolean isUpdate) {
		super(context);
		this.activity = activity;
		this.isUpdate = isUpdate;
		// An update needs appAdapter to exist and hold at least one app. The cursor is taken here,
		// on the calling thread, before any background work.
		lastAppId = isUpdate ? activity.appAdapter.getItem(activity.appAdapter.getCount() - 1).id : null;
	}

	@Override
	protected _AppInfo loadInThread() {
		return isUpdate ? HttpProccess.getUserHttpProccess().getApplicationInfomation(lastAppId, PAGE_SIZE)
				: HttpProccess.getUserHttpProccess().getApplicationInfomation(PAGE_SIZE);
	}

	@Override
	protected void postInUiThread(_AppInfo res) {
		super.postInUiThread(res);
		activity.refreshListView.onRefreshComplete();
		// On failure the adapter and the load-more state are left unchanged.
		if (res == null || !res.isSuccess()) {
			context.showToast("无法连接服务器");
			return;
		}
		ArrayList<RecommendApp> apps = new ArrayList<RecommendApp>();
		for (_AppInfoItem item : res.appInfo) {
			apps.add(new RecommendApp(item));
		}
		if (isUpdate) {
			activity.appAdapter.append(apps);
		} else {
			if (activity.appAdapter != null) {
				// The old adapter's onDestroy runs before it is replaced.
				activity.appAdapter.onDestroy();
			}
			activity.appAdapter = new RecommendAppAdapter(activity, apps);
			activity.listView.setAdapter(activity.appAdapter);
		}
		// Load-more stays enabled until the server marks a page as the last one.
		activity.refreshListView.hasMore(!res.isLast());
	}
}

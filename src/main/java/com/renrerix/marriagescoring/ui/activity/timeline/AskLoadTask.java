/*
 * Loads the user's questions in one of two modes chosen at construction. Without refresh, it
 * fetches the first page, builds a new adapter and caches the list under "userasks". With refresh,
 * it pages on from the last item of the existing adapter and appends. Both modes stop the pull
 * indicator, and the reply's last-page flag turns further paging on or off.
 */
package com.renrerix.marriagescoring.ui.activity.timeline;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._ConsultItem;
import com.renrerix.marriagescoring.manager.http.response._CoupInfomation;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.AskListAdapter;
import com.renrerix.marriagescoring.ui.model.AskItem;
import com.renrerix.marriagescoring.ui.model.Timeline;

import java.util.ArrayList;

/**
 * Loads the questions the user asked: the first page fills the list (and is kept for the next
 * start of the screen), a refresh adds the ones after the last one shown.
 */
class AskLoadTask extends RequestTask<_CoupInfomation> {
	/**
	 * Items asked for per request, both for the first page and for each further page.
	 */
	private static final int PAGE_SIZE = 10;
	private final UserAsksActivity activity;
	private final boolean refresh;

	AskLoadTask(BaseActivity context, UserAsksActivity activity, boolean refresh) {
		super(context);
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	protected _CoupInfomation loadInThread() {
		if (!refresh) {
			return HttpProccess.getTimelineHttpProccess().getUserConsultings(PAGE_SIZE);
		}
		// The refresh mode reads the current adapter from the background thread. It needs a first
		// page with at least one item, because the last item's id is the cursor.
		AskItem last = (AskItem) activity.asksAdapter.getItem(activity.asksAdapter.getCount() - 1);
		return HttpProccess.getTimelineHttpProccess().getUserConsultingsUpSlide(last.id, PAGE_SIZE);
	}

	@Override
	protected void postInUiThread(_CoupInfomation res) {
		super.postInUiThread(res);
		activity.refreshList.onRefreshComplete();
		if (res == null || !res.isSuccess()) {
			context.showToast("无法连接服务器");
			return;
		}
		// Items are wrapped in the order the server sent them, so the list keeps that order.
		ArrayList<Timeline> asks = new ArrayList<Timeline>();
		for (_ConsultItem item : res.consultings) {
			asks.add(new AskItem(item));
		}
		if (refresh) {
			activity.asksAdapter.append(asks);
		} else {
			// Only the first page is cached, so the cache holds at most one page and each full
			// load overwrites it.
			FilePrefrences.saveObject("userasks", asks);
			activity.asksAdapter = new AskListAdapter(activity, asks);
			activity.contentListView.setAdapter(activity.asksAdapter);
		}
		// hasMore is the inverse of the reply's last-page flag, so a last page turns pull-up
		// paging off.
		activity.refreshList.hasMore(!res.isLast());
	}
}

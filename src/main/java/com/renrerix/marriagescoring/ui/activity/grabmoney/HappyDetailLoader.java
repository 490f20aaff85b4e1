/*
 * Fetches a page of replies for activity.topic.id off the UI thread. On the UI thread it turns
 * coaxInfo into HongBaoReply rows and updates the topic's grabCount and the activity's canGrab. It
 * refreshes the grab status when showShare is set, then fills the adapter and calls onDataLoaded.
 * A null or unsuccessful response, or one with no datasource, only shows the error toast. The
 * refresh spinner stops in every case.
 */
package com.renrerix.marriagescoring.ui.activity.grabmoney;

import java.util.ArrayList;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response2._CoaxReply;
import com.renrerix.marriagescoring.manager.http.response2._CoaxReplyItemDataSource;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.GrabDetailAdapter;
import com.renrerix.marriagescoring.ui.model.HongBaoReply;

/**
 * Loads the replies to the envelope request (clearOld: a pull from the bottom, the page after the
 * rows shown) with the envelopes left and whether this user has replied, who may then grab no more.
 */
class HappyDetailLoader extends RequestTask<_CoaxReply> {
	private final HappyDetailActivity activity;
	private final boolean clearOld;

	HappyDetailLoader(BaseActivity context, HappyDetailActivity activity, boolean clearOld) {
		super(context);
		this.activity = activity;
		this.clearOld = clearOld;
	}

	@Override
	protected _CoaxReply loadInThread() {
		// With clearOld the adapter must already exist, since its count picks the page. The first
		// load asks for page 1, while the adapter may still be null.
		int page = clearOld ? LoadHappyListTask.nextPage(activity.adapter.getCount()) : 1;
		return HttpProccess.getHappyHttpProccess().alipaySave(activity.topic.id, page, LoadHappyListTask.PAGE_SIZE);
	}

	@Override
	protected void postInUiThread(_CoaxReply res) {
		super.postInUiThread(res);
		activity.pullRefreshList.onRefreshComplete();
		if (res == null || !res.isSuccessNew() || res.datasource == null) {
			context.ToastError();
			return;
		}
		ArrayList<HongBaoReply> list = new ArrayList<HongBaoReply>();
		// A missing coaxInfo gives an empty list rather than an error, so grabCount and canGrab
		// are still updated.
		if (res.datasource.coaxInfo != null) {
			for (_CoaxReplyItemDataSource item : res.datasource.coaxInfo) {
				list.add(new HongBaoReply(item));
			}
		}
		activity.topic.grabCount = res.datasource.grabCount;
		// canGrab can only change from true to false here. Once it is false, later loads never
		// turn it back on.
		activity.canGrab = activity.canGrab && res.datasource.canReply();
		if (activity.showShare) {
			activity.showGrabStatus(activity.topic.isFinished());
		}
		if (clearOld) {
			if (list.isEmpty()) {
				context.showToast("亲，没有更多了");
			}
			activity.adapter.append(list);
		} else if (activity.adapter == null) {
			activity.adapter = new GrabDetailAdapter(activity, list);
			activity.contentListView.setAdapter(activity.adapter);
		} else {
			activity.adapter.refresh(list);
		}
		activity.onDataLoaded();
	}
}

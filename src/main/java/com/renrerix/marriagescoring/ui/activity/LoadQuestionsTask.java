/*
 * Fetches one page of at most NUM questions on a worker thread and turns it into AskItems on the
 * UI thread. A continued load asks for the questions after the adapter's last item and appends
 * them. A first load gets the page together with the expert head, stores both through
 * FilePrefrences, rebuilds the adapter and the head, and shows the empty button if nothing came.
 * Every outcome, a lost network included, ends the list's refresh indicator.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.view.View;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._Consult;
import com.renrerix.marriagescoring.manager.http.response._ConsultItem;
import com.renrerix.marriagescoring.manager.http.response._CoupInfomation;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.ui.adapter.AskListAdapter;
import com.renrerix.marriagescoring.ui.model.AskItem;
import com.renrerix.marriagescoring.ui.model.Timeline;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the questions of the ask screen: the first page with the answerer's head (kept for the
 * next start), or the page after the last question shown.
 */
class LoadQuestionsTask extends RequestTask<BaseHttpResponse> {
	/**
	 * Page size sent with both requests.
	 */
	private static final int NUM = 10;
	private final Main_AskActivity activity;
	/**
	 * continued selects paging from the last shown question; top only adds the success toast after
	 * a first load.
	 */
	private final boolean continued, top;

	LoadQuestionsTask(BaseActivity context, Main_AskActivity activity, boolean continued, boolean top) {
		super(context);
		this.activity = activity;
		this.continued = continued;
		this.top = top;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		if (continued) {
			// The adapter's last item is the paging key, so a continued load presumes at least one
			// question is already shown.
			AskItem last = (AskItem) activity.questionAdapter.getItem(activity.questionAdapter.getCount() - 1);
			return HttpProccess.getConsultHttpProccess().getNewConsultings(last.id, NUM);
		}
		return HttpProccess.getConsultHttpProccess().getCoupInfomation(NUM);
	}

	@Override
	protected void onNetDisConnected() {
		super.onNetDisConnected();
		activity.questionList.onRefreshComplete();
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		activity.questionList.onRefreshComplete();
		// A null or failed response leaves the list and the stored copy as they were.
		if (res == null || !res.isSuccess()) {
			context.showToast("加载失败，请稍后重试！");
			return;
		}
		List<_ConsultItem> items;
		// The response type tells which request answered: _Consult comes from paging,
		// _CoupInfomation from the first page, and only the latter carries expertInfo.
		if (res instanceof _Consult) {
			items = ((_Consult) res).consultings;
			activity.questionList.hasMore(!((_Consult) res).isLast());
		} else {
			items = ((_CoupInfomation) res).consultings;
			activity.questionList.hasMore(!((_CoupInfomation) res).isLast());
			activity.consultHead = ((_CoupInfomation) res).expertInfo;
		}
		ArrayList<AskItem> asks = new ArrayList<AskItem>();
		// A null consultings list is treated as an empty page.
		for (int i = 0; items != null && i < items.size(); i++) {
			asks.add(new AskItem(items.get(i)));
		}
		if (continued) {
			// An empty continued page only toasts; hasMore was already set from isLast above.
			if (asks.isEmpty()) {
				context.showToast("已全部加载完毕！");
			}
			activity.questionAdapter.append(new ArrayList<Timeline>(asks));
			activity.questionAdapter.notifyDataSetChanged();
			return;
		}
		// Both keys are overwritten on every successful first load; consultHead has already been
		// replaced just above.
		FilePrefrences.saveObject("Ask_Content", asks);
		FilePrefrences.saveObject("Ask_Head", activity.consultHead);
		activity.questionAdapter = new AskListAdapter(activity, asks);
		activity.listView.setAdapter(activity.questionAdapter);
		activity.bindHeadInfo();
		// For example, a first page with 0 items shows the empty button and one with 3 items hides
		// it.
		activity.emptyButton.setVisibility(asks.isEmpty() ? View.VISIBLE : View.GONE);
		if (top) {
			context.showToast("刷新成功！");
		}
	}
}

/*
 * Fetches help-choice polls off the UI thread and converts them to HelpChoice there too, so
 * postInUiThread only receives a list or null. A non-silent load saves that list with
 * FilePrefrences in the background before it reaches the screen; a silent one pages on after the
 * adapter's last item. On the UI thread the list is appended, builds a new adapter, or replaces
 * the adapter's rows.
 */
package com.renrerix.marriagescoring.ui.activity.social;

import java.util.ArrayList;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._HelpChoiceInfo;
import com.renrerix.marriagescoring.manager.http.response._HelpChoiceItem;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.HelpChoiceAdapter;
import com.renrerix.marriagescoring.ui.model.HelpChoice;

/**
 * Loads everyone's polls: the newest, in place of those shown and of the copy the screen opens
 * with, or (silent, a pull from the bottom) those after the last one shown.
 */
class HelpChoiceLoader extends RequestTask<ArrayList<HelpChoice>> {
	/**
	 * Number of polls asked per page.
	 */
	static final int PAGE_SIZE = 10;
	private final HelpChoiceActivity activity;
	private final boolean silent;

	HelpChoiceLoader(BaseActivity context, HelpChoiceActivity activity, boolean silent) {
		super(context);
		this.activity = activity;
		this.silent = silent;
	}

	@Override
	protected ArrayList<HelpChoice> loadInThread() {
		// A silent load reads the last poll's id from the adapter, so it needs an adapter with at
		// least one row.
		_HelpChoiceInfo info = silent ? HttpProccess.getHelpChoiceHttpProccess().getHelpMeChooseInfomationUpSlide(
				((HelpChoice) activity.adapter.getItem(activity.adapter.getCount() - 1)).id, PAGE_SIZE, false)
				: HttpProccess.getHelpChoiceHttpProccess().getHelpMeChooseInfomation(PAGE_SIZE, false);
		// A null answer or a null body becomes null, which the UI side shows as an error.
		if (info == null || info.helpMeChooseInfo == null) {
			return null;
		}
		ArrayList<HelpChoice> list = new ArrayList<HelpChoice>();
		for (_HelpChoiceItem item : info.helpMeChooseInfo.helpMeChoose) {
			list.add(new HelpChoice(item));
		}
		if (!silent) {
			// Only a first page is saved; appended pages are not.
			FilePrefrences.saveObject("getHelpMeChooseInfomation", list);
		}
		return list;
	}

	@Override
	protected void postInUiThread(ArrayList<HelpChoice> list) {
		super.postInUiThread(list);
		activity.refreshList.onRefreshComplete();
		// null covers both no answer and a body without polls.
		if (list == null) {
			context.ToastError();
		} else if (silent) {
			if (list.isEmpty()) {
				context.showToast("亲，没有更多了");
			}
			activity.adapter.append(list);
			// Appended and refreshed rows need notifyDataSetChanged; a new adapter is drawn by
			// setAdapter.
			activity.adapter.notifyDataSetChanged();
		} else if (activity.adapter == null) {
			activity.adapter = new HelpChoiceAdapter(activity, list);
			activity.contentListView.setAdapter(activity.adapter);
		} else {
			activity.adapter.refresh(list);
			activity.adapter.notifyDataSetChanged();
		}
	}
}

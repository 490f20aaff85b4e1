/*
 * Fetches a page of envelope requests off the UI thread and turns them into HongBao objects. A
 * first-page load also saves the list under "showCoaxMeUser" with FilePrefrences. On the UI thread
 * it stops the pull spinner, then appends to, creates or refreshes the UserListAdapter. PAGE_SIZE
 * and nextPage are also used by CommentLoader and HappyDetailLoader, so changing the page size
 * changes paging on all three screens.
 */
package com.renrerix.marriagescoring.ui.activity.grabmoney;

import java.util.ArrayList;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response2._CoaxItem;
import com.renrerix.marriagescoring.manager.http.response2._CoaxItemDataSource;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.UserListAdapter;
import com.renrerix.marriagescoring.ui.model.HongBao;

/**
 * Loads the red-envelope requests: the first page, which replaces the list and the copy the screen
 * opens with, or (hasEmpty, a pull from the bottom) the page after the rows shown.
 */
class LoadHappyListTask extends RequestTask<ArrayList<HongBao>> {
	static final int PAGE_SIZE = 10;
	private final HappyListActivity activity;
	private final boolean hasEmpty;

	LoadHappyListTask(BaseActivity context, HappyListActivity activity, boolean hasEmpty) {
		super(context);
		this.activity = activity;
		this.hasEmpty = hasEmpty;
	}

	/** The page after count rows, a part-filled last page counting as read. */
	static int nextPage(int count) {
		// Rounds count up to whole pages, then adds one. Count 0 gives page 1, 10 gives 2, and 11
		// gives 3, because the part-filled page 2 is taken as fully read.
		return (count + PAGE_SIZE - 1) / PAGE_SIZE + 1;
	}

	@Override
	protected ArrayList<HongBao> loadInThread() {
		_CoaxItem res = HttpProccess.getHappyHttpProccess().showCoaxMeUser(hasEmpty ? nextPage(activity.adapter.getCount()) : 1,
				PAGE_SIZE);
		if (res == null || !res.isSuccessNew() || res.datasource == null) {
			return null;
		}
		ArrayList<HongBao> list = new ArrayList<HongBao>();
		for (_CoaxItemDataSource item : res.datasource) {
			list.add(new HongBao(item));
		}
		// Only first-page results are saved. Bottom pulls leave the stored copy unchanged.
		if (!hasEmpty) {
			FilePrefrences.saveObject("showCoaxMeUser", list);
		}
		return list;
	}

	@Override
	protected void postInUiThread(ArrayList<HongBao> list) {
		super.postInUiThread(list);
		activity.pullListView.onRefreshComplete();
		if (list == null) {
			context.ToastError();
		} else if (hasEmpty) {
			// An empty page means there are no more rows. The toast says so, and append still runs
			// with nothing to add.
			if (list.isEmpty()) {
				context.showToast("亲，没有更多了");
			}
			activity.adapter.append(list);
			activity.adapter.notifyDataSetChanged();
		} else if (activity.adapter == null) {
			activity.adapter = new UserListAdapter(activity, list);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.refresh(list);
			activity.adapter.notifyDataSetChanged();
		}
	}
}

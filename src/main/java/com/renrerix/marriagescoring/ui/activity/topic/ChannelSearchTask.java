/*
 * Searches channels for the key given at construction, asking for at most 20 results. The result
 * adapter is made once, on the first search, and reused afterwards. Each reply replaces the
 * adapter's data and sets whether the empty notice shows.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import android.view.View;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._Channel;
import com.renrerix.marriagescoring.manager.http.response._ChannelItem;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.ChannelAdapter;
import com.renrerix.marriagescoring.ui.model.Channel;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the channels whose name or theme holds the word; none found shows the empty notice.
 */
class ChannelSearchTask extends RequestTask<_Channel> {
	private final ChannelSearchActivity activity;
	private final String key;

	ChannelSearchTask(BaseActivity context, ChannelSearchActivity activity, String key) {
		super(context);
		this.activity = activity;
		this.key = key;
	}

	@Override
	protected _Channel loadInThread() {
		return HttpProccess.getChannelHttpProccess().getChannelInfomationByNames(key, 20);
	}

	@Override
	protected void postInUiThread(_Channel res) {
		super.postInUiThread(res);
		List<Channel> channels = new ArrayList<Channel>();
		// The loop's guards make a null reply or a null channel list count as zero results, so
		// such a load shows the empty notice and no error toast.
		for (int i = 0; res != null && res.channels != null && i < res.channels.size(); i++) {
			// Every entry is cast to _ChannelItem, so the reply's list is expected to hold only
			// that type.
			channels.add(new Channel((_ChannelItem) res.channels.get(i)));
		}
		// Built only on the first search; later searches reuse it, and it keeps the search theme.
		if (activity.resultAdapter == null) {
			activity.resultAdapter = new ChannelAdapter(activity);
			activity.resultAdapter.setTheme(ChannelAdapter.THEME_SEARCH);
			activity.resultList.setAdapter(activity.resultAdapter);
		}
		// The data is replaced, not merged, and notifyDataSetChanged then makes the list redraw
		// with the new rows.
		activity.resultAdapter.setDatas(channels);
		activity.resultAdapter.notifyDataSetChanged();
		// The notice shows exactly when the new list is empty and is hidden otherwise, so it does
		// not stay on from an earlier empty search.
		activity.emptyView.setVisibility(channels.isEmpty() ? View.VISIBLE : View.GONE);
	}
}

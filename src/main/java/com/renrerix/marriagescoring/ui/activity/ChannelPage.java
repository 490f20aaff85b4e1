package com.renrerix.marriagescoring.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpChannelProccess;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._Channel;
import com.renrerix.marriagescoring.manager.http.response._ChannelItem;
import com.renrerix.marriagescoring.ui.activity.met.ActivityTopic;
import com.renrerix.marriagescoring.ui.adapter.ChannelAdapter;
import com.renrerix.marriagescoring.ui.model.Channel;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the channel tab: the hot channels or the newest, a pull from the top loads them
 * again, the end of the list loads more; a channel opens its topics.
 */
class ChannelPage implements PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener {
	private static final int NUM = 10;
	final View view;
	final ChannelAdapter adapter;
	private final Main_ChannelActivity activity;
	private final boolean newest;
	private final PullToRefreshListView list;
	private RequestTask<_Channel> task;

	ChannelPage(Main_ChannelActivity activity, boolean newest) {
		this.activity = activity;
		this.newest = newest;
		view = LayoutInflater.from(activity).inflate(R.layout.channel_main_page, null);
		list = (PullToRefreshListView) view.findViewById(R.id.channel_list);
		list.setOnRefreshListener(this);
		list.setFooterView();
		list.isAutoLoadingMore = true;
		adapter = new ChannelAdapter(activity);
		adapter.setTheme(ChannelAdapter.THEME_SEARCH);
		list.getRefreshableView().setAdapter(adapter);
		list.getRefreshableView().setOnItemClickListener(this);
		load(false);
	}

	/** A channel was created: the page loads again from the start. */
	void onItemCreated(int position) {
		load(false);
	}

	@Override
	public void onRefresh() {
		load(!list.hasPullFromTop());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		ActivityTopic.showDetail(activity, adapter.getItem(position));
	}

	private void load(final boolean more) {
		if (more && adapter.isEmpty()) {
			list.onRefreshComplete();
			return;
		}
		if (task != null && task.isRunning()) {
			return;
		}
		task = new RequestTask<_Channel>(activity) {
			@Override
			protected _Channel loadInThread() {
				HttpChannelProccess http = HttpProccess.getChannelHttpProccess();
				if (more) {
					String last = adapter.getItem(adapter.getCount() - 1).id;
					return newest ? http.getChannelsUpSlideByCreateTime(last, NUM) : http.getChannelsUpSlide(last, NUM);
				}
				return newest ? http.getChannelInfomationByCreateTime(NUM) : http.getChannelInfomation(NUM);
			}

			@Override
			protected void postInUiThread(_Channel res) {
				super.postInUiThread(res);
				list.onRefreshComplete();
				if (res == null || res.channels == null) {
					return;
				}
				list.hasMore(!res.isLast());
				List<Channel> channels = new ArrayList<Channel>();
				for (_ChannelItem item : res.channels) {
					channels.add(new Channel(item));
				}
				if (more) {
					adapter.append(channels);
				} else {
					adapter.setDatas(channels);
				}
				adapter.notifyDataSetChanged();
			}
		}.start();
	}
}

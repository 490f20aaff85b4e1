/*
 * Shows the signed-in user's own topics in a pull-to-refresh list and opens a topic screen when a
 * row is tapped. onCreate builds the list and starts the first load only for a logged-in user.
 * Each pull then goes through onRefresh into refresh, which runs one background Work at a time.
 * The Work fetches 10 items on a worker thread and, back on the UI thread, either replaces the
 * adapter's rows or appends to them.
 */
package com.renrerix.marriagescoring.ui.activity.met;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._Channel;
import com.renrerix.marriagescoring.manager.http.response._ChannelItem;
import com.renrerix.marriagescoring.manager.interfaces.IAccountStateChangeListener;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.AdapterChannelMine;
import com.renrerix.marriagescoring.ui.model.Channel;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityChannelMine extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener,
		IAccountStateChangeListener {

	public static boolean refresh;

	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;

	private AdapterChannelMine mAdapter;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
	 */
	public static void showDetail(Context mContext) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(mContext, ActivityChannelMine.class);
		mContext.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_more);
		super.initActionbar();
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mListView);
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.isAutoLoadingMore = true;

		// This runs before mAdapter is created, so here it only sets the title and the adapter
		// refresh inside is skipped by its null check.
		onAccountLogin();

		mListView.setOnItemClickListener(this);
		mAdapter = new AdapterChannelMine(mContext);
		mListView.setAdapter(mAdapter);
		// A logged-out user sees the empty-view message and no request is made.
		if (!UserPrefrences.isUserLogin())
			mPullToRefreshListView.setEmptyView("亲，暂时还没有任何信息哦");
		else
			refresh(false, false);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	protected void onTitleClick(View v) {
		if (mListView != null) {
			mListView.smoothScrollToPosition(0);
		}
	}

	@Override
	public void onActionbarRightClick() {
	}

	@Override
	public void onAccountLogin() {
		mActionbar.setTitle("我的话题");
		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onAccountExit() {
	}

	@Override
	public void onAccountRegister() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Positions outside 0 to getCount()-1 are ignored, so only rows backed by adapter data
		// open a topic.
		if (position >= 0 && position < mAdapter.getCount()) {
			Channel item = mAdapter.getItem(position);
			ActivityTopic.showDetail(this, item);
		}
	}

	@Override
	public void onRefresh() {
		// A pull from the top reloads the first page and replaces the rows; any other pull loads
		// the next page and appends it.
		if (mPullToRefreshListView.hasPullFromTop())
			refresh(true, false);
		else
			refresh(false, true);
	}

	private void refresh(final boolean refresh, final boolean add) {
		// Only one Work runs at a time, and a refresh asked for while one is still running is
		// dropped, not queued.
		if (mWork == null || !mWork.isRunning()) {
			mWork = new Work<Object>() {
				@Override
				protected boolean isNetConnectioned() {
					return true;
				}

				@Override
				protected void onNetDisConnected() {
				}

				@Override
				protected void preInUiThread() {
				}

				@Override
				protected Object loadDataInThread() {
					// Only a pull-down refresh calls loadInThread directly; the first load and
					// paging leave the choice to the base Work's loadDataInThread.
					return refresh ? loadInThread() : super.loadDataInThread();
				}

				@Override
				protected void postInUiThread(Object resault) {
					super.postInUiThread(resault);
					mPullToRefreshListView.onRefreshComplete();

					List<Channel> datas = (List<Channel>) resault;
					// When paging, an empty page means nothing more to load, so a toast says all
					// is loaded and the rows stay as they were.
					if (add) {
						if (datas.size() == 0) {
							Toast("已全部加载完毕！");
						} else {
							mAdapter.append(datas);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						if (refresh)
							Toast("刷新成功！");
						// In the replace path, an empty result shows the empty-view message and
						// keeps the old rows; otherwise the rows are replaced wholesale.
						if (datas.size() == 0) {
							mPullToRefreshListView.setEmptyView("亲，暂时还没有任何信息哦");
						} else {
							mAdapter.setDatas(datas);
							mAdapter.notifyDataSetChanged();
						}
					}
				}

				@Override
				protected Object loadInThread() {
					_Channel response = null;
					List<Channel> _channels = new ArrayList<Channel>();
					if (add) {
						// Paging continues from the id of the last row shown, 10 items per
						// request; with no row shown, nothing is requested.
						if (mAdapter.getCount() == 0)
							return _channels;
						Channel channel = (Channel) mAdapter.getItem(mAdapter
								.getCount() - 1);
						response = HttpProccess.getChannelHttpProccess()
								.getMyTopicsUpSlide(channel.id, 10);
					} else
						response = HttpProccess.getChannelHttpProccess()
								.getMyTopics(10);
					// A failed request or a response without a channel list gives an empty list,
					// which postInUiThread treats like a page with no rows.
					if (response == null || response.channels == null) {
						return _channels;
					}

					// For example, with 25 rows shown, paging asks for 10 items after row 24's id;
					// if the server marks that page as last, isAutoLoadingMore is cleared.
					mPullToRefreshListView.isAutoLoadingMore = ! response.isLast();
					for (_ChannelItem channelItem : response.channels) {
						Channel channel = new Channel(channelItem);
						_channels.add(channel);
					}

					return _channels;
				}
			};
			mWork.run();
		}
	}
}

/*
 * Lists channels in a pull-to-refresh list, ordered one of two ways chosen by the showType extra,
 * and opens a channel's topic screen on tap. showDetail puts showType into the Intent, and
 * onCreate reads it back with a default of 0. onCreate then builds the list with a footer and
 * adapter theme 1 and always starts the first load. Pulls go through onRefresh into refresh, which
 * runs one background Work at a time. Its loadInThread picks one of four server calls by showType
 * and by whether it is appending, and postInUiThread replaces or appends the adapter's rows.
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
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.ChannelAdapter;
import com.renrerix.marriagescoring.ui.model.Channel;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ActivityChannelMore extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener,IAccountStateChangeListener
		 {
	
	public static boolean refresh;
	
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	
	private ChannelAdapter mAdapter;
	
	/**
	 * 0 selects getChannelInfomation and getChannelsUpSlide with the first title; any other value
	 * selects the ByCreateTime calls and the other title.
	 */
	private int showType;
	
	public static void showDetail(Context mContext,int showType) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("showType", showType);
		intent.setClass(mContext, ActivityChannelMore.class);
		mContext.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_more);
		super.initActionbar();
		
		showType = getIntent().getIntExtra("showType", 0);
		
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mListView);
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setFooterView();
		mPullToRefreshListView.isAutoLoadingMore = true;
		
		// This runs before mAdapter is created, so at this point only the title is set.
		onAccountLogin();
		
		mListView.setOnItemClickListener(this);
		mAdapter = new ChannelAdapter(mContext);
		mAdapter.setTheme(1);
		mListView.setAdapter(mAdapter);
		
		// The first load runs whether or not a user is logged in.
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
		// showType 0 gives the hot-recommendation title, and every other value gives the
		// newest-channels title.
		mActionbar.setTitle(showType==0 ? "热点推荐" : "最新频道");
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
		Channel item = (Channel) mAdapter.getItem(position);
		ActivityTopic.showDetail(this, item);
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
		// Only one Work runs at a time, and a request made while one is running is dropped.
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
					// paging defer to the base Work's loadDataInThread.
					return refresh ? loadInThread() : super.loadDataInThread();
				}

				@Override
				protected void postInUiThread(Object resault) {
					super.postInUiThread(resault);
					mPullToRefreshListView.onRefreshComplete();
					
					List<Channel> datas = (List<Channel>) resault;
					// When paging, an empty page brings an all-loaded toast and leaves the rows
					// unchanged.
					if (add) {
						if (datas.size() == 0) {
							Toast("已全部加载完毕！");
						} else {
							mAdapter.append(datas);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						// In the replace path, an empty result leaves the current rows on screen
						// and sets no empty-view message; a pull-down refresh still shows its
						// success toast first.
						if (refresh) {
							Toast("刷新成功！");
							if (datas.size() == 0)
								return;
						}
							if (datas.size() != 0) {
							mAdapter.setDatas(datas);
							mAdapter.notifyDataSetChanged();
							}
					}
				}

				@Override
				protected Object loadInThread() {
					_Channel response = null;
					List<Channel> _channels = new ArrayList<Channel>();
					// Paging continues from the last row's id, so with no rows shown it returns an
					// empty list without making a request.
					if (add && mAdapter.getCount() == 0)
						return _channels;
					// Every call asks for 10 items. For example, with 30 rows and showType 1,
					// paging calls getChannelsUpSlideByCreateTime with row 29's id, while a first
					// load with showType 0 calls getChannelInfomation.
					if (showType == 0)
						if (add) {
							Channel channel = (Channel) mAdapter
									.getItem(mAdapter.getCount() - 1);
							response = HttpProccess
									.getChannelHttpProccess()
									.getChannelsUpSlide(channel.id, 10);
						} else
							response = HttpProccess
									.getChannelHttpProccess()
									.getChannelInfomation(10);
					else if (add) {
						Channel channel = (Channel) mAdapter
								.getItem(mAdapter.getCount() - 1);
						response = HttpProccess
								.getChannelHttpProccess()
								.getChannelsUpSlideByCreateTime(channel.id, 10);
					} else
						response = HttpProccess
								.getChannelHttpProccess()
								.getChannelInfomationByCreateTime(10);
					// A failed request or a missing channel list returns an empty list, which
					// postInUiThread treats as a page with no rows.
					if (response == null || response.channels == null) {
						return _channels;
					}

					// After each usable response, isAutoLoadingMore follows the server's last-page
					// flag: it is cleared when the page is last and set again otherwise.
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

/*
 * Lists the user's channels and topics in one TimelineTopic adapter. A pull from the top reloads
 * the first ten; a pull from the bottom or auto loading asks for ten more after the last topic
 * row. Each reply is flattened into channel rows first and topic rows after, then either replaces
 * the adapter's rows or is appended. A tap opens the topic detail for topic rows and the channel
 * screen for channel rows.
 */
package com.renrerix.marriagescoring.ui.activity.met;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._ChannelItem;
import com.renrerix.marriagescoring.manager.http.response._ChannelTopic;
import com.renrerix.marriagescoring.manager.http.response._TopicItem;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.TimelineTopicAdapter;
import com.renrerix.marriagescoring.ui.model.Channel;
import com.renrerix.marriagescoring.ui.model.TimelineTopic;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 我加入的频道: the channels and topics the signed-in user took part in, with pull-down refresh and
 * pull-up paging after the last topic; the list loads only when a user is logged in.
 */
public class ActivityChannelJoin extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener {

	private PullToRefreshListView mPullToRefreshListView;
	private TimelineTopicAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_more);
		super.initActionbar();
		mActionbar.setTitle("我加入的频道");
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mListView);
		mPullToRefreshListView.setOnRefreshListener(this);
		// Auto load-more starts on and is then set from each reply's isLast flag.
		mPullToRefreshListView.isAutoLoadingMore = true;
		ListView listView = mPullToRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		mAdapter = new TimelineTopicAdapter(this, new ArrayList<TimelineTopic>()).setTopic(false);
		listView.setAdapter(mAdapter);
		// When logged out no request is made and only the empty text shows.
		if (UserPrefrences.isUserLogin())
			load(false);
		else
			mPullToRefreshListView.setEmptyView("亲，暂时还没有任何信息哦");
	}

	private void load(final boolean add) {
		// Paging needs rows to page from; with none the pull just ends.
		if (add && mAdapter.isEmpty()) {
			mPullToRefreshListView.onRefreshComplete();
			return;
		}
		new Work<_ChannelTopic>() {
			@Override
			protected void onNetDisConnected() {
				// Without a network the pull indicator is stopped and nothing else changes.
				mPullToRefreshListView.onRefreshComplete();
			}

			@Override
			protected _ChannelTopic loadInThread() {
				if (!add) {
					return HttpProccess.getChannelHttpProccess().getMyPartTopics(10);
				}
				// Pages on from the last topic row.
				String topicId = "";
				// Channel rows are skipped and the last topic row wins: rows [topic a, channel c,
				// topic b] give b; with no topic rows the id stays empty.
				for (TimelineTopic item : mAdapter.getDatas()) {
					if (item.isTopic) {
						topicId = item.id;
					}
				}
				return HttpProccess.getChannelHttpProccess().getMyPartTopicsUpSlide(topicId, 10);
			}

			@Override
			protected void postInUiThread(_ChannelTopic res) {
				super.postInUiThread(res);
				mPullToRefreshListView.onRefreshComplete();
				ArrayList<TimelineTopic> lists = new ArrayList<TimelineTopic>();
				if (res != null) {
					// The next auto load is allowed only while the server reports more pages.
					mPullToRefreshListView.isAutoLoadingMore = !res.isLast();
					if (res.channels != null) {
						for (_ChannelItem item : res.channels) {
							// Within each page channel rows come before topic rows, so an appended
							// page can put channel rows after earlier topics.
							TimelineTopic channel = new TimelineTopic(item);
							// Channel rows show their creator's name from imageUrl.
							channel.imageUrl = item.userNick;
							lists.add(channel);
						}
					}
					if (res.topics != null) {
						for (_TopicItem item : res.topics) {
							lists.add(new TimelineTopic(item));
						}
					}
				}
				// A null reply leaves lists empty, so it is handled like a page with no rows.
				if (add) {
					if (lists.size() == 0) {
						Toast("已全部加载完毕！");
					} else {
						mAdapter.append(lists);
						mAdapter.notifyDataSetChanged();
					}
				} else if (lists.size() == 0) {
					mPullToRefreshListView.setEmptyView("亲，暂时还没有任何信息哦");
				} else {
					mAdapter.setDatas(lists);
					mAdapter.notifyDataSetChanged();
				}
			}
		}.run();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or past the adapter's count are ignored.
		if (position < mAdapter.getCount()) {
			TimelineTopic item = mAdapter.getItem(position);
			if (item.isTopic) {
				ActivityTopicDetail.showDetail(this, item);
			} else {
				// Only id and name are copied; ActivityTopic fills in the head details from its
				// own first page.
				Channel channel = new Channel();
				channel.id = item.id;
				channel.name = item.name;
				ActivityTopic.showDetail(this, channel);
			}
		}
	}

	@Override
	public void onRefresh() {
		// hasPullFromTop tells a pull-down refresh from a pull-up load-more.
		if (mPullToRefreshListView.hasPullFromTop())
			load(false);
		else
			load(true);
	}

	/**
	 * This screen has no right action-bar action.
	 */
	@Override
	public void onActionbarRightClick() {
	}
}

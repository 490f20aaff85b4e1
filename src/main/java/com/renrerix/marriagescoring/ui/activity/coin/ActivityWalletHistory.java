/*
 * Shows the user's coin history as two swipeable tabs, income at position 0 and spending at
 * position 1, each an ItemView with its own pull-to-refresh list. Swipes move the tab strip
 * through checkTab and tab clicks move the pager in onTabChecked, so the two stay in step. Each
 * ItemView loads its tab's records with showUserGold when created, replaces them on a pull from
 * the top and appends the next page on a pull from the bottom. One mCurrentWork per tab lets only
 * one load of that tab run at a time. Opening the screen clears the unread bill count.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.controller.ThreadWork;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response2._ReportItem;
import com.renrerix.marriagescoring.manager.http.response2._ReportItemDataSource;
import com.renrerix.marriagescoring.manager.storage.UnreadPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.CashReportAdapter;
import com.renrerix.marriagescoring.ui.model.Channel;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包——我的
 */
public class ActivityWalletHistory extends BaseActivity implements View.OnClickListener {

	private ChannelPagerAdapter mChannelPagerAdapter;
	private ViewPager mViewPager;

	public static void showDetail(Context c) {
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setClass(c, ActivityWalletHistory.class);
		c.startActivity(i);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_cash_report);
		initActionbar();
		UnreadPrefrences.setMineBill(0);
		mViewPager = (ViewPager) findViewById(R.id.channel_viewpager);

		mChannelPagerAdapter = new ChannelPagerAdapter();
		mViewPager.setAdapter(mChannelPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Page 0 maps to the left tab, so a swipe to page 1 checks the right one.
				checkTab(position == 0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Tab labels are set before checkTab picks the starting tab.
		onAccountLogin();
		checkTab(defaultLeftChecked());
	}

	@Override
	public void onActionbarRightClick() {
		startActivity(new Intent(this, GiftRuleActivity.class));
	}

	@Override
	protected void onTabChecked(boolean isLeft) {
		if (isLeft) {
			mViewPager.setCurrentItem(0);
		} else {
			mViewPager.setCurrentItem(1);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onAccountLogin() {
		String str1 = "收入美币";
		String str2 = "支出美币";
		setTopTabContent(str1, str2);
	}

	public class ChannelPagerAdapter extends PagerAdapter {
		/**
		 * Holds the page views by position; a page that is instantiated again gets a new ItemView,
		 * which starts a new load.
		 */
		private ItemView[] items = new ItemView[2];

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			items[position] = new ItemView(position);
			((ViewPager) container).addView(items[position].getView(), 0);
			return items[position].getView();
		}

		/**
		 * Pages are not removed from the pager here, so a built page's view stays attached.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so the match is by identity.
			return view == object;
		}
	}

	public class ItemView implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {
		/**
		 * 0 lists income and 1 spending; the value is also the type sent to showUserGold.
		 */
		private int tabPosition = 0;
		private View mContainerView;
		private CashReportAdapter mAdapter;
		private PullToRefreshListView mPullToRefreshListView;
		private ListView mTopicListView;
		int count = 20;

		public void notifyChange() {
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
		}

		public void upCommentNotifyChange(int position) {
			// Stale or out-of-range positions are ignored.
			if (mAdapter != null && position >= 0 && position < mAdapter.getCount()) {
				Channel topic = mAdapter.getItem(position);
				topic.praiseComment();
				mAdapter.resetItem(position, topic);
				mAdapter.notifyDataSetChanged();
			}
		}

		public ItemView(int position) {
			tabPosition = position;
			mContainerView = LayoutInflater.from(ActivityWalletHistory.this).inflate(R.layout.item_pull2refreshview, null);
			mPullToRefreshListView = (PullToRefreshListView) mContainerView.findViewById(R.id.topic_lv_topic);
			mTopicListView = mPullToRefreshListView.getRefreshableView();
			mTopicListView.setOnItemClickListener(this);
			mPullToRefreshListView.setOnRefreshListener(this);
			// Each new page starts its first load at once, before it is shown.
			refresh(false);
		}

		public View getView() {
			return mContainerView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}

		@Override
		public void onRefresh() {
			if (mPullToRefreshListView.hasPullFromTop()) {
				refresh(true);
			} else {
				more();
			}
		}

		/**
		 * Appends the page after the rows shown, while the last load reported a further page; the
		 * page number comes from this tab's rows, as both tabs share the activity's page fields.
		 */
		private void more() {
			if (mAdapter == null || !mPullToRefreshListView.isAutoLoadingMore
					|| (mCurrentWork != null && mCurrentWork.isRunning())) {
				mPullToRefreshListView.onRefreshComplete();
				return;
			}
			mCurrentWork = new LocalWork<Object>() {
				@Override
				protected void preInUiThread() {
				}

				@Override
				protected Object loadInThread() {
					List<Channel> lists = new ArrayList<Channel>();
					// Example: with 200 rows shown and pageSize 100 the request is for page 200 /
					// 100 + 1 = 3.
					_ReportItem res = HttpProccess.getLoneHttpProccess().showUserGold(mAdapter.getCount() / pageSize + 1, pageSize, tabPosition);
					if (res != null && res.datasource != null) {
						// Set only when a response arrives, so a failed request keeps the previous
						// flag.
						mPullToRefreshListView.isAutoLoadingMore = res.hasMorePage();
						for (_ReportItemDataSource item : res.datasource) {
							lists.add(new Channel(item));
						}
					}
					// A failed request returns an empty list, so the append below adds nothing.
					return lists;
				}

				@Override
				protected void postInUiThread(Object res) {
					super.postInUiThread(res);
					mPullToRefreshListView.onRefreshComplete();
					@SuppressWarnings("unchecked")
					List<Channel> channels = (List<Channel>) res;
					mAdapter.append(channels);
					mAdapter.notifyDataSetChanged();
				}
			}.run();
		}

		/**
		 * Shared by refresh and more, so a running load of either kind blocks the other.
		 */
		protected ThreadWork<Object> mCurrentWork;

		private void refresh(final boolean refresh) {
			// pageSize is set before the busy check, so even a skipped refresh leaves it at 100
			// for later more() calls.
			pageSize = 100;
			if (mCurrentWork != null && mCurrentWork.isRunning()) {
				return;
			}
			mCurrentWork = new Work<Object>() {
				protected boolean isNetConnectioned() {
					return true;
				};

				protected void onNetDisConnected() {
					mPullToRefreshListView.onRefreshComplete();
				};

				@Override
				protected void preInUiThread() {
				}

				@Override
				protected Object loadDataInThread() {
					// A pull-to-refresh calls loadInThread directly; the first load goes through
					// the base Work's loadDataInThread instead.
					return refresh ? loadInThread() : super.loadDataInThread();
				}

				@Override
				protected void postInUiThread(Object res) {
					super.postInUiThread(res);
					mPullToRefreshListView.setEmptyView(tabPosition == 0 ? "暂时没有美币收入" : "暂时没有美币支出");
					mPullToRefreshListView.onRefreshComplete();
					// The toast follows any pull-to-refresh whatever the result, never the first
					// load.
					if (refresh)
						Toast("刷新成功！");
					@SuppressWarnings("unchecked")
					List<Channel> channels = (List<Channel>) res;
					// An empty result keeps the previous adapter and rows; a tab whose first load
					// was empty has no adapter, so more() stays off for it.
					if (channels.size() != 0) {
						mAdapter = new CashReportAdapter(ActivityWalletHistory.this, channels);
						mTopicListView.setAdapter(mAdapter);
					}
				}

				@Override
				protected Object loadInThread() {
					resetPage(false);
					List<Channel> lists = new ArrayList<Channel>();
					_ReportItem res = HttpProccess.getLoneHttpProccess().showUserGold(page, pageSize, tabPosition);
					if (res != null && res.datasource != null) {
						resetTotalPage(res);
						// Auto-loading more is switched on only when the server reports a further
						// page.
						mPullToRefreshListView.isAutoLoadingMore = res.hasMorePage();
						for (_ReportItemDataSource item : res.datasource) {
							Channel channel = new Channel(item);
							lists.add(channel);
						}
					}
					return lists;
				}
			}.run();
		}
	}
}

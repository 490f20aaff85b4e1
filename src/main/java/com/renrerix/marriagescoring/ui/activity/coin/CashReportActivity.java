/*
 * Shows an income list and an expense list of account records in a two-page ViewPager that stays
 * in step with the base class's top tabs. The intent extra under TOPIC sets the record type: 0
 * calls showRechargeGold and any other value calls showCashGold. Each page is an ItemView that
 * loads its list in its constructor. After that, a pull from the top reloads page 1 and a pull
 * from the bottom appends the next page. Each page runs only one load at a time.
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
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.CashReportAdapter;
import com.renrerix.marriagescoring.ui.model.Channel;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入支出清单
 *
 */
public class CashReportActivity extends BaseActivity implements View.OnClickListener {

	private static final String TOPIC = "topic";
	private ChannelPagerAdapter mChannelPagerAdapter;
	private ViewPager mViewPager;
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity; onCreate
	 * reads topic into type.
	 */
	public static void showDetail(Context context, int topic) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(TOPIC, topic);
		intent.setClass(context, CashReportActivity.class);
		context.startActivity(intent);
	}

	 /**
	  * type=1 兑换 ，type=0充值
	  */
	private int type=1; 
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_report);
		initActionbar();
		// A missing extra gives 1, the cash record type, and only that type gets the exchange
		// title.
		type=getIntent().getIntExtra(TOPIC, 1);
		if (type==1) {
			mActionbar.setTitle("兑换");
		}
		mViewPager = (ViewPager) findViewById(R.id.channel_viewpager);
		mChannelPagerAdapter = new ChannelPagerAdapter();
		mViewPager.setAdapter(mChannelPagerAdapter);
		// Swiping selects the left tab for page 0 and the right tab otherwise, while onTabChecked
		// moves the pager the other way.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				checkTab(arg0 == 0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Tab labels are set before the default tab is checked.
		onAccountLogin();
		checkTab(defaultLeftChecked());
	}
	
	@Override
	public void onActionbarRightClick() {
		
		this.startActivity(new Intent(this, GiftRuleActivity.class));
	}

	@Override
	protected void onTabChecked(boolean isTopic) {
		if (isTopic) {
			mViewPager.setCurrentItem(0);
		} else {
			mViewPager.setCurrentItem(1);
		}
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Labels follow type: 0 shows coin income and spending, and any other value shows cash income
	 * and spending.
	 */
	public void onAccountLogin() {
		if (type==0) {
			setTopTabContent("收入美币", "支出美币");
		}else{
			setTopTabContent("收入现金", "支出现金");
		}
		
	}

	/**
	 * Two fixed pages; the position is passed to ItemView and on to the server as the tab, 0 for
	 * the income side and 1 for the expense side.
	 */
	public class ChannelPagerAdapter extends PagerAdapter {

		private ItemView[] items = new ItemView[2];

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Each call builds a new ItemView, which starts its own first load, and stores it in
			// items by position.
			items[position] = new ItemView(position);
			((ViewPager) container).addView(items[position].getView(), 0);
			// The view itself is the page key, which isViewFromObject matches by identity.
			return items[position].getView();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}


	/**
	 * One list page: tabPosition picks income or expense in each request, and mCurrentWork lets
	 * only one load run for this page at a time.
	 */
	public class ItemView implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {

		private int tabPosition = 0;
		protected  ThreadWork<Object> mCurrentWork ;
		int count = 20;
		private PullToRefreshListView mPullToRefreshListView;
		private View mContainerView;
		private CashReportAdapter mAdapter;
		private ListView mTopicListView;
		// Each tab keeps its own page state, so loading or paging one tab leaves the other's page.
		private int page = 1, totalPage = Integer.MAX_VALUE;

		/**
		 * Loading more steps forward and anything else starts over: page 3 becomes 4 on a more and
		 * 1 on a refresh.
		 */
		private void resetPage(boolean isLoadingMore) {
			page = isLoadingMore ? page + 1 : 1;
		}

		private void resetTotalPage(_ReportItem res) {
			totalPage = res.getTotalPage();
		}

		/**
		 * Until a response sets totalPage, it stays Integer.MAX_VALUE, so more is allowed; on page
		 * 2 of 2 this returns false.
		 */
		private boolean hasMore() {
			return page < totalPage;
		}

		public void notifyChange() {
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}

		/**
		 * Positions outside the adapter's range are ignored; otherwise the item is marked with
		 * praiseComment, written back and redrawn.
		 */
		public void upCommentNotifyChange(int position) {
			if (mAdapter != null && position >= 0 && position < mAdapter.getCount()) {
				Channel item = mAdapter.getItem(position);
				item.praiseComment();
				mAdapter.resetItem(position, item);
				mAdapter.notifyDataSetChanged();
			}
		}
		
		public ItemView(int position) {
			tabPosition = position;
			mContainerView = LayoutInflater.from(CashReportActivity.this).inflate(R.layout.item_pull2refreshview, null);
			mPullToRefreshListView = (PullToRefreshListView) mContainerView.findViewById(R.id.topic_lv_topic);
			mTopicListView = mPullToRefreshListView.getRefreshableView();
			mTopicListView.setOnItemClickListener(this);
			mPullToRefreshListView.setOnRefreshListener(this);
			// The first load passes false, so it takes the base load path and shows no refresh
			// toast.
			refresh(false);
		}
		
		public View getView() {
			return mContainerView;
		}

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			
		}
		
		@Override
		public void onRefresh() {
			// A pull from the top reloads page 1; any other pull asks for the next page.
			if (mPullToRefreshListView.hasPullFromTop()) {
				refresh(true);
			} else {
				more();
			}
		}

		private void more() {
			
			// If there is no list yet, the list is empty or the last page has been reached, the
			// pull indicator is closed and no request is made.
			if (mAdapter==null||mAdapter.isEmpty()||!hasMore()) {
				mPullToRefreshListView.onRefreshComplete();
				return;
			}
			
			// A second pull while a load is running makes no new request.
			if ((mCurrentWork != null && mCurrentWork.isRunning()))
				return;
			mCurrentWork = new ThreadWork<Object>() {

				@Override
				protected void preInUiThread() {
				}

				
				// This tab's page state is shared with its refresh path, and resetPage(true) is
				// called before the request so this load asks for the next page instead of the first.
				@Override
				protected Object loadDataInThread() {
					resetPage(true);
					_ReportItem res=null;
					List<Channel> lists = new ArrayList<Channel>();
					if (type==0) {
						res = HttpProccess.getLoneHttpProccess().showRechargeGold(page, pageSize, tabPosition);
					}else{
						res = HttpProccess.getLoneHttpProccess().showCashGold(page, pageSize, tabPosition);
					}
					
					if (res == null || res.datasource == null) {
						// A failed load goes back a page, so the next one asks for this page again.
						page--;
						return lists;
					}

					// The flag is set true when the server reports no further page, and totalPage
					// then limits later more calls.
					mPullToRefreshListView.isAutoLoadingMore = res.hasMorePage() ? false : true;
					resetTotalPage(res);

					// Each record is wrapped in a Channel for the adapter.
					for (_ReportItemDataSource item : res.datasource) {
						Channel channel = new Channel(item);
						lists.add(channel);
					}
					return lists;
				}
				
				@Override
				protected void postInUiThread(Object res) {
					// A failed request also returns an empty list, so it too shows the all-loaded
					// toast; otherwise the new rows are appended to the existing adapter.
					mPullToRefreshListView.onRefreshComplete();
					List<Channel> items = (List<Channel>) res;
					if (items.size() == 0)
						Toast("已全部加载完毕！");
					else {
						mAdapter.append(items);
						mAdapter.notifyDataSetChanged();
					}
				}
			}.run();
		}
		
		private void refresh(final boolean refresh) {
			// Sets pageSize to 100 before every refresh; more reuses that size for later pages.
			pageSize = 100;
			if ((mCurrentWork != null && mCurrentWork.isRunning()))
				return;
			mCurrentWork = new Work<Object>() {

				@Override
				protected boolean isNetConnectioned() {
					return true;
				}
				
				@Override
				protected void onNetDisConnected() {
					mPullToRefreshListView.onRefreshComplete();
				}
				
				@Override
				protected void preInUiThread() {

				}

				@Override
				protected Object loadDataInThread() {
					// A pull refresh loads directly through loadInThread, while the first load
					// goes through the base Work.loadDataInThread.
					if (refresh)
						return this.loadInThread();
					else
						return super.loadDataInThread();
				}

				@Override
				protected Object loadInThread() {
					// Always requests page 1, so a failure needs no page rollback.
					resetPage(false);
					_ReportItem res=null;
					List<Channel> lists = new ArrayList<Channel>();
					if (type==0) {
						res = HttpProccess.getLoneHttpProccess().showRechargeGold(page, pageSize, tabPosition);
					}else{
						res = HttpProccess.getLoneHttpProccess().showCashGold(page, pageSize, tabPosition);
					}
					
					// On failure totalPage keeps its previous value and the list comes back empty.
					if (res == null || res.datasource == null) {
						return lists;
					}

					resetTotalPage(res);
					mPullToRefreshListView.isAutoLoadingMore = res.hasMorePage() ? false : true;
					for (_ReportItemDataSource item : res.datasource) {
						Channel channel = new Channel(item);
						lists.add(channel);
					}
					return lists;
				}

				@Override
				protected void postInUiThread(Object res) {
					super.postInUiThread(res);
					// The empty-view text depends on type and tab; for example, type 0 on tab 1
					// gives the recharge-coin expense message.
					String blankEmpty="";
					if (type==0) {
						blankEmpty=(tabPosition == 0 ? "暂时没有您的充值美币收入" : "暂时没有您的充值美币支出");
					}else{
						blankEmpty=(tabPosition == 0 ? "暂时没有您的现金积分收入" : "暂时没有您的现金积分支出");
					}
					mPullToRefreshListView.setEmptyView(blankEmpty);
					mPullToRefreshListView.onRefreshComplete();
					if (refresh)
						Toast("刷新成功！");
					List<Channel> lists = (List<Channel>) res;
					// An empty result keeps the previous adapter; on the first load mAdapter stays
					// null, and more then treats the page as having nothing to extend.
					if (lists.size() != 0) {
						mAdapter = new CashReportAdapter(CashReportActivity.this, lists);
						mTopicListView.setAdapter(mAdapter);
					}
				}
			}.run();
		}
	}
}

/*
 * Shows the user's coin income and expense records in a pull-to-refresh list, twenty entries per
 * request. onCreate wires the list and loads page one, and onRefresh chooses between reloading
 * from page one and appending the next page. load shares the page and totalPage counters with its
 * background work: a first-page result replaces the adapter, a later page is appended to it, and
 * the totalPage from each successful response stops further load-more requests once the last page
 * is reached.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._CashTransfer;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.CoinPayRecordAdapter;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

/**
 * 
 * @ClassName: UserBillActivity
 * @Description: 收支清单
 */
public class UserBillActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener {
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private CoinPayRecordAdapter adapter;
	/**
	 * page is the last page requested; totalPage starts at Integer.MAX_VALUE so load-more is never
	 * blocked before the first successful response sets the real count.
	 */
	int page = 1;
	int totalPage = Integer.MAX_VALUE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommendapp);
		initActionbar();
		mActionbar.setTitle("收支清单");
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.topic_lv_ask);
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		load(false);
	}

	private void load(final boolean add) {
		if (add) {
			// Once the last page is loaded, the spinner is ended without a request; e.g. page 3
			// with totalPage 3 returns here.
			if (page >= totalPage) {
				mPullToRefreshListView.onRefreshComplete();
				return;
			} else {
				// The page counter moves forward before the request; a failed load-more moves it
				// back again.
				page++;
			}
		} else {
			page = 1;
		}
		new BaseActivity.Work() {
			@Override
			protected void onNetDisConnected() {
				if (add)
					page--;
				mPullToRefreshListView.onRefreshComplete();
			}

			@Override
			protected Object loadInThread() {
				return HttpProccess.getCoinHttpProccess().showCashGold(page, 20);
			}

			@Override
			protected void postInUiThread(Object res) {
				super.postInUiThread(res);
				mPullToRefreshListView.onRefreshComplete();
				// Undoes the earlier increment when an append did not get a successful
				// _CashTransfer, so the next pull asks for the same page again.
				if (add && !(res instanceof _CashTransfer && ((_CashTransfer) res).isSuccessNew()))
					page--;
				if (res != null && res instanceof _CashTransfer) {
					_CashTransfer info = (_CashTransfer) res;
					if (info.isSuccessNew()) {
						totalPage = info.getTotalPage();
						if (add) {
							// onRefresh asks for an append only when an adapter exists, so adapter
							// is set by the time a page is appended here.
							adapter.append(info.datasource);
							adapter.notifyDataSetChanged();
						} else {
							adapter = new CoinPayRecordAdapter(UserBillActivity.this, info.datasource);
							mListView.setAdapter(adapter);
						}
					}
				}
			}
		}.run();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onActionbarRightClick() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// adapter stays null until a first-page load succeeds.
		if (adapter != null)
			adapter.onDestroy();
	}

	@Override
	public void onRefresh() {
		// A pull from the top, or having no adapter yet, restarts from page one; any other pull
		// appends the next page.
		if (mPullToRefreshListView.hasPullFromTop() || adapter == null) {
			load(false);
		} else {
			load(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}

/*
 * Shows the user's coin exchange records in a list, with an empty-state panel and a button that
 * opens the coin mall. refresh shows the loading view, fetches all records in the background and,
 * on a successful response, builds a fresh adapter and shows the empty panel only when that
 * adapter has no items.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._CoinExchangeRecord;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.CoinBuyRecordAdapter;

/**
 * 
 * @ClassName: UserBuyRecordActivity
 * @Description: 兑换记录
 * 
 */
public class UserBuyRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	ListView goodsView;
	CoinBuyRecordAdapter mCoinGoodsAdapter;
	LinearLayout emptyView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userbuyrecord);
		initActionbar();
		mActionbar.setTitle("兑换记录");
		goodsView = (ListView) findViewById(R.id.coinrecord_lv_goods);
		emptyView = (LinearLayout) findViewById(R.id.coinrecord_ll_bottom);
		// Hidden at start so the empty panel appears only after a successful response with no
		// records, not while loading or after a failure.
		emptyView.setVisibility(View.GONE);
		goodsView.setOnItemClickListener(this);
		findViewById(R.id.coinrecord_btn_gotoshop).setOnClickListener(this);
		refresh();
	}

	/**
	 * Each call builds a new adapter from the full response rather than appending, so calling it
	 * again reloads the whole list.
	 */
	public void refresh() {
		new BaseActivity.Work(){
			@Override
			protected void preInUiThread() {
				showLoadingView();
			}

			@Override
			protected Object loadInThread() {
				return HttpProccess.getCoinHttpProccess().getExchangeAwardInfomationByUserId();
			}

			@Override
			protected void postInUiThread(Object res) {
				super.postInUiThread(res);
				// A null, failed or differently typed response leaves the current list and panel
				// as they were.
				if (res != null && res instanceof _CoinExchangeRecord) {
					_CoinExchangeRecord response = (_CoinExchangeRecord) res;
					if (response.isSuccess()) {
						mCoinGoodsAdapter = new CoinBuyRecordAdapter(UserBuyRecordActivity.this, response.exchangeAwardList);
						goodsView.setAdapter(mCoinGoodsAdapter);
						if (mCoinGoodsAdapter.isEmpty()) {
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.GONE);
						}
					}
				}
			}
		}.run();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onActionbarRightClick() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.coinrecord_btn_gotoshop:
				// Opens the mall and finishes this screen, so going back from the mall does not
				// return to this list.
				startActivity(new Intent(this, ActivityCoinMall.class));
				this.finish();
				break;
		}
	}
}

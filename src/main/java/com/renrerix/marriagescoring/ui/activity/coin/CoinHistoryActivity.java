/*
 * Shows the user's points record and reloads it on every resume. The screen shows totals, today's
 * entries and a list of goods the points can buy or are closest to buying. The right action-bar
 * button either signs in or opens the coin mall, depending on isSignIn. Each refresh takes
 * isSignIn from the record adapter, and a repeated sign-in sets it true. A successful sign-in
 * calls refresh again so that the totals and the button label update.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._CoinMallItem;
import com.renrerix.marriagescoring.manager.http.response._CoinRecord;
import com.renrerix.marriagescoring.manager.http.response._CoinSign;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.CoinGoodsAdapter;
import com.renrerix.marriagescoring.ui.adapter.CoinRecordAdapter;

import java.util.ArrayList;

public class CoinHistoryActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView mTodayView;
	private TextView mLastView;
	private ImageView ruleView;
	private TextView mDesView;
	private CoinRecordAdapter goodsAdapter;
	/**
	 * Sets both the right button's action and its label: mall when true, sign-in when false.
	 */
	private boolean isSignIn = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coinhistory);
		initActionbar();
		mActionbar.setTitle("积分记录");
		mActionbar.setRightText("签到");
		
		mLastView = (TextView) findViewById(R.id.coinhistory_tv_last);
		mTodayView = (TextView) findViewById(R.id.coinhistory_tv_today);
		mDesView = (TextView) findViewById(R.id.coinhistory_tv_des);
		goodsView = (ListView) findViewById(R.id.coinhistory_lv_history);
		historyView = (ListView) findViewById(R.id.coinhistory_lv_canbuy);
		historyView.setOnItemClickListener(this);
		findViewById(R.id.coinhistory_btn_gotoshop).setOnClickListener(this);
		findViewById(R.id.coinhistory_btn_gotoshare).setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (ruleView != null) {
			ruleView.setImageBitmap(null);
			ruleView = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here updates the totals after returning from the mall or invite screens.
		refresh();
	}
	
	@Override
	public void onActionbarRightClick() {
		if(isSignIn)
		ActivityCoinMall.show(this, 1);
		else
		new Work<Object>() {

			@Override
			protected void preInUiThread() {
				showLoadingView("签到中...");
			}

			@Override
			protected Object loadDataInThread() {
				return HttpProccess.getCoinHttpProccess().getSignIn();
			}

			@Override
			protected void postInUiThread(Object res) {
				super.postInUiThread(res);
				if (res == null ||
						!(res instanceof _CoinSign)) 
					return ;
				_CoinSign response = (_CoinSign) res;
				if (!response.isSuccess()) 
					return ;
				// A value of "0" means today's sign-in was already done, so the mall opens and the
				// button switches to it; any other value counts as a new sign-in.
				if(response.isSignIn.equals("0"))
				{
				  Toast("今天已经签到过了！");
				  ActivityCoinMall.show(CoinHistoryActivity.this, 1);
				  isSignIn = true ;
				  mActionbar.setRightText(isSignIn ? "商城" : "签到");  
				}
				else
				{	int i = 1 ;
					// The day count shown is signInDays plus one, so "4" gives 5; text that does
					// not parse leaves 1.
					try {
						 i = Integer.parseInt(response.signInDays) + 1 ;
					} catch (Exception e) {
					}
				  Toast("签到成功！已成功连续签到" + i + "天");
				  refresh() ;
				}
			}
		}.run();
	}
	
	public void refresh() {
		// If a refresh is already running, this call does nothing.
		if (mWork != null && mWork.isRunning())
			return;
		mWork = new Work<Object>() {

			@Override
			protected void preInUiThread() {
			}

			@Override
			protected Object loadInThread() {
				return HttpProccess.getCoinHttpProccess().getIntegralRecord();
			}

			@Override
			protected void onNetDisConnected() {
				super.onNetDisConnected();
			}

			@Override
			protected void postInUiThread(Object res) {
				super.postInUiThread(res);
				if (res == null || 
						!(res instanceof _CoinRecord))
					return;

				_CoinRecord response = (_CoinRecord) res;

				if (!response.isSuccess()) {
					return ;
				}
				mLastView.setText(response.lastIntegral + "美币");
				mTodayView.setText(response.totalIntegral + "美币");
				goodsAdapter = new CoinRecordAdapter(CoinHistoryActivity.this,
						response.todayIntegralList);
				goodsView.setAdapter(goodsAdapter);
				// The sign-in state comes from today's record entries through the adapter's
				// isSignIned.
				isSignIn = goodsAdapter.isSignIned();
				CoinGoodsAdapter mAdapter = null;
				// There are three cases: goods the points can already buy; else the first good
				// still out of reach, with the gap to it; else an empty list.
				if (response.canExchangeAwardList != null && response.canExchangeAwardList.size() > 0)
				{  
				   mDesView.setText("您的积分可以兑换以下商品");
				   mAdapter = new CoinGoodsAdapter(CoinHistoryActivity.this,
						response.canExchangeAwardList);
				   historyView.setAdapter(mAdapter);
				}
				else if(response.WillExchangeAwardList != null && response.WillExchangeAwardList.size() > 0)
				{
				   _CoinMallItem item = response.WillExchangeAwardList.get(0) ;
				   // Text that is not a whole number leaves the gap line out. Example: worth 500 and
				   // total 320 shows a gap of 180.
				   try {
				   int i = Integer.parseInt(item.worth) ;
				   int i2 = Integer.parseInt(response.totalIntegral) ;
				   mDesView.setText("您离兑换"+item.names+"还差"+(i-i2)+"美币");
				   } catch (NumberFormatException e) {
				   }
				   mAdapter = new CoinGoodsAdapter(CoinHistoryActivity.this,
						response.WillExchangeAwardList);
				}
				else {
				  mAdapter = new CoinGoodsAdapter(CoinHistoryActivity.this,
							new ArrayList<_CoinMallItem>());
				}
				// Every branch ends here, so the goods list always gets an adapter that carries
				// the current total.
				mAdapter.setCoin(response.totalIntegral);
				historyView.setAdapter(mAdapter);
				mActionbar.setRightText(isSignIn ? "商城" : "签到");  
			}
		}.run();
	}
	
	@Override
	public void onClick(View v) {
		// The shop button opens the coin mall and the share button opens the invite screen; other
		// views do nothing.
		switch (v.getId()) {
		case R.id.coinhistory_btn_gotoshop:
			startActivity(new Intent(this, ActivityCoinMall.class));
			break;
		case R.id.coinhistory_btn_gotoshare:
			startActivity(new Intent(this,InviteFriendsActivity.class));
			break;
		}
	}

	/**
	 * goodsView shows today's record entries and historyView shows the goods; only historyView has
	 * the item listener, and its handler is empty.
	 */
	ListView goodsView, historyView;


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
}

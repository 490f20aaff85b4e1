/*
 * Shows one of two goods lists chosen by the type extra. A type above 0 (default 1) shows the
 * points mall with its exchange history; 0 or below shows virtual goods with a recharge action and
 * a link to the user's goods. getData picks the visible views for the type, then either reuses a
 * cached adapter or calls refresh or refreshVirtual. Those two fetch 100 items through LocalWork
 * and then create or update the adapter. A Handler loop started in onCreate slowly scrolls the
 * history list until onDestroy clears it.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._CoinMall;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.adapter.CoinGoodsAdapter;
import com.renrerix.marriagescoring.ui.adapter.CoinHistoryAdapter;

/**
 * 积分商城
 */
public class ActivityCoinMall extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{

	private static String KEY = "key";
	
	int type = 1;
	String friendId;//好友id
	View leftView;
	View goodView;
	ListView goodsView;
	ListView historyView;
	ListView virtualView;
	CoinHistoryAdapter historyAdapter;

	/**
	 * friId is kept for the user-goods link; the two-argument overload passes null.
	 */
	public static void show(Context context,int type,String friId) {
		Intent intent = new Intent(context,ActivityCoinMall.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(KEY, type);
		intent.putExtra("friId", friId);
		context.startActivity(intent);
	}
	
	public static void show(Context context,int type) {
		show(context, type,null);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coinmall);
		initActionbar();
		type = getIntent().getIntExtra(KEY, 1);
		friendId = getIntent().getStringExtra("friId");
		leftView = findViewById(R.id.coinmall_sv);
		goodView = findViewById(R.id.coinmall_tv_usergood);
		goodsView  = (ListView)findViewById(R.id.coinmall_lv_goods);
		historyView = (ListView)findViewById(R.id.coinmall_lv_history);
		virtualView = (ListView)findViewById(R.id.coinmall_lv_virtual);
		// The description and the record button stay hidden until refresh gets a successful
		// response.
		findViewById(R.id.coinmall_tv_des).setVisibility(View.GONE);
		findViewById(R.id.coinmall_btn_gotorecord).setVisibility(View.GONE);
		goodsView.setOnItemClickListener(this);
		goodView.setOnClickListener(this);
		findViewById(R.id.coinmall_btn_gotorecord).setOnClickListener(this);
		// Only type 0 or below gets the recharge action. Its tap opens ActivityCashCharge with
		// coin 0, so that screen shows the stored balance.
		if(type <= 0)
		{
			mActionbar.setTitle("虚拟商品");
			mActionbar.setRightText("充值");
		}else {
			mActionbar.setTitle("兑换礼品");
		}
		getData();
		startAutoScroll();
	}
	
	@Override
	protected void onDestroy() {
		// Removes the pending scroll runnable; without this the self-reposting loop would keep
		// firing after the activity is gone.
		mScrollHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	private void getData()
	{
		if(type > 0)
		{
			leftView.setVisibility(View.VISIBLE);
			virtualView.setVisibility(View.GONE);
			goodView.setVisibility(View.GONE);
			goodsView.setVisibility(View.VISIBLE);
			findViewById(R.id.coinmall_ll_bottom).setVisibility(View.VISIBLE);
			if(mCoinGoodsAdapter != null)
			{
				goodsView.setAdapter(mCoinGoodsAdapter);
			}else {
				refresh();
			}
		}else {
			leftView.setVisibility(View.GONE);
			goodsView.setVisibility(View.GONE);
			virtualView.setVisibility(View.VISIBLE);
			goodView.setVisibility(View.VISIBLE);
			findViewById(R.id.coinmall_ll_bottom).setVisibility(View.GONE);
			if(mVirtualGoodsAdapter != null)
			{
				virtualView.setAdapter(mVirtualGoodsAdapter);
			}else {
				refreshVirtual();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes only once an adapter exists. Returning to the screen then updates the list and
		// balance, while the first resume leaves loading to the request getData started.
		if(type <= 0)
		{
			if(mVirtualGoodsAdapter != null)
			{
				refreshVirtual();
			}
		}else {
			if(mCoinGoodsAdapter != null)
			{
				refresh();
			}
		}
	}
	
	@Override
	public void onActionbarRightClick() {
		ActivityCashCharge.charge(this,0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	private CoinGoodsAdapter  mCoinGoodsAdapter;
	private CoinGoodsAdapter mVirtualGoodsAdapter;
	
	public void refreshVirtual()
	{
		new LocalWork<Object>() {

			@Override
			protected void preInUiThread() {
				// The loading view appears only on the first load; later refreshes update the list
				// in place.
				if(mVirtualGoodsAdapter==null)
				{
					showLoadingView();
				}
			}

			@Override
			protected Object loadInThread() {
				return HttpProccess.getCoinHttpProccess().getVirtualAwardInfomation(100);
			}

			@Override
			protected void postInUiThread(Object res) {
				super.postInUiThread(res);
				if(res != null && res instanceof _CoinMall)
				{
					_CoinMall response = (_CoinMall) res;
					if(response.isSuccess())
					{
						if(mVirtualGoodsAdapter != null)
						{
							mVirtualGoodsAdapter.setDatas(response.virtualAwardList);
							mVirtualGoodsAdapter.setCoin(response.cashGold);
							mVirtualGoodsAdapter.notifyDataSetChanged();
						}else {
							mVirtualGoodsAdapter = new CoinGoodsAdapter(ActivityCoinMall.this, response.virtualAwardList);
							mVirtualGoodsAdapter.isVirtual = true;
							mVirtualGoodsAdapter.setCoin(response.cashGold);
							// The virtual adapter can request a reload through this callback,
							// which refetches both the list and the balance.
							mVirtualGoodsAdapter.setCallback(new ICallBack() {
								@Override
								public void onCallBack(Object... params) {
									refreshVirtual();
								}
							});
							virtualView.setAdapter(mVirtualGoodsAdapter);
						}
					}
				}
			}
		}.run();
	}
	
	public void refresh()
	{
		new LocalWork<Object>() {

			@Override
			protected void preInUiThread() {
				if(mCoinGoodsAdapter==null)
				{
					showLoadingView();
				}
			}

			@Override
			protected Object loadInThread() {
				return HttpProccess.getCoinHttpProccess().getIntegralMallInfomation(100);
			}

			@Override
			protected void postInUiThread(Object res) {
				super.postInUiThread(res);
				if(res != null && res instanceof _CoinMall)
				{
					_CoinMall response = (_CoinMall) res;
					if(response.isSuccess())
					{
						findViewById(R.id.coinmall_tv_des).setVisibility(View.VISIBLE);
						findViewById(R.id.coinmall_btn_gotorecord).setVisibility(View.VISIBLE);
						if(mCoinGoodsAdapter != null)
						{
							// Refreshes the data and the totalIntegral balance on the existing adapter.
							mCoinGoodsAdapter.setDatas(response.awardList);
							mCoinGoodsAdapter.setCoin(response.totalIntegral);
							mCoinGoodsAdapter.notifyDataSetChanged();
						}else {
							mCoinGoodsAdapter = new CoinGoodsAdapter(ActivityCoinMall.this, response.awardList);
							mCoinGoodsAdapter.setCoin(response.totalIntegral);
							goodsView.setAdapter(mCoinGoodsAdapter);
						}
						
						// The bottom history area is shown only when there are exchange records.
						// The history adapter is created on the first non-empty result and updated
						// after that.
						if(response.exchangeAwardList == null || response.exchangeAwardList.size() == 0)
						{
							findViewById(R.id.coinmall_ll_bottom).setVisibility(View.GONE);
						}else {
							findViewById(R.id.coinmall_ll_bottom).setVisibility(View.VISIBLE);
							if(historyAdapter == null )
							{
								historyAdapter = new CoinHistoryAdapter(ActivityCoinMall.this, response.getExchangeAwardList());
								historyView.setAdapter(historyAdapter);
							}else {
								historyAdapter.setDatas(response.getExchangeAwardList());
								historyAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
		}.run();
	}
	
	/**
	 * Index of the history row the scroll loop treats as current; it wraps to 0 after the last
	 * row.
	 */
	private int position = 0;
	private Handler mScrollHandler = new Handler();
	
	/**
	 * Reposts itself every 3015 ms and does nothing until historyAdapter exists. Each tick
	 * advances position and, unless it wrapped, scrolls down 50 dp over 2 seconds, which is 100 px
	 * at density 2. On a wrap it smooth-scrolls back to the top. With 3 records the ticks go 1, 2,
	 * 0, 1; with none, position returns straight to 0.
	 */
	private void startAutoScroll()
	{
		mScrollHandler.postDelayed(new Runnable(){
		    @Override
		    public void run() {
		    	if(historyAdapter != null)
		    	{
		    		position++;
			    	if(position > historyAdapter.getCount()-1)
			    	{
			    		position = 0;
			    	}
			    	if(position == 0)
			    	{
			    		historyView.smoothScrollToPosition(position);
			    	}else {
			    		historyView.smoothScrollBy((int)(50*getResources().getDisplayMetrics().density), 2000);
			    	}
		    	}
		    	startAutoScroll();
		    }
		}, 3*1000+15);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coinmall_btn_gotorecord:
			startActivity(new Intent(ActivityCoinMall.this,UserBuyRecordActivity.class));
			break;
			
		case R.id.coinmall_tv_usergood:
			// Type -1 closes this screen instead of opening the user's goods. Any other type opens
			// them for friendId, which may be null.
			if(type == -1)
			{
				finish();
			}else {
				ActivityCoinUserGoods.showVirtual(this, 1,friendId);
			}
			break;
		default:
			break;
		}
	}
}

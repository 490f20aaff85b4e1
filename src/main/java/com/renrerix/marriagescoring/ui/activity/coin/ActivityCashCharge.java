/*
 * Shows the user's coin balance and five fixed recharge packages. Each package is a row whose
 * labels and badge come from parallel arrays indexed 0 to 4. onCreate fills the rows and binds
 * them to this listener. A tap hands that index's values to AlipayManager, whose callback closes
 * the screen. The balance comes from the intent extra, or from the stored cashGold_CB preference
 * when the extra is 0, and onResume reloads it from the preference.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.alipay.AlipayManager;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * 现金充值
 */
public class ActivityCashCharge extends BaseActivity implements View.OnClickListener {

	private AlipayManager mAlipayManager;

	/**
	 * The five arrays are parallel: index i of each describes the package in row CHARGE_LAYOUT[i],
	 * so row 3 shows 1800 coins for ￥18 with the cash_100 badge and pays with body 1900. All five
	 * must keep the same length.
	 */
	private int[] CHARGE_LAYOUT = {R.id.charge_rl_1,R.id.charge_rl_2,R.id.charge_rl_3,R.id.charge_rl_4,R.id.charge_rl_5};
	private int[] CHARGE_BESTOW = {R.drawable.transparent,R.drawable.transparent,R.drawable.cash_100,R.drawable.cash_250,R.drawable.cash_500};
	private String[] CHARGE_NUMS = {"100","300","1800","5000","9800"};
	private String[] CHARGE_MONEY = {"1","3","18","50","98"};
	private String[] CHARGE_PAY_BODY = {"100","300","1900","5250","10300"};

	/**
	 * Opens this screen with a balance to show. NEW_TASK lets callers pass a non-activity context,
	 * and a coin of 0 makes onCreate fall back to the stored balance.
	 */
	public static void charge(Context context,int coin) {
		Intent intent = new Intent();
		intent.setClass(context, ActivityCashCharge.class);
		intent.putExtra("coin", coin);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cashcharge);
		initActionbar();
		mActionbar.setTitle("购买美币");
		mAlipayManager = new AlipayManager(this);
		mAlipayManager.setCallback(new ICallBack() {

			@Override
			public void onCallBack(Object... params) {
				finish();
			}
		});
		int coin = getIntent().getIntExtra("coin", 0);
		if(coin == 0)
		{
			String cashGold = UserPrefrences.get("cashGold_CB", "0");
			// The exception is swallowed, so an unparsable preference value leaves coin at 0.
			try {
				coin = Integer.parseInt(cashGold);
			} catch (Exception e) {
			}
		}
		coinView = (TextView)findViewById(R.id.charge_tv_coin);
		coinView.setText(""+coin);
		for (int i = 0; i < CHARGE_LAYOUT.length; i++) {
			setChargeNums(i);
		}
	}
	
	private TextView coinView;
	private void setChargeNums(int position)
	{
		View v = findViewById(CHARGE_LAYOUT[position]);
		((TextView)v.findViewById(R.id.cash_item_charge)).setText(CHARGE_NUMS[position]);
		((TextView)v.findViewById(R.id.cash_item_money)).setText("￥" + CHARGE_MONEY[position]);
		((ImageView)v.findViewById(R.id.cash_item_bestow)).setImageResource(CHARGE_BESTOW[position]);
		v.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// coinView is null only before onCreate has set it. Because onResume follows onCreate, the
		// shown value ends up as the stored preference: "250" shows 250 and "x" shows 0.
		if(coinView != null)
		{
			String cashGold = UserPrefrences.get("cashGold_CB", "0");
			int coin = 0;
			try {
				coin = Integer.parseInt(cashGold);
			} catch (Exception e) {
			}
			coinView.setText(""+coin);
		}
	}
	
	@Override
	public void onActionbarRightClick() {
	}

	@Override
	public void onClick(View v) {
		// Each row id maps to its array index. The pay-body entry goes in as both first and second
		// argument and CHARGE_MONEY as the third, so row 1 calls pay("100", "100", "1").
		switch (v.getId()) {
		case R.id.charge_rl_1:
			mAlipayManager.pay(CHARGE_PAY_BODY[0], CHARGE_PAY_BODY[0], CHARGE_MONEY[0]);
			break;
		case R.id.charge_rl_2:
			mAlipayManager.pay(CHARGE_PAY_BODY[1], CHARGE_PAY_BODY[1], CHARGE_MONEY[1]);
			break;
		case R.id.charge_rl_3:
			mAlipayManager.pay(CHARGE_PAY_BODY[2], CHARGE_PAY_BODY[2], CHARGE_MONEY[2]);
			break;
		case R.id.charge_rl_4:
			mAlipayManager.pay(CHARGE_PAY_BODY[3], CHARGE_PAY_BODY[3], CHARGE_MONEY[3]);
			break;
		case R.id.charge_rl_5:
			mAlipayManager.pay(CHARGE_PAY_BODY[4], CHARGE_PAY_BODY[4], CHARGE_MONEY[4]);
			break;

		default:
			break;
		}
	}
}

/*
 * Shows the wallet balance and links to recharge, withdrawal, history and the mall. The balance is
 * first shown from the cached "cashGold_CB" preference. showVirtual then fetches fresh values,
 * stores "redGold_CB" and "cashGold_CB" and redraws the balance. onResume updates the unread
 * history marker and repeats the fetch once a first reply has come back.
 */
package com.renrerix.marriagescoring.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._CoinTotalVirtual;
import com.renrerix.marriagescoring.manager.storage.UnreadPrefrences;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.coin.ActivityCashCharge;
import com.renrerix.marriagescoring.ui.activity.coin.ActivityCashWithdrawal;
import com.renrerix.marriagescoring.ui.activity.coin.ActivityCoinMall;
import com.renrerix.marriagescoring.ui.activity.coin.ActivityWalletHistory;

public class ActivityMineWallet extends BaseActivity implements View.OnClickListener {

	private TextView mChargeView;
	private ImageView mUnreadTag;
	/**
	 * Stays false until the first showVirtual reply arrives, so onResume does not send its own
	 * fetch before then.
	 */
	private boolean isCreated = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_wallet);
		initActionbar();
		mActionbar.setTitle("我的钱包");
		mActionbar.setRightText("商城");

		mChargeView = (TextView) findViewById(R.id.coin_charge);
		mUnreadTag = (ImageView) findViewById(R.id.btn_wallet_history_unread);
		findViewById(R.id.btn_wallet_recharge).setOnClickListener(this);
		findViewById(R.id.btn_wallet_withdrawal).setOnClickListener(this);
		findViewById(R.id.btn_wallet_history).setOnClickListener(this);

		// 更新实时数值
		showVirtual();

		fillDate();
	}

	/**
	 * The balance as an int, passed to ActivityCashCharge. It stays 0 until a reply parses, and a
	 * cashGold that is not a number keeps the previous value.
	 */
	private int cash = 0;

	private void fillDate() {
		// Uses "0" when nothing is cached, so the screen shows a balance before any network reply.
		String cashGold = UserPrefrences.get("cashGold_CB", "0");
		mChargeView.setText(cashGold + "美币");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The unread bill marker is visible only while the stored count is above 0.
		mUnreadTag.setVisibility(UnreadPrefrences.getMineBill() > 0 ? View.VISIBLE : View.GONE);
		if (isCreated) {
			showVirtual();
		}
	}

	public void showVirtual() {
		new LocalWork<Object>() {
			@Override
			protected void preInUiThread() {

			}

			@Override
			protected Object loadInThread() {
				return HttpProccess.getCoinHttpProccess().showVirtual();
			}

			@Override
			protected void postInUiThread(Object res) {
				super.postInUiThread(res);

				// Set before the reply is checked, so even a failed reply lets later resumes fetch
				// again.
				isCreated = true;

				if (res != null && res instanceof _CoinTotalVirtual) {
					_CoinTotalVirtual response = (_CoinTotalVirtual) res;

					if (response.isSuccessNew() && response.datasource != null) {
						// Both values are cached before parsing, so fillDate shows the server
						// string even when it does not parse as an int.
						UserPrefrences.set("redGold_CB", response.datasource.redGold);
						UserPrefrences.set("cashGold_CB", response.datasource.cashGold);
						try {
							cash = Integer.parseInt(response.datasource.cashGold);
						} catch (Exception e) {
						}
						fillDate();
					}
				}
			}
		}.run();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_wallet_recharge:
			ActivityCashCharge.charge(this, cash);
			break;
		case R.id.btn_wallet_withdrawal:
			startActivity(new Intent(this, ActivityCashWithdrawal.class));
			break;
		case R.id.btn_wallet_history:
			ActivityWalletHistory.showDetail(this);
			break;
		}
	}

	@Override
	public void onActionbarRightClick() {
		// The "商城" text set on the action bar in onCreate opens the coin mall.
		ActivityCoinMall.show(this, -2);
	}

}

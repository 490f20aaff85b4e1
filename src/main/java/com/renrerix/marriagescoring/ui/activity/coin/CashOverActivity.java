/*
 * Shows a transfer screen with two tappable rows, one for each transfer destination. Tapping a row
 * only shows a toast with that row's label, and the right action-bar button does nothing.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/***
 * 转账页面
 *
 */
public class CashOverActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cashtransfer);
		initActionbar();
		mActionbar.setTitle("转账");
		TextView tv1=(TextView)findViewById(R.id.cash_tv_tras1);
		TextView tv2=(TextView)findViewById(R.id.cash_tv_tras2);
		tv1.setText("转账到支付宝账户");
		tv2.setText("转账到微信钱包");
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
	}

	@Override
	public void onActionbarRightClick() {

	}

	@Override
	public void onClick(View v) {
		
		// Rows are told apart by view id; any other view falls to the empty default.
		switch (v.getId()) {
		case R.id.cash_tv_tras1:
			Toast("转账到支付宝账户");
			break;
		case R.id.cash_tv_tras2:
			Toast("转账到微信钱包");
			break;
		default:
			break;
		}
	}
}

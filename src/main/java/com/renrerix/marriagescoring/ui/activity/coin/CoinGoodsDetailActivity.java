/*
 * Shows one mall gift passed in the Intent and lets the user exchange one unit of it for delivery.
 * showDetail packs the item and the balance into extras, and onCreate reads them back, fills the
 * views and pre-fills the three fields from CoinPrefrences. A click validates the fields in order,
 * saves them back, and runs at most one exchange at a time through mWork. Success shows a dialog
 * whose callback closes the screen; failure toasts the server's message or a default text.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._CoinMallItem;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.CoinPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.dialog.CoinBuySuccessDialog;

/**
 * 礼品详情: one gift of the mall and the user's balance, with the receiver's name, phone and
 * address (kept in CoinPrefrences for the next exchange) to exchange one piece of it.
 */
public class CoinGoodsDetailActivity extends BaseActivity implements View.OnClickListener {

	private _CoinMallItem mItem;
	private EditText mNameView, mPhoneView, mAddressView;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. The item must be
	 * Serializable, since onCreate reads it back with getSerializableExtra.
	 */
	public static void showDetail(Context context, _CoinMallItem item, int coin) {
		Intent intent = new Intent(context, CoinGoodsDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("item", item);
		// The balance travels as an int and is only displayed; a start without it shows 0.
		intent.putExtra("coin", coin);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coingoods_detail);
		initActionbar();
		mActionbar.setTitle("兑换礼品");
		// The item extra is required: without it mItem is null and the next line throws.
		mItem = (_CoinMallItem) getIntent().getSerializableExtra("item");
		ImageLoader.setImageViewBitmap(mItem.headImage, (ImageView) findViewById(R.id.coingoods_iv_icon), R.drawable.icon_default);
		((TextView) findViewById(R.id.coingoods_tv_name)).setText(mItem.names);
		((TextView) findViewById(R.id.coingoods_tv_price)).setText(mItem.worth + "美币");
		((TextView) findViewById(R.id.coingoods_tv_left)).setText("剩余数量：" + mItem.quantity + "份");
		((TextView) findViewById(R.id.coingoods_tv_desc)).setText(mItem.awardDesc);
		((TextView) findViewById(R.id.coingoods_tv_coin)).setText("我的美币：" + getIntent().getIntExtra("coin", 0));
		mNameView = (EditText) findViewById(R.id.coingoods_et_name);
		mPhoneView = (EditText) findViewById(R.id.coingoods_et_phone);
		mAddressView = (EditText) findViewById(R.id.coingoods_et_address);
		// The fields start with the details saved by the last exchange attempt, because onClick
		// stores them before sending.
		mNameView.setText(CoinPrefrences.getUserName());
		mPhoneView.setText(CoinPrefrences.getUserPhone());
		mAddressView.setText(CoinPrefrences.getUserArea());
		findViewById(R.id.coingoods_btn_exchange).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Values are trimmed, so input made only of spaces counts as empty.
		final String name = mNameView.getText().toString().trim();
		final String phone = mPhoneView.getText().toString().trim();
		final String address = mAddressView.getText().toString().trim();
		// The checks run name, then phone, then address, and only the first missing one is
		// toasted.
		if (TextUtils.isEmpty(name)) {
			Toast("请输入收货人姓名！");
		} else if (TextUtils.isEmpty(phone)) {
			Toast("请输入电话号码！");
		} else if (TextUtils.isEmpty(address)) {
			Toast("请输入收货地址！");
		} else if (mWork == null || !mWork.isRunning()) {
			// The details are saved before the request, so they are kept even when the exchange
			// fails.
			CoinPrefrences.setUserName(name);
			CoinPrefrences.setUserPhone(phone);
			CoinPrefrences.setUserArea(address);
			mWork = new Work<Object>() {
				@Override
				protected Object loadInThread() {
					// The quantity is always 1.
					return HttpProccess.getCoinHttpProccess().exchangeAward(phone, name, address, mItem.id, 1);
				}

				@Override
				protected void postInUiThread(Object res) {
					super.postInUiThread(res);
					// instanceof is needed because the Work is typed Object; a null or any other
					// result falls through to the default failure toast.
					if (res instanceof BaseHttpResponse && ((BaseHttpResponse) res).isSuccess()) {
						new CoinBuySuccessDialog(CoinGoodsDetailActivity.this).setText("兑换成功，礼品将尽快寄出").setCallback(new ICallBack() {
							@Override
							public void onCallBack(Object... params) {
								finish();
							}
						}).show();
					} else if (res instanceof BaseHttpResponse && !TextUtils.isEmpty(((BaseHttpResponse) res).message)) {
						// The server's own text is shown whenever it gave one.
						Toast(((BaseHttpResponse) res).message);
					} else {
						Toast("兑换失败！");
					}
				}
			}.run();
		}
	}

	@Override
	public void onActionbarRightClick() {
	}
}

/*
 * Converts part of the user's red coin balance, read from UserPrefrences, into recharge. While the
 * amount is typed a preview line shows it; submitting from the button or the action bar's right
 * button checks login, empty input and the balance, then calls getCash in a background Work. On
 * success the amount is added to the stored cash balance and the screen closes; otherwise the
 * server message or a generic failure toast is shown.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivityLogin;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class Cash2ChargeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onActionbarRightClick() {
		upload();
	}

	/**
	 * Balance from the redGold_CB preference, 0 when missing or not a number; it caps each
	 * exchange.
	 */
	private int mCoinTotal;
	private TextView mCoinView;
	private TextView mCashView;
	private EditText mEditCoinText;

	public static void charge(Context c,String coin){
		Intent i = new Intent();
		i.setClass(c, Cash2ChargeActivity.class);
		i.putExtra("coin", coin);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(i);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_cash2charge);
		initActionbar();
		mActionbar.setTitle("现金转充值");
		try {
			mCoinTotal = Integer.parseInt(UserPrefrences.get("redGold_CB", "0"));
		} catch (Exception e) {
			mCoinTotal = 0;
		}
		mCoinView = (TextView) findViewById(R.id.coin_tv_cash);
		mCoinView.setText("我的现金总美币："+mCoinTotal);
		mCashView = (TextView) findViewById(R.id.coin_tv_to);
		mEditCoinText = (EditText) findViewById(R.id.topiccreate_et_dollor);
		findViewById(R.id.coinhistory_btn_gotoshop).setOnClickListener(this);
		mEditCoinText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s) {
				changeText(mEditCoinText.getText().toString());
			}
		});
		// Seeds the preview with 0 before any input.
		changeText("0");
	}

	/**
	 * Text that is not a whole number, empty text included, leaves the preview unchanged; e.g. 25
	 * is shown as 25.0 because it passes through a float.
	 */
	private void changeText(String text) {
		try {
			int count = Integer.parseInt(text);
			float ac = count;
			String str = "<html><body>转充值：\t<font color=\"" + getResources().getColor(R.color.red) + "\">" + ac + "</font>美币</body></html>";
			mCashView.setText(Html.fromHtml(str));
		} catch (Exception e) {
		}
	}
	
	/**
	 * Set while a request is in flight and cleared on its result or when offline, so a second tap
	 * is refused with a toast.
	 */
	private boolean uploading = false; 
	/**
	 * Kept in a field so the success handler adds the amount that was submitted.
	 */
	private int exchangeAmount = 0;
	private void upload() {
		if (ActivityLogin.checkLogin(this)) {
			final String contentStr = mEditCoinText.getText().toString();
			if (TextUtils.isEmpty(contentStr)) {
				Toast("请输入金额！");
				return;
			} else {
				try {
					exchangeAmount = Integer.parseInt(contentStr);
					// Example: with a balance of 50, entering 80 is refused with a toast naming
					// 50.
					if(exchangeAmount>mCoinTotal){
						Toast("输入金额超过最大金额 "+mCoinTotal);
						return;
					}
				} catch (Exception e) {
				}
				if (uploading) {
					Toast("正在提交，请勿重复操作！");
					return;
				}
				// A running work is a second, silent guard against a double submit.
				if (mWork != null && mWork.isRunning()) {
					return;
				}
				mWork = new Work() {
					@Override
					protected void onNetDisConnected() {
						uploading = false;
						super.onNetDisConnected();
					};

					@Override
					protected void postInUiThread(Object res) {
						super.postInUiThread(res);
						uploading = false;
						if (res != null && res instanceof BaseHttpResponse) {
							BaseHttpResponse response = (BaseHttpResponse) res;
							if (response.isSuccessNew()) {
								Toast("兑换成功！");
								int coin = 0;
								String v = UserPrefrences.get("cashGold_CB", "0");
								try {
									coin = Integer.parseInt(v);
								} catch (Exception e) {
								}
								// Example: a stored cashGold_CB of 30 and an exchange of 20 store
								// 50; a stored value that is not a number counts as 0.
								coin+=exchangeAmount;
								UserPrefrences.set("cashGold_CB", ""+coin);
								finish();
								return;
							} else {
								// A failed response with a message shows that message; without one
								// it falls through to the generic failure toast.
								if (!TextUtils.isEmpty(response.message)) {
									Toast(response.message);
									return;
								}
							}
						}
						Toast("操作失败，请稍后重试！");
					};

					@Override
					protected Object loadInThread() {
						uploading = true;
						return HttpProccess.getLoneHttpProccess().getCash(contentStr);
					}
				}.run();
			}
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coinhistory_btn_gotoshop:
			upload();
			break;
		}
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

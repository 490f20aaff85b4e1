/*
 * Collects a coin amount, an Alipay account, a name and a phone number, and submits them as a
 * withdrawal request. upload is reached from both the action bar's right button and the submit
 * button. It requires a login, checks the fields in order and stops with a toast at the first
 * failure. It then runs a Work whose load step saves the three contact fields to UserPrefrences
 * and calls cashToRMB, and whose UI step reports the result. The contact fields are prefilled from
 * those same preferences on create.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivityLogin;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class ActivityCashWithdrawal extends BaseActivity implements View.OnClickListener{
	
	private EditText mEditCoinText;
	private EditText mEditCountView;
	private EditText mEditNameView;
	private EditText mEditPhoneView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_withdrawal);
		initActionbar();
		mActionbar.setTitle("提现");
		mEditCoinText = (EditText)findViewById(R.id.topiccreate_et_dollor);
		mEditCountView= (EditText)findViewById(R.id.topiccreate_et_count);
		mEditNameView= (EditText)findViewById(R.id.topiccreate_et_name);
		mEditPhoneView = (EditText)findViewById(R.id.topiccreate_et_phone);
		mEditNameView.setText(UserPrefrences.getUserRealName());
		mEditPhoneView.setText(UserPrefrences.getUserRealPhone());
		mEditCountView.setText(UserPrefrences.getUserRealAlipay());
		findViewById(R.id.coinhistory_btn_gotoshop).setOnClickListener(this);
	}

	@Override
	public void onActionbarRightClick() {
		upload();
	}
	
	/**
	 * Set when the load step starts and cleared on a result or a lost connection. While it is set,
	 * another submit only shows a toast.
	 */
	private boolean uploading = false;
	
	private void upload()
	{
		if(ActivityLogin.checkLogin(this))
		{
			final String contentStr = mEditCoinText.getText().toString();
			if(TextUtils.isEmpty(contentStr)){
				Toast("请输入金额！");
				return;
			}else {
				try {
					// Integer.valueOf accepts only whole numbers: "1999" is rejected as too low,
					// while "2000.5" or "abc" throw and show the amount error instead.
					if(Integer.valueOf(contentStr)<2000)
					{
						Toast("提现美币不能低于2000");
						return;
					}
				} catch (Exception e) {
					Toast("金额异常");
					return;
				}
			}
			final String countStr = mEditCountView.getText().toString();
			if(TextUtils.isEmpty(countStr))
			{
				Toast("请输入支付宝账号！");
				return;
			}
			if(TextUtils.isEmpty(mEditNameView.getText().toString()))
			{
				Toast("请输入姓名！");
				return;
			}
			if(TextUtils.isEmpty(mEditPhoneView.getText().toString()))
			{
				Toast("请输入电话号码！");
				return;
			}
			if(uploading)
			{
				Toast("正在提交，请勿重复操作！");
				return;
			}
			// A new request is built only when no earlier Work is still running; otherwise the tap
			// does nothing.
			if(mWork == null || !mWork.isRunning())
			{
				mWork = new Work<Object>() {

					@Override
					protected void onNetDisConnected() {
						uploading = false;
						super.onNetDisConnected();
					}

					@Override
					protected void postInUiThread(Object res) {
						super.postInUiThread(res);
						uploading = false;
						// A null result or one that is not a BaseHttpResponse gets no toast. A
						// success closes the screen, and a failure shows the server message, or a
						// generic text when that message is empty.
						if(res != null && res instanceof BaseHttpResponse)
						{
							BaseHttpResponse response = (BaseHttpResponse) res;
							if(response.isSuccessNew())
							{
								Toast("申请成功！");
								finish();
							}else {
								if(!TextUtils.isEmpty(response.message)){
									Toast(response.message);
								}else {
									Toast("申请失败！");
								}
							}
						}
					}

					@Override
					protected Object loadInThread() {
						uploading = true;
						UserPrefrences.setUserRealAlipay(countStr);
						UserPrefrences.setUserRealPhone(mEditPhoneView.getText().toString());
						UserPrefrences.setUserRealName(mEditNameView.getText().toString());
						// Phone and name are read from the fields again here at load time, unlike
						// the amount and account, which were captured when upload ran.
						return HttpProccess.getLoneHttpProccess().cashToRMB(contentStr, countStr,mEditPhoneView.getText().toString(),mEditNameView.getText().toString());
					}
				};
				mWork.run();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coinhistory_btn_gotoshop:
			upload();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

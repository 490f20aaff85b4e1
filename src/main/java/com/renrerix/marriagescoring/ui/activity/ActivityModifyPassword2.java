/*
 * Lets a user set a new password after a phone-based reset. The submit click checks that both
 * fields are non-empty and equal, then a Work task sends the new password with the verification
 * code and phone number saved earlier in UserPrefrences. The server's answer is shown as a toast.
 * On success the screen closes; on a failed call the server's callbackMessage is shown when
 * present, otherwise a generic retry message.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;

public class ActivityModifyPassword2 extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypassword2);
		initActionbar();
		findViewById(R.id.register_btn_register).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn_register:
			EditText userNameView = (EditText) findViewById(R.id.register_et_username);
			// Despite the view name, this field holds the new password; it is trimmed, so leading
			// or trailing spaces are never sent.
			final String mUserPassword = userNameView.getText().toString()
					.trim();
			// 密码检查
			if (TextUtils.isEmpty(mUserPassword)) {
				Toast(R.string.login_error_username);
				userNameView.requestFocus();
			} else {
				EditText passwordConfirmView = (EditText) findViewById(R.id.register_et_check);
				final String passwordConfirm = passwordConfirmView.getText()
						.toString().trim();
				// The confirmation must be non-empty and exactly equal to the password after
				// trimming; any mismatch keeps the user on the form with focus on the confirmation
				// field.
				if (!TextUtils.isEmpty(passwordConfirm)
						&& passwordConfirm.equals(mUserPassword)) {
					new Work<Object>() {

						@Override
						protected void preInUiThread() {
							super.preInUiThread();
						}

						@Override
						protected Object loadInThread() {
							// Both values fall back to empty strings when nothing is stored, and
							// they are sent as they are with no check here.
							String verificationCode = UserPrefrences.get(
									"verificationCode", "");
							String telphoneNum = UserPrefrences.get(
									"telphoneNum", "");
							return HttpProccess.getUserHttpProccess()
									.modifyPasswordByTelphone(
											verificationCode, telphoneNum,
											mUserPassword, passwordConfirm);
						}

						@Override
						protected void postInUiThread(Object res) {
							super.postInUiThread(res);
							// A null result, or one that is not a BaseHttpResponse, is reported as
							// a network failure.
							if (res != null && res instanceof BaseHttpResponse) {
								BaseHttpResponse userMessage = (BaseHttpResponse) res;
								if (userMessage.isSuccess()) {
									Toast("密码修改成功");
									finish();
								} else {
									if (!TextUtils
											.isEmpty(userMessage.callbackMessage)) {
										Toast(userMessage.callbackMessage);
									} else {
										Toast("操作失败，请稍后重试");
									}
								}
							} else {
								Toast("网络异常，请稍后重试");
							}
						}
					}.run();
				} else {
					Toast(R.string.register_error_password_confirm);
					passwordConfirmView.requestFocus();
				}
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActionbarRightClick() {

	}

}

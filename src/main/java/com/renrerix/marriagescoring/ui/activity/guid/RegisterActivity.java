/*
 * Screen for creating an account with a phone number, password and SMS code or, when launched with
 * a third-party id, for binding that id to an existing account. onCreate picks the mode from the
 * "thrd" extra, and in bind mode it hides the password, confirmation, agreement box and protocol
 * link and shows the bind button. onClick routes the resend, submit, bind and protocol buttons.
 * Submit runs a chain of field checks and starts RegisterTask only when all of them pass. The
 * countdown field is shared between the resend click, which arms it at 60, and tickCountdown,
 * which lowers it once per second.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.my.ProtocolActivity;

public class RegisterActivity extends BaseActivity implements OnClickListener {
	private Button actionButton;
	String boundAccount = null;
	String phone;
	String password;
	Button resendButton;
	/**
	 * -1 means no countdown is running; resend clicks are refused while the value is above zero.
	 */
	int countdown = -1;
	String inputCode = "";

	// Absolute value of the string's hash code, as decimal text
	static String hashOf(String value) {
		int hashCode = value.hashCode();
		int positive = hashCode < 0 ? -hashCode : hashCode;
		return new StringBuilder(String.valueOf(positive)).toString();
	}

	/**
	 * NEW_TASK lets callers start the screen from a non-Activity context; a non-null thirdId
	 * switches the screen into bind mode.
	 */
	public static void launch(Context c, String thirdId) {
		Intent i = new Intent(c, RegisterActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("thrd", thirdId);
		c.startActivity(i);
	}

	// One countdown step of the resend button; re-schedules itself every second
	static void tickCountdown(RegisterActivity activity) {
		// Trace from 60: each tick lowers the value and reposts itself, so the button shows the
		// resend label once the value reaches -1, about 61 seconds later; at 0 a new resend is
		// already accepted.
		activity.countdown--;
		if (activity.countdown < 0) {
			activity.resendButton.setText("重新发送");
		} else {
			new Handler().postDelayed(new CountdownRunnable(activity), 1000L);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guid_register);
		initActionbar();
		// The presence of the "thrd" extra alone decides bind mode; its value is kept in
		// boundAccount.
		boundAccount = getIntent().hasExtra("thrd") ? getIntent()
				.getStringExtra("thrd") : null;
		actionButton = (Button) findViewById(R.id.action_button);
		if (null != boundAccount) {
			mActionbar.setTitle("绑定已有账号");
			((Button) actionButton).setVisibility(View.VISIBLE);
			findViewById(R.id.password_panel).setVisibility(View.GONE);
			findViewById(R.id.password_confirm_panel).setVisibility(View.GONE);
			findViewById(R.id.check_box).setVisibility(View.GONE);
			findViewById(R.id.forget_button).setVisibility(View.GONE);
		} else {
			mActionbar.setTitle(R.string.titlebar_regiter);
			((Button) actionButton).setVisibility(View.GONE);
		}
		((Button) actionButton).setOnClickListener(this);
		setContainerBg();
		applyButtonStyleById(R.id.action_button_login);
		applyAltTextStyleById(R.id.forget_button);
		resendButton = (Button) findViewById(R.id.resend_button);
		resendButton.setOnClickListener(this);
		findViewById(R.id.action_button_login).setOnClickListener(this);
		findViewById(R.id.forget_button).setOnClickListener(this);
		findViewById(R.id.phone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_button:
			ProtocolActivity.launch(RegisterActivity.this,
					R.string.label_title_serviceprotocol);
			break;
		case R.id.resend_button:
			// The count is armed before the send task starts, so a second quick tap is also
			// refused.
			if (countdown > 0) {
				return;
			}
			EditText phoneText = (EditText) this.findViewById(R.id.phone);
			phone = phoneText.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				Toast(R.string.message_no_phone);
				phoneText.requestFocus();
				return;
			}
			countdown = 60;
			mWork = new SendCodeTask(this, this).start();
			break;
		case R.id.action_button_login:
			phoneText = (EditText) this.findViewById(R.id.phone);
			phone = phoneText.getText().toString().trim();
			// This is set true only when every check below passes; each failing check shows a
			// message, focuses its field and skips the rest.
			boolean validDate = false;
			if (TextUtils.isEmpty(phone)) {
				Toast(R.string.message_no_phone);
				phoneText.requestFocus();
			} else if (phone.length() < 3) {
				showToast("用户名长度小于三位，请重新输入！");
				phoneText.requestFocus();
			} else {
				EditText et = (EditText) this.findViewById(R.id.password);
				password = et.getText().toString().trim();
				// The password is trimmed first, so surrounding spaces do not count toward the
				// six-character minimum.
				if (TextUtils.isEmpty(password) || password.length() < 6) {
					Toast(R.string.message_no_password);
					et.requestFocus();
				} else {
					EditText verifView = (EditText) this
							.findViewById(R.id.verify_code);
					inputCode = verifView.getText().toString().trim();
					// The entered code must equal the code stored in the session under this key;
					// when no code is stored, the null default never matches.
					String verificationCode = SessionManager.getString(
							"verificationCodeVerifyRe", null);
					if (TextUtils.isEmpty(inputCode)
							|| !inputCode.equals(verificationCode)) {
						showToast("验证码错误，请重新输入！");
						verifView.requestFocus();
					} else {
						EditText passwordLastText = (EditText) this
								.findViewById(R.id.password_confirm);
						String confirmText = passwordLastText.getText()
								.toString().trim();
						// The confirmation and agreement checks apply only in register mode,
						// matching the panels hidden in bind mode.
						if (boundAccount == null
								&& (TextUtils.isEmpty(confirmText) || !confirmText
										.equals(password))) {
						
							Toast(R.string.message_error_password_last);
							passwordLastText.requestFocus();
						} else {
							if (!((CheckBox) this.findViewById(R.id.check_box))
									.isChecked() && null == boundAccount) {
								Toast(R.string.message_not_agree_protocl);
								
							} else {
								validDate = true;
							}
						}
					}
				}
			}
			if (validDate) {
				new RegisterTask(this, this).start();
			}
			break;
		case R.id.action_button:
			// Bind starts without any of the field checks used by the submit button.
			new BindAccountTask(this, this).start();
			break;
		}
	}

}

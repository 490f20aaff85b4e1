/*
 * Attached to the account field. After any edit, including retyping the same account, it resets
 * captchaView to the images_captcha_icon drawable and empties passwordEdit. An edited account
 * therefore never keeps the earlier image or password.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import android.text.Editable;
import android.text.TextWatcher;

import com.renrerix.marriagescoring.R;

/**
 * Watches the account the log-in screen filled in from the last log-in: once it is changed, the
 * head image and the password typed for that account no longer apply.
 */
class AccountTextWatcher implements TextWatcher {
	private final LoginActivity activity;

	AccountTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.captchaView.setImageResource(R.drawable.images_captcha_icon);
		activity.passwordEdit.setText("");
	}
}

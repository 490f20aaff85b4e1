/*
 * Reuses the icon drawing of PasswordInputWatcher. PasswordSetActivity.password holds the first
 * entry between the two passes, and null means the first pass is still due.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.text.Editable;
import android.text.TextWatcher;

import com.renrerix.marriagescoring.manager.storage.UserPrefrences;

/**
 * Sets the lock password in two steps: the first four digits are kept, the same four typed again
 * save them; a different second entry starts over.
 */
class PasswordSetWatcher implements TextWatcher {
	private final PasswordSetActivity activity;

	PasswordSetWatcher(PasswordSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		PasswordInputWatcher.showTyped(s.length(), activity.keyIconOne, activity.keyIconTwo, activity.keyIconThree,
				activity.keyIconFour);
		if (s.length() == 1) {
			activity.errorView.setText("");
		}
		if (s.length() != 4) {
			return;
		}
		// First pass: keep the four digits and ask for them again.
		if (activity.password == null) {
			activity.password = s.toString();
			activity.hintView.setText("请重新输入密码");
		} else if (activity.password.equals(s.toString())) {
			UserPrefrences.setPassword(activity.password);
			activity.showToast("密码设置成功");
			activity.finish();
			// Returns before the input is cleared, since the screen is closing.
			return;
		} else {
			activity.password = null;
			activity.showToast("两次密码输入不一致，请重新输入");
			activity.hintView.setText("请输入密码");
			activity.errorView.setText("两次密码输入不一致，请重新输入");
		}
		// Reached after the first pass and after a mismatch, so the next entry starts with empty
		// icons.
		activity.passwordInput.setText("");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}

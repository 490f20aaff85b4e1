/*
 * Checks the nickname on every edit. beforeTextChanged saves the old text in
 * activity.currentValue, and afterTextChanged rolls back to it when StringUtil.count of the new
 * text is over 8.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.text.Editable;
import android.text.TextWatcher;

import com.renrerix.marriagescoring.lib.tool.StringUtil;

/**
 * Keeps the nickname within 16 characters or 8 Chinese ones: a longer text is refused and the
 * text before the change comes back.
 */
class InfoWatcher implements TextWatcher {
	private final EditUserInfoActivity activity;

	InfoWatcher(EditUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Saved before each edit so that afterTextChanged has a value to roll back to.
		activity.currentValue = s.toString();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (StringUtil.count(s.toString()) > 8) {
			activity.showToast("昵称长度不超过16个字符或8个汉字");
			// setText triggers this watcher again. The restored text is the one accepted on the
			// previous pass, so the rollback stops there.
			activity.inputField.setText(activity.currentValue);
			// setText moves the cursor, so it is put back at the end of the restored text.
			activity.inputField.setSelection(activity.inputField.getText().length());
		}
	}
}

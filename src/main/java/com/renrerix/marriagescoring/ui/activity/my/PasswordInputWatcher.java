/*
 * Drives the lock screen's four-digit entry. Each edit redraws the four key icons through
 * showTyped. At four digits the input is compared with PasswordActivity's savedPassword. On a
 * match, fromVerify and targetClass, set by the activity, decide between opening a screen and
 * clearing the stored password.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;

/**
 * Checks the lock password as its four digits are typed: the right one opens the screen the
 * verify flow was asked for, or turns the lock off; a wrong one is refused and cleared.
 */
class PasswordInputWatcher implements TextWatcher {
	private final PasswordActivity activity;

	PasswordInputWatcher(PasswordActivity activity) {
		this.activity = activity;
	}

	/** Fills the first typed of the key icons, one a digit. */
	static void showTyped(int typed, ImageView... keyIcons) {
		// With typed 2 and four icons, indexes 0 and 1 get the filled image and 2 and 3 the empty
		// one; a length beyond the icon count fills them all.
		for (int i = 0; i < keyIcons.length; i++) {
			keyIcons[i].setImageResource(i < typed ? R.drawable.mine_lock_password_in : R.drawable.mine_lock_password);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		showTyped(s.length(), activity.keyIconOne, activity.keyIconTwo, activity.keyIconThree, activity.keyIconFour);
		// The first digit of a new try clears the message left by a wrong one.
		if (s.length() == 1) {
			activity.errorView.setText("");
		}
		// Nothing is compared until exactly four characters are in.
		if (s.length() != 4) {
			return;
		}
		if (s.toString().equals(activity.savedPassword)) {
			if (activity.fromVerify) {
				activity.startActivity(new Intent(activity, activity.targetClass));
			} else {
				// Storing null removes the lock, and the screen then closes below.
				UserPrefrences.setPassword(null);
				activity.showToast("成功关闭密码");
			}
			activity.finish();
		} else {
			activity.errorView.setText("密码错误");
			activity.showToast("密码错误");
			// Clearing the input fires this watcher again with length 0, which empties all four
			// icons.
			activity.passwordInput.setText("");
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}

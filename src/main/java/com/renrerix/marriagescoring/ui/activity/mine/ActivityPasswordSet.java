/*
 * Sets a new four-character password in two rounds on the same layout as the verify screen.
 * mPassword starts as null. The first full entry is stored in mPassword and the field is cleared
 * for a confirmation round. The second full entry is either saved through UserPrefrences and the
 * screen finishes, or mPassword is reset to null and entry starts over. Both back paths notify
 * PasswordController and finish.
 */
package com.renrerix.marriagescoring.ui.activity.mine;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.controller.PasswordController;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.view.ViewActionBar;

/**
 * 自定义密码
 * 
 * 
 */
public class ActivityPasswordSet extends BaseActivity implements
		View.OnClickListener {

	private ImageView password0, password1, password2, password3;

	/**
	 * A null value means the screen is waiting for the first entry; a non-null value means it is
	 * waiting for the confirmation.
	 */
	private String mPassword;

	private EditText password;

	/** 提示语 */
	private TextView mDesView;

	/** 输入正确或者错误 */
	private TextView mResultView;

	@Override
	public void onClick(View v) {
		// Flips the soft keyboard: it shows if hidden and hides if shown.
		InputMethodManager imm = (InputMethodManager) password0.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); // 显示---隐藏键盘方法
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		initActionbar();
		mActionbar.setTitle("设置密码");
		// The back arrow notifies PasswordController before closing, just like the hardware back
		// key below.
		mActionbar.setOnBackClickListener(new ViewActionBar.OnBackClickListener() {
			@Override
			public void OnClickListener(View v) {
				PasswordController.getInstance().doNotificationPasswordSame();
				finish();
			}
		});
		mDesView = (TextView) findViewById(R.id.password_des);
		mResultView = (TextView) findViewById(R.id.password_result);
		mDesView.setText("请输入密码");
		mResultView.setText("");
		password0 = (ImageView) findViewById(R.id.password0);
		password1 = (ImageView) findViewById(R.id.password1);
		password2 = (ImageView) findViewById(R.id.password2);
		password3 = (ImageView) findViewById(R.id.password3);
		password = (EditText) findViewById(R.id.password);

		password0.setOnClickListener(this);
		password1.setOnClickListener(this);
		password2.setOnClickListener(this);
		password3.setOnClickListener(this);

		// Trace: typing "1234" stores it and prompts again. Typing "1234" a second time saves it,
		// while typing "1235" instead clears mPassword and returns to the first round.
		password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				switch (s.length()) {
				case 0:
					password0.setImageResource(R.drawable.mine_lock_password);
					password1.setImageResource(R.drawable.mine_lock_password);
					password2.setImageResource(R.drawable.mine_lock_password);
					password3.setImageResource(R.drawable.mine_lock_password);
					break;
				case 1:
					password0
							.setImageResource(R.drawable.mine_lock_password_in);
					password1.setImageResource(R.drawable.mine_lock_password);
					password2.setImageResource(R.drawable.mine_lock_password);
					password3.setImageResource(R.drawable.mine_lock_password);

					// Clearing the result line on the first character removes any mismatch message
					// from the previous attempt.
					mResultView.setText("");
					break;
				case 2:

					password0
							.setImageResource(R.drawable.mine_lock_password_in);
					password1
							.setImageResource(R.drawable.mine_lock_password_in);
					password2.setImageResource(R.drawable.mine_lock_password);
					password3.setImageResource(R.drawable.mine_lock_password);
					break;
				case 3:
					password0
							.setImageResource(R.drawable.mine_lock_password_in);
					password1
							.setImageResource(R.drawable.mine_lock_password_in);
					password2
							.setImageResource(R.drawable.mine_lock_password_in);
					password3.setImageResource(R.drawable.mine_lock_password);
					break;
				case 4:
					password0
							.setImageResource(R.drawable.mine_lock_password_in);
					password1
							.setImageResource(R.drawable.mine_lock_password_in);
					password2
							.setImageResource(R.drawable.mine_lock_password_in);
					password3
							.setImageResource(R.drawable.mine_lock_password_in);

					// 输入完了
					if (mPassword == null) {
						// Stored trimmed; setText("") then re-enters the watcher at length 0 and
						// blanks the indicators before the prompt changes.
						mPassword = password.getText().toString().trim();
						password.setText("");
						mDesView.setText("请重新输入密码");
					} else {
						if (mPassword.equals(password.getText().toString())) {
							// The password is written to UserPrefrences only here, after two
							// matching entries.
							UserPrefrences.setPassword(mPassword);
							Toast("密码设置成功");
							finish();
						} else {
							// A mismatch drops the first entry, so the next four characters count
							// as a new first round.
							mPassword = null;
							Toast("两次密码输入不一致，请重新输入");
							mDesView.setText("请输入密码");
							mResultView.setText("两次密码输入不一致，请重新输入");
							password.setText("");
						}
					}
				// Case 4 falls through to default, which only breaks.
				default:
					break;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onActionbarRightClick() {

	}

	/**
	 * Consumes the back key, notifies PasswordController and closes, the same as the action-bar
	 * arrow.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PasswordController.getInstance().doNotificationPasswordSame();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
};

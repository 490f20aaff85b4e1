/*
 * Runs a four-character lock screen that checks typed text against the password read from
 * UserPrefrences. An EditText feeds a TextWatcher that fills one ImageView for each typed
 * character. At four characters the watcher compares the entry with the stored password. In verify
 * mode a match opens the Class passed in the intent; otherwise a match clears the stored password.
 * Either match finishes the screen, while a mismatch shows an error and empties the field so the
 * user can try again. Launch it through doIntent so both extras are set.
 */
package com.renrerix.marriagescoring.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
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
public class ActivityPassword extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Extra key for the boolean that picks verify mode (true) or turn-off mode (false).
	 */
	private static final String FROM_FIRST = "from";

	/**
	 * Extra key for the Class opened after a successful verify.
	 */
	private static final String CLASS = "class";

	/** 压根原始的，到底是哪来的 */
	private boolean isComeFromFirst = false;

	/**
	 * Indicators for the four characters, left to right; tapping any of them flips the soft
	 * keyboard.
	 */
	private ImageView password0, password1, password2, password3;

	/**
	 * Stored password, read once in onCreate and compared with the full four-character entry.
	 */
	private String mPassword;

	private EditText password;

	/** 提示语 */
	private TextView mDesView;

	/** 输入正确或者错误 */
	private TextView mResultView;

	/** 进入下一级时的自定义页面 */
	Class<?> mClasss;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start this screen; the Class goes in as a
	 * Serializable extra.
	 */
	public static void doIntent(Context context,boolean isComeFrom,Class<?> classs) {
		Intent intent = new Intent();
		intent.setClass(context, ActivityPassword.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(FROM_FIRST,isComeFrom);
		intent.putExtra(CLASS,classs);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// toggleSoftInput flips the current state, so a tap while the keyboard is up hides it.
		InputMethodManager imm = (InputMethodManager) password0.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); // 显示---隐藏键盘方法
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password);
		initActionbar();
		// An intent without this extra defaults to true, so it runs in verify mode.
		isComeFromFirst = getIntent().getBooleanExtra(FROM_FIRST, true);
		mClasss = (Class<?>) getIntent().getSerializableExtra(CLASS);
		if (isComeFromFirst) {
			mActionbar.setTitle("验证密码");
		} else {
			mActionbar.setTitle("关闭密码");
		}

		// The action-bar back arrow notifies PasswordController and then closes the screen.
		mActionbar.setOnBackClickListener(new ViewActionBar.OnBackClickListener() {
			@Override
			public void OnClickListener(View v) {
				PasswordController.getInstance().doNotificationPasswordSame();
				finish();
			}
		});
		// Read before the watcher is attached; a password changed elsewhere while this screen is
		// open is not picked up.
		this.mPassword = UserPrefrences.getPassword();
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

		// Switches on the total length rather than on the edit, so pasting "1234" into an empty
		// field goes straight to case 4 and checks at once; lengths above four reach default and
		// change nothing.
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
					// The "密码错误" error stays visible until the first character of the next attempt
					// clears it here.
					mResultView.setText("");
					password0
							.setImageResource(R.drawable.mine_lock_password_in);
					password1.setImageResource(R.drawable.mine_lock_password);
					password2.setImageResource(R.drawable.mine_lock_password);
					password3.setImageResource(R.drawable.mine_lock_password);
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
					if (mPassword.equals(password.getText().toString())) {
						// Verify mode opens the target page, and the finish() below closes this
						// one.
						if (isComeFromFirst) {
							Intent intent = new Intent(ActivityPassword.this,
									mClasss);
							startActivity(intent);
						} else {
							// Turn-off mode removes the stored password by setting it to null.
							UserPrefrences.setPassword(null);
							Toast("成功关闭密码");
						}
						finish();
					} else {
						mResultView.setText("密码错误");
						Toast("密码错误");
						// Clearing the field re-enters onTextChanged with length 0, which resets
						// all four indicators.
						password.setText("");
					}
				// Case 4 has no break and continues into default, which only breaks.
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
	 * Consumes the back key and notifies PasswordController; unlike the action-bar arrow, this
	 * path does not call finish().
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			PasswordController.getInstance().doNotificationPasswordSame();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

};

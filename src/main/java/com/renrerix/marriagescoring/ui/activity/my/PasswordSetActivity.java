/*
 * Sets a new password using the same layout resource as PasswordActivity. It has four key icons
 * that toggle the soft keyboard and an EditText watched by PasswordSetWatcher. Back, from the
 * action bar or the hardware key, calls PasswordController.doNotificationPasswordSame before the
 * screen closes.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.controller.PasswordController;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class PasswordSetActivity extends BaseActivity implements View.OnClickListener{
	
	@Override
	public void onClick(View v) {
		// Any of the four key icons toggles the keyboard; the clicked view is not checked.
		InputMethodManager imm = (InputMethodManager) keyIconOne.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
    protected final void onBackClicked() {
		// The controller is told before the base class handles the back press.
		PasswordController.getInstance().doNotificationPasswordSame();
        super.onBackClicked();
    }

	ImageView keyIconOne, keyIconTwo, keyIconThree, keyIconFour;
	EditText passwordInput;
	TextView errorView;
	TextView hintView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903096);
		// Unlike PasswordActivity, initActionbar is always called, since this screen has a single
		// mode.
		initActionbar();
		
		mActionbar.setTitle("设置密码");
		
		hintView = (TextView) findViewById(R.id.hint_input_mess);
		errorView = (TextView) findViewById(R.id.wrong_mess);
		
		hintView.setText("请输入密码");
		errorView.setText("");
		
		keyIconOne = (ImageView) findViewById(R.id.key_icon_one);
		keyIconTwo = (ImageView) findViewById(R.id.key_icon_two);
		keyIconThree = (ImageView) findViewById(R.id.key_icon_three);
		keyIconFour = (ImageView) findViewById(R.id.key_icon_four);
		
		passwordInput = (EditText) findViewById(R.id.password_input);
		
		keyIconOne.setOnClickListener(this);
		keyIconTwo.setOnClickListener(this);
		keyIconThree.setOnClickListener(this);
		keyIconFour.setOnClickListener(this);
		passwordInput.addTextChangedListener(new PasswordSetWatcher(this));
	}
	
	String password;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key notifies the controller, then finishes and returns true so the
		// default back handling does not also run.
		if( keyCode == KeyEvent.KEYCODE_BACK ){
			PasswordController.getInstance().doNotificationPasswordSame();
			finish();
			
            return true;
		}
        return super.onKeyDown(keyCode, event);
    }
}

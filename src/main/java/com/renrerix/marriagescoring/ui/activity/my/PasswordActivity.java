/*
 * Checks a typed password against the one in SessionManager, which onCreate reads into
 * savedPassword, while PasswordInputWatcher watches the typed text. The boolean extra "from" picks
 * verify mode, which titles the layout's own action bar, or close mode, set up through
 * initActionbar. The Class extra is kept in targetClass. Tapping any of the four key icons toggles
 * the soft keyboard. Both back paths call PasswordController.doNotificationPasswordSame.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.controller.PasswordController;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.view.ViewActionBar;

public class PasswordActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * from is stored under "from" and target, as a Serializable Class, under "class"; onCreate
	 * reads both back.
	 */
	public static void launch(Context ctx, boolean from, Class target) {
		Intent intent = new Intent();
		intent.setClass(ctx, PasswordActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("from", from);
		intent.putExtra("class", target);
		ctx.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// The manager is fetched through keyIconOne's context; each of the four icons lands here
		// and the clicked view is not checked.
		InputMethodManager imm = (InputMethodManager) keyIconOne.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard between shown and hidden, so a second tap undoes the
		// first.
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
	boolean fromVerify = false;
	private TextView hintView;
	Class targetClass;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903096);
		
		// Defaults to true, so a missing extra gives verify mode.
		fromVerify = getIntent().getBooleanExtra("from", true);
		targetClass = (Class) getIntent().getSerializableExtra("class");
		// initActionbar is called only in the other branch; here the title is set on the action
		// bar view found in the layout.
		if( fromVerify ){
			((ViewActionBar) findViewById(R.id.actionbar)).setTitle("验证密码");
			
		} else {
			initActionbar();
			mActionbar.setTitle("关闭密码");
		}
		
		// Read once, so a password changed in the session while this screen is open is not seen.
		savedPassword = SessionManager.getPassword();
		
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
		// Added after savedPassword and the views are set, so the first change event finds them
		// filled.
		passwordInput.addTextChangedListener(new PasswordInputWatcher(this));
	}
	
	String savedPassword;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed after notifying the controller; returning true stops the default back
		// handling, which would finish the activity.
		if( keyCode == KeyEvent.KEYCODE_BACK ){
			PasswordController.getInstance().doNotificationPasswordSame();
			
            return true;
		}
        return super.onKeyDown(keyCode, event);
    }
}

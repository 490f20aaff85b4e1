/*
 * Shows the dating chat user screen with its layout and action bar title.
 */
package com.renrerix.marriagescoring.ui.activity.met;

import android.os.Bundle;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class ActivityDatingChatUser extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dating_chatuser);
		
		super.initActionbar();
		mActionbar.setTitle("相亲");
	}

	/**
	 * The empty body means a tap on the action bar's right item does nothing here.
	 */
	@Override
	public void onActionbarRightClick() {
	}

}

/*
 * Shows the fixed points-channels layout under the action bar title 积分渠道, with no logic beyond
 * setup.
 */
package com.renrerix.marriagescoring.ui.activity.mine;

import android.os.Bundle;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class ActivityLevelUp extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_levelup);
		initActionbar();
		mActionbar.setTitle("积分渠道");
	}

	/**
	 * The action bar's right button does nothing on this screen.
	 */
	@Override
	public void onActionbarRightClick() {
	}
}

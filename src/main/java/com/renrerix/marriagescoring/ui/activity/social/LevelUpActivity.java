/*
 * Shows the static 积分渠道 screen: it only inflates its layout and sets the action bar title, with no
 * data or listeners.
 */
package com.renrerix.marriagescoring.ui.activity.social;

import android.os.Bundle;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * 积分渠道
 * 
 * 
 */
public class LevelUpActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ranking_level_up_channels);
		initActionbar();
		mActionbar.setTitle("积分渠道");
	}
}

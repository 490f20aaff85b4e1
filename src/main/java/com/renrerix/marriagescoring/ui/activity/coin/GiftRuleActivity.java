/*
 * Shows the static activity_gift layout under a title about the gift-to-cash exchange ratio; the
 * right action-bar button does nothing.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import android.os.Bundle;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class GiftRuleActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift);
		initActionbar();
		mActionbar.setTitle("礼品兑换现金比例");
	}

	@Override
	public void onActionbarRightClick() {

	}

}

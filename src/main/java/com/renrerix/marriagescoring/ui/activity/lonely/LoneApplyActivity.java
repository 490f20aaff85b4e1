/*
 * Intro screen for a companionship application, with its text colors chosen by isAltStyle. The
 * action bar's right button and the start button both open LoneApplyEditActivity.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class LoneApplyActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public final void onActionbarRightClick() {
		super.onActionbarRightClick();
		// Passes no extras, so the edit screen takes its user id from its own lookup.
		startActivity(new Intent(this, LoneApplyEditActivity.class));
	}

	@Override
	public void onClick(View v) {
		startActivity(new Intent(this, LoneApplyEditActivity.class));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lone_apply);
		initActionbar();
		mActionbar.setTitle("申请陪伴");
		mActionbar.setRightText("申请");
		((TextView) findViewById(R.id.textview_content2)).setTextColor(getResources().getColor(isAltStyle() ? 2131230731 : 2131230730));
		((TextView) findViewById(R.id.textview_content3)).setTextColor(getResources().getColor(isAltStyle() ? 2131230731 : 2131230730));
		((TextView) findViewById(R.id._apply_campaign)).setTextColor(getResources().getColor(!isAltStyle() ? 2131230730 : 2131230731));
		// Same action as the action bar button, because onClick ignores which view was clicked.
		findViewById(R.id._button_start).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

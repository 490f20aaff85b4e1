/*
 * An About screen whose four entries are wired in onCreate to one click handler. Feedback opens
 * ActivityFeedback, security opens ActivityProtocol with the security title, share opens a
 * ShareDialog invite with fixed text, and recommend opens the app's store page in a viewer chosen
 * by the system.
 */
package com.renrerix.marriagescoring.ui.activity.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.dialog.ShareDialog;

public class ActivityAbout extends BaseActivity implements View.OnClickListener{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initActionbar();
		
		findViewById(R.id.set_feedback).setOnClickListener(this);
		findViewById(R.id.set_security).setOnClickListener(this);
		findViewById(R.id.set_share).setOnClickListener(this);
		findViewById(R.id.set_commend).setOnClickListener(this);
	}
	/**
	 * This screen defines no action for the action bar's right button.
	 */
	@Override
	public void onActionbarRightClick() {
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.set_feedback:
				startActivity(new Intent(this,ActivityFeedback.class));
				break;
			case R.id.set_security:
				ActivityProtocol.edit(ActivityAbout.this,R.string.title_security);
				break;
			case R.id.set_share:
				ShareDialog dialog = new ShareDialog(ActivityAbout.this);
				// The invite gets a fixed Chinese headline followed by a fixed line of teaser
				// questions.
				dialog.invited("美活 | 情感测试大全，情感困惑一测便知，超准！","Ta是喜欢吗？我要表白吗？Ta有暧昧吗？我要分手号？我要挽回吗？我是备胎吗？");
				break;
			case R.id.set_commend:
				Uri uri = Uri.parse("http://android.myapp.com/myapp/detail.htm?apkName=com.renrerix.marriagescoring");  
		        // ACTION_VIEW with an http URI lets the system pick the app that shows the store
		        // page.
		        Intent it = new Intent(Intent.ACTION_VIEW, uri);  
		        startActivity(it);  
				break;
			default:
				break;
		}
	}
}

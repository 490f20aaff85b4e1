/*
 * Shows a static page with the app name and the version name from PkgManagerUtil, prefixed with
 * "V". The action-bar title comes from the int extra "key", and launch always passes the same
 * string resource. Under isAltStyle both text views get another color.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.PkgManagerUtil;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class InfoActivity extends BaseActivity implements View.OnClickListener {
	
	public static void launch(Context ctx) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// onCreate uses this extra as the title, so a caller can pass another string resource.
		intent.putExtra("key", 2131361883);
		intent.setClass(ctx, InfoActivity.class);
		ctx.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}

	private int titleResId;
	@SuppressLint("NewApi") @SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903073);
		initActionbar();
		
		if( isAltStyle() ){
			((TextView)findViewById(R.id.app_name)).setTextColor(getResources().getColor(2131230740));
			((TextView)findViewById(R.id.app_version)).setTextColor(getResources().getColor(2131230740));
		}
		
		String version = PkgManagerUtil.getApkVersionName(this);
		// If the version name is empty or null, app_version keeps the text from the layout.
		if( !TextUtils.isEmpty(version) )
			((TextView) findViewById(R.id.app_version)).setText("V"+version);
		
		// Stored in titleResId and passed straight to setTitle.
		titleResId = getIntent().getIntExtra("key", 0);
		mActionbar.setTitle(titleResId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}

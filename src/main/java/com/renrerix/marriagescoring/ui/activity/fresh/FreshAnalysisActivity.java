/*
 * Shows the analysis result screen for fresh items. onCreate inflates the layout, styles the
 * header, finds the comment list and starts a FreshLoader with this activity passed twice. onClick
 * only sends the login view to LoginActivity. The static freshWeekInventory field can be read by
 * other classes without going through an Intent.
 */
package com.renrerix.marriagescoring.ui.activity.fresh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.response._FreshWeekInventory;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;

/**
 * 新鲜事分析结果
 * 
 * @see android.app.Activity
 */
public class FreshAnalysisActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static, so one value is shared by every instance of this screen and outlives each of them.
	 */
	public static _FreshWeekInventory freshWeekInventory;

	ListView contentListView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_view:
			startActivity(new Intent(this, LoginActivity.class));
			break;

		}
	}

	@Override
	public void onCreate(Bundle save) {
		super.onCreate(save);
		setContentView(R.layout.activity_fresh_analysis);
		initActionbar();

		mActionbar.setTitle(R.string.title_activity_fresh_analysis);

		checkBackgroundById(R.id.fresh_analysis_header);
		contentListView = (ListView) findViewById(R.id.comment_list);
		new FreshLoader(this, this).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

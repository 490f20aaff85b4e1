/*
 * Startup screen that starts background services and refreshes account and settings state, then
 * forwards to the help, role picking or main screen. The channel-specific logo and the 2140 ms
 * delay happen only on the first launch in a process, tracked by a static flag on the application;
 * later launches forward at once. onDestroy drops the logo background.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.core.AccountManager;
import com.renrerix.marriagescoring.manager.core.SettingsManager;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.MainActivity;
import com.renrerix.marriagescoring.ui.service.ServiceStarter;

public class SplashActivity extends BaseActivity{
	View logoView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		ServiceStarter.start(this);
		AccountManager.getInstance().refresh();
		SettingsManager.getInstance().refresh();
		// The flag is set before the delay, so reopening this screen while the delay is pending
		// forwards immediately.
		if (!MarryApplication.splashShown) {
			MarryApplication.splashShown = true;
			logoView = findViewById(R.id.logo);
			// getChannel must not return null, since equals is called on its result; channels that
			// match none of the names get the normal logo.
			String channl = MarryApplication.getChannel(this);
			if (channl.equals("lianxiangle")) {
				logoView.setBackgroundResource(R.drawable.marry_normal_logo);

			} else if (channl.equals("360sjzs")) {
				logoView.setBackgroundResource(R.drawable.marry_normal_logo);
			} else if (channl.equals("yingyongbao")) {
				logoView.setBackgroundResource(R.drawable.marry_qdb_logo);
			} else if (channl.equals("yiyonghui")) {
				logoView.setBackgroundResource(R.drawable.marry_normal_logo);
			} else if (channl.equals("zhihuiyun")) {
				logoView.setBackgroundResource(R.drawable.marry_zhihuiyun_logo);
			} else if (channl.equals("baidusjzs") || channl.equals("91zs")
					|| channl.equals("anzhuosc")) {
				logoView.setBackgroundResource(R.drawable.marry_normal_logo);
			} else {
				logoView.setBackgroundResource(R.drawable.marry_normal_logo);
			}
			// Each forward is followed by finish, so going back from the next screen does not
			// return to the splash.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					startActivity(nextIntent());
					finish();

				}
			}, 2140);
		} else {
			startActivity(nextIntent());
			finish();
		}
	}

	// 未看过引导时进入引导（帮助页面），未选择角色时进入角色选择，否则进入主界面
	private Intent nextIntent() {
		return new Intent(this, !UserPrefrences.isHelped() ? HelpActivity.class
				: SessionManager.getRole() == -1 ? RolePickActivity.class : MainActivity.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (null != logoView) {
				// Clearing the background drops the view's reference to the logo drawable; any
				// exception here is ignored.
				logoView.setBackgroundResource(0);
				System.gc();
			}
		} catch (Exception e) {
		}
	}

}

/*
 * Settings screen: every row is wired to one click handler that opens a sub-screen, shares the
 * app, switches the shared server address or logs out. onCreate binds the rows, sets the message
 * badge and the logout button label from session state, then registers with SettingsManager.
 * onResume asks SettingsManager to refresh, the updateBadge callback re-reads the message count,
 * and onDestroy unregisters. The server toggle writes the static ServerConfig.baseUrl, so every
 * later read of that field gets the new address.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.net.ServerConfig;
import com.renrerix.marriagescoring.manager.callback.TopicListener;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.core.SettingsManager;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.RolePickActivity;
import com.renrerix.marriagescoring.ui.dialog.ShareDialog;

import java.io.File;

public class SetActivity extends BaseActivity implements View.OnClickListener, TopicListener {
	private Button roleButton;
	/**
	 * Label of the server-toggle row; it always names the server a tap would switch to, which is
	 * the opposite of the current baseUrl.
	 */
	private TextView serverToggleText;
	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.set_pwd:
			// With no stored password the user goes straight to setting one; otherwise
			// PasswordActivity is launched and given PasswordSetActivity's class.
			if (TextUtils.isEmpty(SessionManager.getPassword())) {
				i = new Intent(this, PasswordSetActivity.class);
				startActivity(i);
			} else {
				PasswordActivity.launch(getApplicationContext(), false, PasswordSetActivity.class);
			}
			break;
		case R.id.set_feedback:
			i = new Intent(SetActivity.this, FeedbackActivity.class);
			startActivity(i);
			break;
		case R.id.set_update:
			UpdateChecker checker = new UpdateChecker(this, this);
			checker.open();
			break;
		case R.id.set_pro:
			ProtocolActivity.launch(this, R.string.action_setting_pro);
			break;
		case R.id.set_info:
			InfoActivity.launch(this);
			break;
		case R.id.set_market:
			Uri uri = Uri.parse("http://android.myapp.com/myapp/detail.htm?apkName=com.renrerix.marriagescoring");
			i = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(i);
			break;
		case R.id.set_upgrade:
			showToast("正在检查更新！");
			com.umeng.update.c.a();
			com.umeng.update.c.a(new UpdateCallback(this));
			com.umeng.update.c.a(this);
			break ;
		case R.id.set_message:
			i = new Intent(this, MessageActivity.class);
			startActivity(i);
			break ;
		case R.id.set_share:
			ShareDialog dlg = new ShareDialog(this);
			dlg.share("这不是美图，不是美团，不是美柚，这是美活，你的情感小助手", "http://www.app.example/");
			break ;
		case R.id.set_recommend_app:
			i = new Intent(this, RecommendAppActivity.class);
			startActivity(i);
			break ;
		case R.id.set_toggle_server:
			// Switches between the two configured addresses. For example, if baseUrl equals
			// testUrl it becomes productionUrl, the toast reports the production server and the
			// label offers to switch back to test; any other value becomes testUrl.
			ServerConfig.baseUrl = ServerConfig.baseUrl.equals(ServerConfig.testUrl) ?
					ServerConfig.productionUrl : ServerConfig.testUrl;
			showToast(ServerConfig.baseUrl.equals(ServerConfig.testUrl) ? "当前为测试服务器" : "当前为正式服务器");
			serverToggleText.setText(ServerConfig.baseUrl.equals(ServerConfig.testUrl) ?
					"点此转换为正式服务器" : "点此转换为测试服务器");
			break ;
		case R.id.set_logout:
			// The role picker is started first, but it is created only after this handler returns.
			// By then the session, event hub and file cache below have been cleared and this
			// screen is finishing.
			i = new Intent(this, RolePickActivity.class);
			startActivity(i);

			SessionManager.logout();
			EventHub.getInstance().clear();
			FilePrefrences.clearCache();
			finish();
			break;
		case R.id.set_notify:
			i = new Intent(this, SetNotifyActivity.class);
			startActivity(i);
			break ;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_am);
		initActionbar();
		
		mActionbar.setTitle(R.string.sidemenu_item_setting);
		
		badgeView = (ImageView)findViewById(R.id.set_message_mark);
		// The badge shows only for a positive message count; updateBadge repeats this test when
		// settings change.
		badgeView.setVisibility(SettingsManager.getInstance().getMessageCount() > 0 ? View.VISIBLE : View.GONE);
		
		checkMyBackgroundById(R.id.set_pwd);
		checkMyBackgroundById(R.id.set_feedback);
		checkMyBackgroundById(R.id.set_update);
		checkMyBackgroundById(R.id.set_pro);
		checkMyBackgroundById(R.id.set_share);
		checkMyBackgroundById(R.id.set_info);
		checkMyBackgroundById(R.id.set_market);
		checkMyBackgroundById(R.id.set_upgrade);
		checkMyBackgroundById(R.id.set_message);
		checkMyBackgroundById(R.id.set_recommend_app);
		checkMyBackgroundById(R.id.set_toggle_server);
		checkMyBackgroundById(R.id.set_notify);

		findViewById(R.id.set_toggle_server).setOnClickListener(this);
		findViewById(R.id.set_pwd).setOnClickListener(this);
		findViewById(R.id.set_feedback).setOnClickListener(this);
		findViewById(R.id.set_update).setOnClickListener(this);
		findViewById(R.id.set_pro).setOnClickListener(this);
		findViewById(R.id.set_share).setOnClickListener(this);
		findViewById(R.id.set_info).setOnClickListener(this);
		findViewById(R.id.set_market).setOnClickListener(this);
		findViewById(R.id.set_upgrade).setOnClickListener(this);
		findViewById(R.id.set_message).setOnClickListener(this);
		findViewById(R.id.set_recommend_app).setOnClickListener(this);
		findViewById(R.id.set_notify).setOnClickListener(this);
		
		// This is the same view as the toggle row registered above; its text is set here to match
		// the current server.
		serverToggleText = (TextView)findViewById(R.id.set_toggle_server);
		serverToggleText.setText(ServerConfig.baseUrl.equals(ServerConfig.testUrl) ?
				"点此转换为正式服务器" : "点此转换为测试服务器");
		
		findViewById(R.id.set_ring).setVisibility(View.GONE);
		findViewById(R.id.set_relieve).setVisibility(View.GONE);
		
		MarryApplication.initSdk(this);
		
		findViewById(R.id.set_timeline).setVisibility(View.GONE);
		findViewById(R.id.set_blacklist).setVisibility(View.GONE);
		
		roleButton = (Button)findViewById(R.id.set_logout);
		roleButton.setOnClickListener(this);
		
		// The label depends on login state, "safe logout" when logged in and "switch role"
		// otherwise; both labels run the same logout branch.
		if (SessionManager.isLoggedIn()) {
			roleButton.setText("安全退出");
		} else {
			roleButton.setText("切换角色");
		}
		
		// Registration lets SettingsManager call this activity back; it is paired with unregister
		// in onDestroy.
		SettingsManager.getInstance().register(this);
	}
	@Override protected void onDestroy() {
		super.onDestroy();
		SettingsManager.getInstance().unregister(this);
	}
	@Override protected void onResume() {
		super.onResume();
		// Each return to the screen requests fresh settings, whose changes can reach this activity
		// through its TopicListener callbacks such as updateBadge.
		SettingsManager.getInstance().refresh();
	}
	@Override
	public void onMessageCountChanged(int count) {
	}
	ImageView badgeView;
	/**
	 * Reads the count from SettingsManager instead of using the parameter; the null check guards a
	 * call made before the view is bound.
	 */
	@Override
	public void updateBadge(int count) {
		if (badgeView != null) {
			badgeView.setVisibility(SettingsManager.getInstance().getMessageCount() > 0 ? View.VISIBLE : View.GONE);
		}
	}
	public void deleteRecursively(File file) {
		// Children are deleted depth-first before their directory, because File.delete removes
		// only an empty directory; a plain file is deleted only if it exists.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File temp : files) {
				deleteRecursively(temp);
			}
			file.delete();
		}
		else {
			if (file.exists()) {
				file.delete();
			}
		}
	}
}

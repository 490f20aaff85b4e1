/*
 * Lets the user choose a role from a grid of tiles, or open one of two detail panels that slide in
 * over the grid. Each role tile maps to a numeric code that is passed to PickRoleTask after a
 * device token is ensured. The activity is registered with EventHub for its whole lifetime: a
 * selected role closes it, and a login change hides the login prompt. Back presses first return
 * from a detail panel to the grid before leaving the screen. onCreate also sizes four of the tiles
 * from the screen dimensions.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.UniqueIdUtils;
import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class RolePickActivity extends BaseActivity implements OnClickListener,
		ActivityCallback {
	/**
	 * True when the launching intent carries the "tag" extra, which launch always adds; it changes
	 * the title and hides the login prompt.
	 */
	boolean fromSwitch = false;
	private View firstPanel;
	private View secondPanel;
	private View rolePanel;
	String deviceToken = SessionManager.getDeviceToken();

	private void submitRole(int which) {
		deviceToken = SessionManager.getDeviceToken();
		// When the session has no token, the device id followed by the current millisecond count
		// is used instead, so the field is never empty when the task starts.
		deviceToken = TextUtils.isEmpty(deviceToken) ? new StringBuilder(
				String.valueOf(UniqueIdUtils.getDeviceId(this)))
				.append(System.currentTimeMillis()).toString() : deviceToken;
		new PickRoleTask(this, this, which).start();
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, RolePickActivity.class);
		intent.putExtra("tag", 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// A gone role panel means a detail panel is showing, so back returns to the grid instead
		// of closing the screen.
		if (rolePanel.getVisibility() == View.GONE) {
			secondPanel.setVisibility(View.GONE);
			firstPanel.setVisibility(View.GONE);
			rolePanel.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected final void onBackClicked() {
		// The action bar back button follows the same rule as the hardware back key.
		if (rolePanel.getVisibility() == View.GONE) {
			secondPanel.setVisibility(View.GONE);
			firstPanel.setVisibility(View.GONE);
			rolePanel.setVisibility(View.VISIBLE);
		} else {
			super.onBackClicked();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_button:
			startActivity(new Intent(RolePickActivity.this,
					LoginActivity.class));
			break;
		case R.id.role_1:
			// Tile ids and role codes do not match by number; the codes 0 to 5 are assigned here
			// per tile.
			submitRole(4);
			break;
		case R.id.role_2:
			submitRole(5);
			break;
		case R.id.role_4:
			submitRole(0);
			break;
		case R.id.role_6:
			submitRole(1);
			break;
		case R.id.role_8:
			submitRole(2);
			break;
		case R.id.role_7:
			submitRole(3);
			break;
		case R.id.role_5:
			// These two tiles open detail panels instead of submitting a role.
			switchPanels(firstPanel, rolePanel);
			break;
		case R.id.role_detail_entry:
			switchPanels(secondPanel, rolePanel);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_role_pick_panel);
		initActionbar();
		fromSwitch = getIntent().hasExtra("tag");
		mActionbar.setTitle(fromSwitch ? "转换你的角色" : "选择你的角色");
		checkBackgroundById(R.id.root);
		rolePanel = findViewById(R.id.role_panel);
		secondPanel = findViewById(R.id.role_detail_2);
		firstPanel = findViewById(R.id.role_detail_1);
		rolePanel.setVisibility(View.VISIBLE);
		firstPanel.setVisibility(View.GONE);
		secondPanel.setVisibility(View.GONE);
		findViewById(R.id.role_detail_entry).setOnClickListener(this);
		findViewById(R.id.role_5).setOnClickListener(this);
		findViewById(R.id.role_1).setOnClickListener(this);
		findViewById(R.id.role_2).setOnClickListener(this);
		findViewById(R.id.role_6).setOnClickListener(this);
		findViewById(R.id.role_4).setOnClickListener(this);
		findViewById(R.id.role_6).setOnClickListener(this);
		findViewById(R.id.role_8).setOnClickListener(this);
		findViewById(R.id.role_7).setOnClickListener(this);
		// The login prompt and its hint are hidden, while still taking layout space, when the user
		// is already logged in or is switching roles.
		if (SessionManager.isLoggedIn() || fromSwitch) {
			findViewById(R.id.login_button).setVisibility(View.INVISIBLE);
			findViewById(R.id.hint_panel).setVisibility(View.INVISIBLE);
		}
		findViewById(R.id.login_button).setOnClickListener(this);
		// Paired with unregister in onDestroy; the callbacks below arrive through this
		// registration.
		EventHub.getInstance().register(this);
		int h = getResources().getDisplayMetrics().heightPixels;
		int w = getResources().getDisplayMetrics().widthPixels;
		int[] ids = { R.id.role_4, R.id.role_6, R.id.role_8, R.id.role_7 };
		// Item size keeps a 474:424 ratio and is limited by half the screen width
		int itemHeight = (int) (h / 4.0f);
		int itemWidth = itemHeight * 474 / 424;
		// Worked example for a 1080x1920 screen at density 3: a height of 480 gives a width of
		// 536, which exceeds the cap of 540 - 144 = 396, so the width becomes 396 and the height
		// 396*424/474 = 354.
		if (itemWidth >= ((w / 2.0f) - 48
				* getResources().getDisplayMetrics().density)) {
			itemWidth = (int) ((w / 2.0f) - 48
					* getResources().getDisplayMetrics().density);
			itemHeight = itemWidth * 424 / 474;
		}
		for (int i = 0; i < ids.length; i++) {
			RelativeLayout item = (RelativeLayout) findViewById(ids[i]);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item
					.getLayoutParams();
			// The tiles at index 1 and 3 (role_6 and role_7) swap width and height, so they are
			// laid out in the other orientation; the cast requires each tile's parent to be a
			// LinearLayout.
			lp.height = i == 1 || i == 3 ? itemWidth : itemHeight;
			lp.width = i == 1 || i == 3 ? itemHeight : itemWidth;
			item.requestLayout();
		}
	}

	private void switchPanels(final View dst, final View src) {
		// The source slides left by twice its own width while the destination, made visible first,
		// slides in from twice its own width to the right; both animations take one second.
		TranslateAnimation moveIn = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				-2f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0f);
		moveIn.setDuration(1000);
		// With fillAfter off, the source snaps back to its layout position when its animation
		// ends, so the delayed task hides it at the same one-second mark.
		moveIn.setFillAfter(false);
		src.startAnimation(moveIn);
		moveIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		moveIn.setDuration(1000);
		moveIn.setFillAfter(false);
		dst.setVisibility(View.VISIBLE);
		dst.startAnimation(moveIn);
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				src.setVisibility(View.GONE);
			}

		}, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventHub.getInstance().unregister(this);
	}

	@Override
	public final void onRoleReset() {

	}

	@Override
	public final void onRoleSelected() {
		// Any role selection reported through EventHub closes the picker.
		finish();
	}

	@Override
	public final void onLoginChanged() {
		// Hides the same prompt and hint that onCreate hides for logged-in users.
		showToast("选择角色，开启你的美活吧！");
		findViewById(R.id.login_button).setVisibility(View.INVISIBLE);
		findViewById(R.id.hint_panel).setVisibility(View.INVISIBLE);
	}
}

/*
 * Launch screen. It clears the app badge, starts a user-info refresh and the tip heartbeat thread,
 * then routes the user. When the quick-return condition holds, it opens the main screen at once.
 * Otherwise it marks the full splash as shown, displays an image chosen by channel, and after a
 * delay routes in order: to the guide if it has not been seen, to role picking if no role is
 * stored, or else to the main screen, directly or through the password screen when a password is
 * set.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.manager.controller.TipViewModel;
import com.renrerix.marriagescoring.manager.controller.UserInfoViewModel;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityPassword;
import com.renrerix.marriagescoring.ui.service.BadgeUtil;

public class ActivitySplash extends BaseActivity {
    @Override
    @SuppressLint("InlinedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Translucent status and navigation bars are applied only when Common.isCompatible(19)
        // passes.
        if (Common.isCompatible(19)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // These three calls run on every launch, including the quick path below.
        BadgeUtil.clearBadgeCount(ActivitySplash.this);
        UserInfoViewModel.getInstance().getUserInfoInThread(null);
        TipViewModel.getInstance().startHeartThread();

        // splashTag is set after the first full splash in this process. Later launches with a role
        // and no password skip the delay and go straight to main. A role of -1 means none has been picked.
        if (MarryApplication.splashTag && UserPrefrences.getRole() >= 0 && TextUtils.isEmpty(UserPrefrences.getPassword())) {
            startActivity(new Intent(this, ActivityMain.class));
            finish();
        } else {
            MarryApplication.splashTag = true;
            // Only three channel values get their own image; any other value, including null
            // (which TextUtils.equals accepts), gets a transparent image.
            String str = MarryApplication.getChannel(this);
            ImageView iv = (ImageView) findViewById(R.id.splash_channel);
            if (TextUtils.equals(str, "360sjzs")) {
                iv.setImageResource(R.drawable.splash_channel_360sjzs);
            } else if (TextUtils.equals(str, "yiyonghui")) {
                iv.setImageResource(R.drawable.splash_channel_yiyonghui);
            } else if (TextUtils.equals(str, "zhihuiyun")) {
                iv.setImageResource(R.drawable.splash_channel_zhihuiyun);
            } else {
                iv.setImageResource(R.drawable.transparent);
            }
            // The splash finishes after routing in every branch, so it never stays on the back
            // stack.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!UserPrefrences.isHelped()) {
                        startActivity(new Intent(ActivitySplash.this, ActivitySplashGuid.class));
                    } else {
                        // A role of -1 means none has been picked yet, so the user must choose one
                        // before reaching the main screen.
                        if (UserPrefrences.getRole() == -1) {
                            startActivity(new Intent(ActivitySplash.this, ActivityRolePick.class));
                        } else {
                            if (TextUtils.isEmpty(UserPrefrences.getPassword())) {
                                startActivity(new Intent(ActivitySplash.this, ActivityMain.class));
                            } else {
                                // When a password is set, the password screen is opened with
                                // ActivityMain as its target and a true flag.
                                ActivityPassword.doIntent(ActivitySplash.this, true, ActivityMain.class);
                            }
                        }
                    }
                    ActivitySplash.this.finish();
                }
            }, 1140);
        }
    }

    @Override
    public void onActionbarRightClick() {

    }
}

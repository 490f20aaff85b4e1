/*
 * Lets the user choose a role in two steps: a first panel picks between two groups, then one of
 * two second-step panels slides in and picks the exact role, which is sent to the server. The same
 * screen serves both first-time creation and later switching. The "tag" extra, added by
 * rePickRole, selects switching mode, which calls updateRoleCode instead of newUser and, on
 * success, also exits the account view model and clears the file cache. On success, either mode
 * stores the role, resets the tested flags and opens the main screen on its test fragment. The
 * screen also listens for account changes: a login closes it, and a registration hides its login
 * entry.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.UniqueIdUtils;
import com.renrerix.marriagescoring.manager.controller.AccountViewModel;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.controller.UserInfoViewModel;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.interfaces.IAccountStateChangeListener;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.manager.storage.TestPrefrences;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.view.ViewActionBar;

public class ActivityRolePick extends BaseActivity implements View.OnClickListener, IAccountStateChangeListener {
    /**
     * mSingleContainer and mCoupleContainer are the second-step panels; showDismiss makes one of
     * them visible and hides the first step.
     */
    private View mSingleContainer;
    private View mCoupleContainer;
    private View mFirstStep;
    private TextView rolepick_tip;
    /**
     * Decides the title, the loading text, which server call is made, which success branch runs,
     * and whether the back arrow can close the screen from the first step.
     */
    private boolean isRePickRole = false;
    /**
     * Refreshed from preferences at the start of every pickRole call, so this initial value is
     * only a starting point.
     */
    private String id = UserPrefrences.getUserId();

    /**
     * Only the presence of the "tag" extra is checked, never its value; NEW_TASK allows starting
     * this from a context that is not an Activity.
     */
    public static void rePickRole(Context mContext) {
        Intent intent = new Intent(mContext, ActivityRolePick.class);
        intent.putExtra("tag", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rolepick);
        initActionbar();
        isRePickRole = getIntent().hasExtra("tag");
        mActionbar.setTitle(isRePickRole ? "转换你的角色" : "选择你的角色");

        mActionbar.setOnBackClickListener(new ViewActionBar.OnBackClickListener() {
            @Override
            public void OnClickListener(View v) {
                onLeftViewClick();
            }
        });
        rolepick_tip = (TextView) findViewById(R.id.rolepick_tip);
        mFirstStep = findViewById(R.id.rolepic_ll_firststep);
        mCoupleContainer = findViewById(R.id.fsingle);
        mSingleContainer = findViewById(R.id.single);

        // The screen starts on the first step with both second-step panels hidden; the back
        // handlers treat a GONE first step as meaning the second step is showing.
        mFirstStep.setVisibility(View.VISIBLE);
        mSingleContainer.setVisibility(View.GONE);
        mCoupleContainer.setVisibility(View.GONE);

        findViewById(R.id.rolepick_rl_couple).setOnClickListener(this);
        findViewById(R.id.rolepick_rl_single).setOnClickListener(this);
        findViewById(R.id.rolepick_rl_boy).setOnClickListener(this);
        findViewById(R.id.rolepick_rl_girl).setOnClickListener(this);
        findViewById(R.id.role2).setOnClickListener(this);
        findViewById(R.id.role1).setOnClickListener(this);
        findViewById(R.id.role2).setOnClickListener(this);
        findViewById(R.id.role3).setOnClickListener(this);
        findViewById(R.id.role4).setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the layout space; the click listener below is still
        // attached either way.
        if (UserPrefrences.isUserLogin() || isRePickRole) {
            findViewById(R.id.rolepick_btn_login).setVisibility(View.INVISIBLE);
            findViewById(R.id.rolepick_divider).setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.rolepick_btn_login).setOnClickListener(this);
		// Paired with the unregister call in onDestroy.
		AccountViewModel.getInstance().registerAccountStateChangeListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Recomputes the mode from the new intent and applies the same hiding rule as onCreate;
        // the title set in onCreate is left unchanged.
        isRePickRole = intent.hasExtra("tag");
        if (UserPrefrences.isUserLogin() || isRePickRole) {
            findViewById(R.id.rolepick_btn_login).setVisibility(View.INVISIBLE);
            findViewById(R.id.rolepick_divider).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The boy and girl rows pass codes 4 and 5, and role1 to role4 pass codes 0 to 3; the same
        // code is sent to the server and stored with setRole.
        switch (v.getId()) {
            case R.id.rolepick_btn_login:
                startActivity(new Intent(this, ActivityLogin.class));
                break;
            case R.id.rolepick_rl_couple:
                showDismiss(mCoupleContainer, mFirstStep);
                break;
            case R.id.rolepick_rl_single:
                showDismiss(mSingleContainer, mFirstStep);
                break;
            case R.id.rolepick_rl_boy:
                pickRole(4);
                break;
            case R.id.rolepick_rl_girl:
                pickRole(5);
                break;
            case R.id.role1:
                pickRole(0);
                break;
            case R.id.role2:
                pickRole(1);
                break;
            case R.id.role3:
                pickRole(2);
                break;
            case R.id.role4:
                pickRole(3);
                break;

            default:
                break;
        }
    }

    /**
     * Slides dismissView left by two of its own widths while showView slides in from two widths to
     * the right, each over 600 ms. Because fill-after is off, both views end at their layout
     * positions, and dismissView is hidden by a delayed task timed to the end of the animation.
     */
    private void showDismiss(View showView, final View dismissView) {
        TranslateAnimation outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -2.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        outAnimation.setDuration(600);
        outAnimation.setFillAfter(false);
        dismissView.startAnimation(outAnimation);

        TranslateAnimation aAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 2.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f);
        aAnimation.setDuration(600);
        aAnimation.setFillAfter(false);
        // Made visible before the animation starts so it is drawn while it slides in.
        showView.setVisibility(View.VISIBLE);
        showView.startAnimation(aAnimation);
        // The tip is hidden at once, not after the slide; the back handlers show it again.
        rolepick_tip.setVisibility(View.INVISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissView.setVisibility(View.GONE);
            }
        }, 600);
    }

    /**
     * With no stored user id, a new one is built as the device id followed by the current time in
     * milliseconds. For example, device id "abc" at time 12345 gives "abc12345".
     */
    private void pickRole(final int role) {
        id = UserPrefrences.getUserId();
        id = TextUtils.isEmpty(id) ? new StringBuilder(String.valueOf(UniqueIdUtils.getDeviceId(this))).append(
                System.currentTimeMillis()).toString() : id;
        // A loading view is shown first, the request is made in loadInThread, and its result is
        // handled in postInUiThread.
        new Work<Object>() {
            @Override
            protected void preInUiThread() {
                showLoadingView(isRePickRole ? "正在转换角色！" : "正在创建角色！");
            }

            @Override
            protected Object loadInThread() {
                // In switching mode the code is an index into RoleType.ROLE, so it must be within
                // that array; creation sends the raw code together with the id.
                return isRePickRole ? HttpProccess.getUserHttpProccess().updateRoleCode(RoleType.ROLE[role])
                        : HttpProccess.getUserHttpProccess().newUser(id, role);
            }

            @Override
            protected void postInUiThread(Object res) {
                super.postInUiThread(res);
                BaseHttpResponse response;
                // Only a non-null BaseHttpResponse that reports success counts; anything else
                // shows the failure toast and leaves the screen open for another try.
                if (res != null && (res instanceof BaseHttpResponse)
                        && (response = (BaseHttpResponse) res).isSuccess()) {
                    if (isRePickRole) {
                        Toast("转换成功！");
                        TestPrefrences.setUserTested(false);
                        UserPrefrences.setAffairTested(false);
                        UserPrefrences.setRole(role);
                        // Unlike creation, switching also signals an account exit and clears the
                        // file cache before closing.
                        AccountViewModel.getInstance().onAccountExit();
                        UserInfoViewModel.getInstance().getUserInfoInThread(null);
                        ActivityMain.showMain(ActivityRolePick.this, FragmentMainTest.TAG);
                        FilePrefrences.clearCache();
                        ActivityRolePick.this.finish();
                    } else {
                        Toast("创建成功！");
                        // The id is saved only after the server accepts it, so a failed attempt
                        // leaves no stored id and the next pick builds a new one with a new
                        // timestamp.
                        UserPrefrences.setUserId(id);//id添加规则：deviceId + createTime
                        TestPrefrences.setUserTested(false);
                        UserPrefrences.setAffairTested(false);
                        UserPrefrences.setRole(role);
                        UserInfoViewModel.getInstance().getUserInfoInThread(null);
                        ActivityMain.showMain(ActivityRolePick.this, FragmentMainTest.TAG);
                        finish();
                    }
                } else {
                    Toast("创建失败，请稍后重试！");
                }
            }
        }.run();
    }

    /**
     * Back arrow: from the second step it restores the first step and the tip. From the first step
     * it closes the screen only in switching mode; in creation mode it does nothing.
     */
    private void onLeftViewClick() {
        if (mFirstStep.getVisibility() == View.GONE) {
            mCoupleContainer.setVisibility(View.GONE);
            mSingleContainer.setVisibility(View.GONE);
            mFirstStep.setVisibility(View.VISIBLE);
            rolepick_tip.setVisibility(View.VISIBLE);
        } else {
            if (isRePickRole) {
                finish();
            }
        }
    }

    @Override
    public void onActionbarRightClick() {
    }

    @Override
    public void onBackPressed() {
        // System back restores the first step the same way, but from the first step it falls
        // through to the default back behaviour in both modes.
        if (mFirstStep.getVisibility() == View.GONE) {
            mCoupleContainer.setVisibility(View.GONE);
            mSingleContainer.setVisibility(View.GONE);
            mFirstStep.setVisibility(View.VISIBLE);
            rolepick_tip.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

	@Override
    protected void onDestroy() {
		super.onDestroy();
		AccountViewModel.getInstance().unRegisterAccountStateChangeListener(this);
	}

	@Override
	public void onAccountLogin() {
		// A login from elsewhere closes this screen.
		finish();
	}

	@Override
	public void onAccountExit() {
		
	}

	@Override
	public void onAccountRegister() {
		// After a registration, the login entry and its divider are hidden so only role picking
		// remains.
		Toast("选择角色，开启你的美活吧！");
        findViewById(R.id.rolepick_btn_login).setVisibility(View.INVISIBLE);
        findViewById(R.id.rolepick_divider).setVisibility(View.INVISIBLE);
	}

}

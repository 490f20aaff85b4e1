/*
 * Login screen: account and password login, QQ or Sina Weibo login through ShareSDK, and links to
 * register and password recovery. It registers with EventHub, so after saveLoginInfo calls
 * notifyLoginChanged, onLoginChanged opens MainActivity if needed and closes this screen. For
 * OAuth, authorizePlatform reuses a platform that is already authorized, or authorizes through
 * OauthActionListener, which can call requestOauthLogin. Both paths end in OauthLoginTask.
 * checkLogin is the static gate that other screens call before actions that need an account.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.core.AccountManager;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.http.response._UserMessage;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.MainActivity;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ActivityCallback {
    /**
     * Returns true when a session exists. Otherwise it shows a toast, opens this screen and
     * returns false so the caller stops.
     */
    public static boolean checkLogin(Context context) {
        if (!SessionManager.isLoggedIn()) {
            Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
            context.startActivity(new Intent(context, LoginActivity.class));
            return false;
        }
        return true;
    }

    EditText accountEdit, passwordEdit;
    ImageView captchaView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.guid_login);
        initActionbar();

        mActionbar.setTitle(R.string.txt_login);
        mActionbar.setRightText(getString(R.string.txt_register));

        applyButtonStyleById(R.id.login_button);
        applyAltTextStyleById(R.id.find_password);

        findViewById(R.id.login_button).setOnClickListener(this);
        captchaView = (ImageView) findViewById(R.id.captcha_view);
        findViewById(R.id.qq_login_button).setOnClickListener(this);
        findViewById(R.id.sinaweibo_login_button).setOnClickListener(this);
        findViewById(R.id.find_password).setOnClickListener(this);

        accountEdit = (EditText) findViewById(R.id.account_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        // 注册事件通知
        EventHub.getInstance().register(this);

        // Loads the saved head image into captchaView, with a placeholder drawable.
        ImageLoader.setImageViewBitmap(SessionManager.getHeadImage(),
                                            captchaView, R.drawable.images_captcha_icon, true);
        // When an account is saved, it is prefilled and focus moves to the password. The text
        // watcher is attached only in this case.
        if (!TextUtils.isEmpty(SessionManager.getAccount())) {
            accountEdit.setText(SessionManager.getAccount());
            passwordEdit.requestFocus();
            accountEdit.addTextChangedListener(new AccountTextWatcher(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 反注册事件通知
        EventHub.getInstance().unregister(this);
    }

    @Override
    public final void onActionbarRightClick() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button: {
                boolean check = false;

                // Stored in fields rather than locals because saveLoginInfo later reads
                // activity.account and activity.password.
                account = accountEdit.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    Toast(R.string.wrong_phone_tips6);
                    accountEdit.requestFocus();
                } else {
                    password = passwordEdit.getText().toString().trim();
                    // The password is checked after trimming and needs at least 6 chars: "12345"
                    // is rejected, "123456" passes.
                    if (TextUtils.isEmpty(password) || password.length() < 6) {
                        Toast(R.string.wrong_password_tips1);
                        passwordEdit.requestFocus();
                    } else {
                        check = true;
                    }
                }

                if (check) {
                    new LoginTask(this, this).start();
                }
                break;
            }
            case R.id.qq_login_button:
                authorizePlatform(QQ.NAME);
                break;
            case R.id.sinaweibo_login_button:
                authorizePlatform(SinaWeibo.NAME);
                break;
            case R.id.find_password:
                startActivity(new Intent(this, FindPassword1Activity.class));
                break;
        }
    }

    String account, password;

    @Override
    public final void onLoginChanged() {
        // 如果还没打开主界面
        if (!MainActivity.sResumed) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        // This screen closes in both cases, and then AccountManager is asked to refresh.
        finish();
        AccountManager.getInstance().refresh();
    }

    @Override
    public final void onLogout() {
        finish();
    }

    @Override
    public final void onProfileUpdated() {
        // do nothing
    }

    String pendingPlatform = null;
    String oauthPlatform;

    // 保存登录成功后返回的用户信息
    static void saveLoginInfo(LoginActivity activity, _UserMessage message) {
        SessionManager.setUserId(message.userId);
        SessionManager.setRole(RoleType.getRoleType(message.role));
        SessionManager.setAccount(activity.account);
        SessionManager.setPassword(activity.password);
        SessionManager.setNick(message.nick);
        SessionManager.setHeadImage(message.headImage);
        EventHub eventHub = EventHub.getInstance();
        String userId = message.userId;
        eventHub.notifyLoginChanged();
    }

    static void requestOauthLogin(LoginActivity activity, String userId, String platformName) {
        activity.loginWithOauth(userId, platformName);
    }

    static void clearPendingPlatform(LoginActivity activity) {
        activity.pendingPlatform = null;
    }

    private void authorizePlatform(String platformName) {
        // Records the platform before authorizing; clearPendingPlatform resets it to null.
        pendingPlatform = platformName;

        Platform platform = ShareSDK.getPlatform(this, pendingPlatform);
        // An already-valid platform reuses the user id in its stored data, without showing
        // authorization again.
        if (platform.isValid()) {
            loginWithOauth(platform.getDb().getUserId(), platformName);
        } else {
            // The listener is set before authorize() so that it receives the result.
            platform.setPlatformActionListener(new OauthActionListener(this, platformName));
            platform.authorize();
        }
    }

    private void loginWithOauth(String userId, String platformName) {
        new OauthLoginTask(this, this, platformName, userId)
                .start();
    }
}

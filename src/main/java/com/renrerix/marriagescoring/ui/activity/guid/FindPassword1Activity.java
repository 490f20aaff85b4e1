/*
 * Phone verification step, shared by forgot-password and phone binding. Bind mode is on when the
 * Intent has a "tag" extra. send_button reads the phone number, starts a 60-step countdown and
 * runs SendCodeTask. verification_button compares the typed code with "verificationCodeVerify"
 * from SessionManager, then stores the code and phone number. It then runs BindPhoneTask in bind
 * mode or opens FindPasswordActivity otherwise. phoneNumber is kept across recreation through the
 * instance-state Bundle.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class FindPassword1Activity extends BaseActivity implements View.OnClickListener {
    boolean isBindMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpass1);
        initActionbar();

        // Only the presence of the extra matters, not its value; startForBinding puts 1.
        isBindMode = getIntent().hasExtra("tag");
        if (savedInstanceState != null) {
            // Restoring the number lets a verify tap after recreation still store the phone that
            // the code was sent to.
            phoneNumber = savedInstanceState.getString("phoneNumber");
        }

        mActionbar.setTitle(isBindMode ? "绑定手机" : "忘记密码");

        applyButtonStyleById(R.id.verification_button);
        sendButton = (Button) findViewById(R.id.send_button);
        findViewById(R.id.verification_button).setOnClickListener(this);
        findViewById(R.id.send_button).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phoneNumber", phoneNumber);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verification_button: {
                EditText verificationEdit = (EditText) findViewById(R.id.verification_edit);
                String verification = verificationEdit.getText().toString().trim();
                // A null cached value rejects every input, because equals(null) is false.
                String cachedText = SessionManager
                        .getString("verificationCodeVerify", null);

                if (TextUtils.isEmpty(verification)
                        || !verification.equals(cachedText)) {
                    showToast("验证码错误，请重新输入！");
                    verificationEdit.requestFocus();
                    return;
                }

                SessionManager.putString("verificationCode", verification);
                // Both values are stored before branching, so either path can read them from
                // SessionManager.
                SessionManager.putString("telphoneNum", phoneNumber);
                if (isBindMode) {
                    new BindPhoneTask(this, this, verification).start();
                } else {
                    startActivity(new Intent(this, FindPasswordActivity.class));
                    // Finishing removes this step from the back stack once verification has
                    // passed.
                    finish();
                }
                break;
            }
            case R.id.send_button: {
                // Blocks resending while the countdown is above zero. It starts at -1, so the
                // first tap goes through.
                if (countdown > 0) return;

                EditText phoneEdit = (EditText) findViewById(R.id.input_edit);
                phoneNumber = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast(R.string.wrong_phone_tips6);
                    phoneEdit.requestFocus();
                    return;
                }

                countdown = 60;
                mWork = new SendCodeTask(this, this).start();
                break;
            }
        }
    }

    Button sendButton;
    String phoneNumber;
    int countdown = -1;

    // 倒计时每秒减一，结束后恢复按钮文字
    static void tickCountdown(FindPassword1Activity activity) {
        activity.countdown--;
        if (activity.countdown < 0) {
            activity.sendButton.setText("重新发送");
        } else {
            new Handler().postDelayed(new CountdownRunnable(activity), 1000L);
        }
    }

    public static void startForBinding(Context context) {
        Intent intent = new Intent(context, FindPassword1Activity.class);
        intent.putExtra("tag", 1);
        // NEW_TASK lets a caller start this activity from a non-Activity Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

/*
 * Last step of password recovery: the user types the new password twice. Both must be non-empty
 * and equal after trimming, and then ModifyPasswordTask runs with both values and this activity as
 * callback.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpass);
        initActionbar();

        mActionbar.setTitle("修改密码");

        applyButtonStyleById(R.id.verification_button);
        findViewById(R.id.verification_button).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verification_button: {
                EditText newPwdEdit = (EditText) findViewById(R.id.input_edit);
                String newPwd = newPwdEdit.getText().toString().trim();
                // Only emptiness is checked here; unlike the login screen, there is no minimum
                // length.
                if (TextUtils.isEmpty(newPwd)) {
                    Toast(R.string.wrong_phone_tips6);
                    newPwdEdit.requestFocus();
                    return;
                }

                EditText comfirmPwdEdit = (EditText) findViewById(R.id.verification_edit);
                String confirmPwd = comfirmPwdEdit.getText().toString().trim();
                // Both values are trimmed, so "abc123 " and "abc123" count as the same password.
                if (TextUtils.isEmpty(confirmPwd)
                        || !confirmPwd.equals(newPwd)) {
                    Toast(R.string.wrong_password_tips2);
                    comfirmPwdEdit.requestFocus();
                    return;
                }

                new ModifyPasswordTask(this, this, newPwd, confirmPwd).start();
                break;
            }
        }
    }
}

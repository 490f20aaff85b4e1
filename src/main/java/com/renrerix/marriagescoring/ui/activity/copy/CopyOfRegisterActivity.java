/*
 * Registration form that also serves as a bind-existing-account form when a "thrd" extra is
 * present. In bind mode, onCreate shows the bind button and hides four views, and the register
 * check skips the confirmation and agreement tests. The register button validates the form in
 * order and starts a RegisterTask only if every check passes. The bind button starts a
 * ThirdPartyBindTask with no check, and the protocol link opens ProtocolActivity.
 */
package com.renrerix.marriagescoring.ui.activity.copy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.my.ProtocolActivity;

public class CopyOfRegisterActivity extends BaseActivity implements View.OnClickListener {

    String username;
    String password;
    /**
     * Value of the "thrd" extra: null means ordinary registration and non-null means bind mode.
     */
    String thirdPartyId;
    private Button submitButton;

    public CopyOfRegisterActivity() {
        thirdPartyId = null;
    }

    // Absolute value of the string's hash code, as decimal text.
    static String toHashText(String s) {
        int hashCode = s.hashCode();
        // Example: "abc" hashes to 96354, giving "96354". Integer.MIN_VALUE has no positive
        // counterpart, so negating it yields itself and the text keeps its minus sign.
        int positive = hashCode < 0 ? -hashCode : hashCode;
        return new StringBuilder(String.valueOf(positive)).toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        default:
            return;

        // Checks run in order and stop at the first failure, which shows a toast and, for the
        // three text fields, focuses that field. A username of "ab" fails the length check before
        // the password is read. Values are trimmed first, so "  ab  " also fails.
        case 2131165483:
            EditText usernameEdit = (EditText) findViewById(2131165480);
            username = usernameEdit.getText().toString().trim();
            boolean flag = false;
            if (TextUtils.isEmpty(username)) {
                flag = true;
                Toast(2131361923);
                usernameEdit.requestFocus();
            } else if (username.length() < 3) {
                flag = true;
                showToast("用户名长度小于三位，请重新输入！");
                usernameEdit.requestFocus();
            } else {
                EditText psdEdit = (EditText) findViewById(2131165517);
                password = psdEdit.getText().toString().trim();
                // The trimmed password must be non-empty and at least 6 characters.
                if (!TextUtils.isEmpty(password) && password.length() >= 6) {
                    EditText psdSureEdit = (EditText) findViewById(2131165519);
                    String psdSure = psdSureEdit.getText().toString().trim();
                    // In bind mode thirdPartyId is set, so both the confirmation and agreement
                    // checks pass whatever the input. Otherwise the trimmed confirmation must
                    // equal the trimmed password and the checkbox must be checked.
                    if (thirdPartyId != null || !TextUtils.isEmpty(psdSure) && psdSure.equals(password))
                        if (thirdPartyId != null || ((CheckBox) findViewById(2131165522)).isChecked()) {
                            flag = false;
                        } else {
                            flag = true;
                            Toast(2131361931);
                        }
                    else {
                        flag = true;
                        Toast(2131361930);
                        psdSureEdit.requestFocus();
                    }
                } else {
                    flag = true;
                    Toast(2131361924);
                    psdEdit.requestFocus();
                }
            }
            // flag stays false only when every check passed; the trimmed values are left in
            // username and password.
            if (!flag)
                new RegisterTask(this, this).start();
            break;
        case 2131165523:
            ProtocolActivity.launch(this, 2131361882);
            break;
        case 2131165524:
            // Binding runs without any of the checks above.
            new ThirdPartyBindTask(this, this).start();
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903104);
        initActionbar();
        thirdPartyId = !getIntent().hasExtra("thrd") ? null : getIntent().getStringExtra("thrd");
        submitButton = (Button) findViewById(2131165524);
        // Bind mode shows the bind button and hides four views, among them the agreement checkbox
        // and the protocol link.
        if (thirdPartyId != null) {
            mActionbar.setTitle("绑定已有账号");
            submitButton.setVisibility(View.VISIBLE);
            findViewById(2131165518).setVisibility(View.GONE);
            findViewById(2131165520).setVisibility(View.GONE);
            findViewById(2131165522).setVisibility(View.GONE);
            findViewById(2131165523).setVisibility(View.GONE);
        } else {
            mActionbar.setTitle(2131361886);
            submitButton.setVisibility(View.GONE);
        }
        submitButton.setOnClickListener(this);
        applyButtonStyleById(2131165483);
        applyAltTextColor((TextView) findViewById(2131165523));
        findViewById(2131165483).setOnClickListener(this);
        findViewById(2131165523).setOnClickListener(this);
        findViewById(2131165480);
    }
}

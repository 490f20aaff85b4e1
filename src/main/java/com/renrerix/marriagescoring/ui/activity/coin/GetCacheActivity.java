/*
 * Withdrawal form: onCreate pre-fills name, phone and Alipay account from stored user data, and
 * both the take-cash button and the right action-bar button run submitWithdraw. That method
 * requires a logged-in user and a non-empty amount, account, name and phone, checked in that
 * order. The first empty field gets one toast. It then starts a SubmitWithdrawTask unless the
 * submitting flag is set or the task in mWork is still running.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;

public class GetCacheActivity extends BaseActivity implements View.OnClickListener {

    private EditText amountEdit;
    private EditText alipayEdit;
    EditText nameEdit;
    EditText phoneEdit;
    /**
     * This class never sets the flag, so while it stays false, the mWork check is what keeps a
     * second task from starting.
     */
    boolean submitting = false;

    private void submitWithdraw() {
        // The login check comes first, so a logged-out user sees none of the field toasts.
        if (LoginActivity.checkLogin(this)) {
            String amount = amountEdit.getText().toString();
            // TextUtils.isEmpty is true only for empty text, so input of spaces alone passes these
            // checks.
            if (TextUtils.isEmpty(amount)) {
                showToast("请输入金额！");
            } else {
                String account = alipayEdit.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    showToast("请输入支付宝账号！");
                } else {
                    String name = nameEdit.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        showToast("请输入姓名！");
                    } else {
                        String phone = phoneEdit.getText().toString();
                        if (TextUtils.isEmpty(phone)) {
                            showToast("请输入电话号码！");
                        } else {
                            if (submitting) {
                                showToast("正在提交，请勿重复操作！");
                            } else {
                                // mWork is inherited. A tap while the earlier task still runs is
                                // ignored with no toast.
                                if (mWork == null || !mWork.isRunning()) {
                                    // Name and phone are required; the task reads them from the
                                    // form.
                                    mWork = new SubmitWithdrawTask(this, this, account, amount).start();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onActionbarRightClick() {
        submitWithdraw();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_cash_btn:
                submitWithdraw();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903068);
        initActionbar();
        mActionbar.setTitle("提现");
        amountEdit = (EditText) findViewById(R.id.cash_amount_et);
        alipayEdit = (EditText) findViewById(R.id.alipay_account_et);
        nameEdit = (EditText) findViewById(R.id.alipay_account_name);
        phoneEdit = (EditText) findViewById(R.id.alipay_account_phone);
        // The pre-filled values stay editable, and each submit reads all four fields again.
        nameEdit.setText(UserPrefrences.getUserRealName());
        phoneEdit.setText(UserPrefrences.getUserRealPhone());
        alipayEdit.setText(UserPrefrences.getUserRealAlipay());
        findViewById(R.id.take_cash_btn).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

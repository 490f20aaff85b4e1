/*
 * Last step of publishing: reads the total amount and the packet count and checks them against the
 * shared PublishViewModel. The count rules depend on its random flag, and the amount is compared
 * with its cashGold. getCoinAlreadyHave is called at startup, before any submit reads cashGold. A
 * valid request opens a confirmation dialog whose listener gets the amount and count. An amount
 * above cashGold opens the over-limit dialog instead.
 */
package com.renrerix.marriagescoring.ui.activity.grabmoney;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.controller.PublishViewModel;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.dialog.AlertDialogBuilder;

public class PublishPriceActivity extends BaseActivity implements View.OnClickListener {
    private EditText moneyEdit, countEdit;

    boolean isSubmitting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_price);
        initActionbar();

        mActionbar.setTitle("输入金额");

        // In random mode the tip text is replaced; otherwise the layout's own tip stays.
        if (PublishViewModel.getInstance().isRandom()) {
            ((TextView) findViewById(R.id.tips_text)).setText("100美币可发1-10个哄包");
        }

        moneyEdit = (EditText) findViewById(R.id.money_edit);
        countEdit = (EditText) findViewById(R.id.count_edit);
        findViewById(R.id.publish_button).setOnClickListener(this);
        checkButtonView(findViewById(R.id.publish_button));
        PublishViewModel.getInstance().getCoinAlreadyHave();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onActionbarRightClick() {
        submit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_button:
                submit();
                break;
        }
    }

    private void submit() {
        if (!LoginActivity.checkLogin(this)) return;

        String moneyStr = moneyEdit.getText().toString();
        if (TextUtils.isEmpty(moneyStr)) {
            showToast("请输入金额！");
            return;
        }

        // Accepts any 3- or 4-character string, or exactly "10000". So "100" to "9999" and "10000"
        // pass, while "50" or "10001" fall to the else branch.
        if (moneyStr.length() == 3 || moneyStr.length() == 4 || moneyStr.equals("10000")) {
            int n = Integer.parseInt(moneyStr);
            String countStr = countEdit.getText().toString();
            if (TextUtils.isEmpty(countStr) || countStr.equals("0")) {
                showToast("请输入哄包数量！");
                return;
            } else {
                int count;
                try {
                    count = Integer.parseInt(countStr);
                } catch (NumberFormatException e) {
                    // Reached when the count text is not a valid int, for example when it is too
                    // long; it shows the same message as too many packets.
                    showToast("哄包数量超过当前最大个数：" + n / 10 + "个");
                    return;
                }
                // Each packet needs at least 10 of the amount. Example: n = 250 allows 25 packets;
                // a count of 26 gives 260 > 250 and is rejected.
                if (count * 10 > n) {
                    showToast("哄包数量超过当前最大个数：" + n / 10 + "个");
                    return;
                } else if (!PublishViewModel.getInstance().isRandom() && count < 3) {
                    showToast("哄包数量最少需要3个");
                    return;
                }

                // 金额超出可用美币时改为提示
                if (n > PublishViewModel.getInstance().cashGold) {
                    new AlertDialogBuilder(this).setOnConfirmListener(new OverLimitListener(this))
                            .createOverLimitDialog().show();
                    return;
                }

                // Publishing itself happens in PublishConfirmListener, which receives the parsed
                // amount and count once the user confirms.
                new AlertDialogBuilder(this).setOnConfirmListener(new PublishConfirmListener(this, n, count))
                        .createConfirmDialog().show();
            }
        } else {
            showToast("金额必须为100到10000之间的数字");
        }
    }
}

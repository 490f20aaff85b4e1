/*
 * A screen where the user types an amount of coins and sees how many whole customers of 5000 it
 * buys. The amount and the resulting count are shown as colored HTML in two text views. Confirm
 * checks login, then the amount, then, in refund mode only, a cap from ActivityEventManager, and
 * starts CreateLoneTask once all checks pass. The mode comes from the "key" extra, which start
 * always sets to 1.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renrerix.marriagescoring.manager.event.ActivityEventManager;
import com.renrerix.marriagescoring.manager.controller.PublishViewModel;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;

public class LoneLevelUpDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the customer count from the most recent updateSummary call; onClick validates against
     * it rather than re-reading the text.
     */
    int count = 0;
    private EditText amountInput;
    private TextView totalText;
    private TextView countText;
    /**
     * Read from the "key" extra; it is -1 when the extra is missing, which isRefundMode treats as
     * not refund.
     */
    private int mode;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoneLevelUpDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key", 1);
        context.startActivity(intent);
    }

    final void updateSummary(String num) {
        // every 5000 counts as one customer; invalid input keeps the previous count
        try {
            // Integer division truncates: "12345" gives 2, and the total line then shows 10000.
            count = Integer.parseInt(num) / 5000;
        } catch (Exception e) {
        }
        String info = "<html><body>" + "合计：" + "<font color=\"" + getResources().getColor(!isAltStyle() ? 2131230740 : 2131230739) + "\">" + (count * 5000) + "</font>美币 " + "</body></html>";
        totalText.setText(Html.fromHtml(info));

        info = "<html><body>" + "<font color=\"" + getResources().getColor(!isAltStyle() ? 2131230740 : 2131230739) + "\">" + count + "</font>名客户" + "</body></html>";
        countText.setText(Html.fromHtml(info));
    }

    /**
     * Only a positive mode counts, so both -1 (no extra) and 0 fall back to the normal screen.
     */
    final boolean isRefundMode() {
        return mode > 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131165226:
                // If the user is not logged in, nothing else runs for this click.
                if (LoginActivity.checkLogin(this))
                    if (TextUtils.isEmpty(amountInput.getText().toString())) {
                        showToast("请输入金额！");
                        return;
                    } else if (count <= 0) {
                        showToast("美币不足5000，请重新输入！");
                        return;
                    } else if (isRefundMode() && count > ActivityEventManager.getInstance().maxCount - 5) {
                        showToast("数量超过当前可申请的最大数量：" + (ActivityEventManager.getInstance().maxCount - 5) + "，请重新输入！");
                        return;
                    } else
                        new CreateLoneTask(this, this).start();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903084);
        initActionbar();
        // Must run before the title and label are set, since both depend on isRefundMode.
        mode = getIntent().getIntExtra("key", -1);
        mActionbar.setTitle(isRefundMode() ? "退信誉金" : "扩充权限");

        if (isRefundMode()) {
            ((TextView) findViewById(2131165454)).setText("5000美币减少一名权限");
        }
        totalText = (TextView) findViewById(2131165455);
        countText = (TextView) findViewById(2131165456);
        amountInput = (EditText) findViewById(2131165224);
        amountInput.setSingleLine();
        amountInput.setHint("请输入金额");
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        amountInput.addTextChangedListener(new AmountWatcher(this));
        // Parsing the empty string fails, so count keeps its initial 0 and both lines start at
        // zero.
        updateSummary("");
        ((Button) findViewById(2131165226)).setText("确认");
        findViewById(2131165226).setOnClickListener(this);

        PublishViewModel.getInstance().getCoinAlreadyHave();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

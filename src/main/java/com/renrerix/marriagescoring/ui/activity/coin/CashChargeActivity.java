/*
 * Recharge screen logic: the fixed-amount buttons and the typed-amount button each hand three
 * amount strings to the AlipayManager made in onCreate, and its results go to a PayCallback bound
 * to this activity. The balance label is filled in onCreate from the "coin" extra or, when that is
 * 0, from the stored "cashGold_CB" value, and onResume re-reads the stored value every time it
 * runs. onCreate must finish before any click, since onClick uses payHelper and amountInput
 * directly.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.alipay.AlipayManager;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Recharge screen: fixed amounts or a custom whole-yuan amount are passed to AlipayManager, and the
 * balance shown comes from the "cashGold_CB" setting.
 */
public class CashChargeActivity extends BaseActivity implements View.OnClickListener {

    TextView hintText;
    EditText amountInput;
    TextView balanceText;

    private AlipayManager payHelper;

    /**
     * Starts the screen with a balance to show. FLAG_ACTIVITY_NEW_TASK lets a Context that is not
     * an Activity start it, and passing 0 makes onCreate fall back to the stored balance.
     */
    public static void launch(Context context, int coin) {
        Intent intent = new Intent();
        intent.setClass(context, CashChargeActivity.class);
        intent.putExtra("coin", coin);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public final void onActionbarRightClick() {
        super.onActionbarRightClick();
        // The right action-bar button leads to GetCacheActivity; the superclass handler runs
        // first.
        startActivity(new Intent(this, GetCacheActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.charge_20_btn:
                // The fixed amounts are literal strings, so here the first two arguments are not
                // 100 times the third: 20 goes with "2100".
                payHelper.pay("2100", "2100", "20");
                break;
            case R.id.charge_50_btn:
                payHelper.pay("5250", "5250", "50");
                break;
            case R.id.charge_100_btn:
                payHelper.pay("10500", "10500", "100");
                break;
            case R.id.pre_charge_btn:
                final String text = amountInput.getText().toString();
                try {
                    // parseInt throws on empty text, non-digits or values beyond int range; the
                    // catch below swallows that, so such input gives no toast and no payment.
                    int money = Integer.parseInt(text);
                    if (money<=0) {
                        showToast("输入有误，请重新输入");
                    } else {
                        // A typed amount n is sent as n*100 twice and n once. For example, 7 gives
                        // "700", "700", "7".
                        payHelper.pay((money*100)+"", (money*100)+"", money+"");
                    }
                } catch (Exception e) {
                    // not a number: nothing to pay
                }
                break;
            case R.id.go_cash2charge:
                startActivity(new Intent(this, Cash2ChargeActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903045);
        initActionbar();
        mActionbar.setTitle("购买美币");
        payHelper = new AlipayManager(this);
        payHelper.setCallback(new PayCallback(this));
        mActionbar.setRightText("提现");
        // getIntExtra returns 0 both when the extra is missing and when 0 was passed, and either
        // case falls back to the stored balance.
        int coin = getIntent().getIntExtra("coin", 0);
        if (coin==0) {
            String cashGold = UserPrefrences.get("cashGold_CB", "0");
            try {
                coin = Integer.parseInt(cashGold);
            } catch (Exception e) {
                // keep 0 when the stored value is not a number
            }
        }
        balanceText = (TextView) findViewById(R.id.cash_count);
        balanceText.setText(String.valueOf(coin));
        amountInput = (EditText) findViewById(R.id.pre_charge);
        hintText = (TextView) findViewById(R.id.hint_view);
        findViewById(R.id.charge_20_btn).setOnClickListener(this);
        findViewById(R.id.charge_50_btn).setOnClickListener(this);
        findViewById(R.id.charge_100_btn).setOnClickListener(this);
        findViewById(R.id.pre_charge_btn).setOnClickListener(this);
        findViewById(R.id.go_cash2charge).setOnClickListener(this);
        amountInput.addTextChangedListener(new AmountWatcher(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so on the first showing this replaces a nonzero "coin" extra
        // with the stored value. A stored value that does not parse shows 0.
        if (balanceText!=null) {
            String cashGold = UserPrefrences.get("cashGold_CB", "0");
            int c = 0;
            try {
                c = Integer.parseInt(cashGold);
            } catch (Exception e) {
                // keep 0 when the stored value is not a number
            }
            balanceText.setText(String.valueOf(c));
        }
    }
}

/*
 * Bill and mall hub: it shows the red and cash balances read from stored preferences, starts a
 * RecordsTask on create, and routes its buttons to CoinMallActivity and CashReportActivity. The
 * right action-bar button goes to CashChargeActivity. needsRefresh and coinCount are
 * package-visible and are not assigned in this class beyond their initializers. onResume reloads
 * the records only while needsRefresh is true, and the recharge screen receives coinCount.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class CoinBuyRecordActivity extends BaseActivity implements View.OnClickListener {

    private TextView redGoldText;
    private TextView cashGoldText;

    boolean needsRefresh = false;
    int coinCount = 0;

    /**
     * Appends the coin unit to each raw stored string without parsing, so a missing key shows "0"
     * plus the unit. It needs onCreate's findViewById calls to have run, or the TextViews are
     * null.
     */
    final void refreshBalances() {
        String rGold = UserPrefrences.get("redGold_CB", "0");
        String cGold = UserPrefrences.get("cashGold_CB", "0");
        redGoldText.setText(new StringBuilder(String.valueOf(rGold)).append("美币").toString());
        cashGoldText.setText(new StringBuilder(String.valueOf(cGold)).append("美币").toString());
    }

    private void loadRecords() {
        // Each call starts a fresh RecordsTask.
        new RecordsTask(this, this).start();
    }

    @Override
    public final void onActionbarRightClick() {
        super.onActionbarRightClick();
        // coinCount is 0 unless it is set from elsewhere in the package, and 0 makes
        // CashChargeActivity show the stored cash balance.
        CashChargeActivity.launch(this, coinCount);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mall_goods_btn:
                // -2 is a type of 0 or less, so CoinMallActivity opens on its virtual-goods list
                // with no friend id.
                CoinMallActivity.start(this, -2, null);
                break;
            case R.id.act_btn:
                // CashReportActivity gets 0 from the act button and 1 from the withdraw button.
                CashReportActivity.showDetail(this, 0);
                break;
            case R.id.withdraw_btn:
                CashReportActivity.showDetail(this, 1);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903051);
        initActionbar();
        mActionbar.setTitle("账单商城");
        mActionbar.setRightText("充值");
        cashGoldText = (TextView) findViewById(2131165266);
        redGoldText = (TextView) findViewById(R.id.red_count);
        cashGoldText.setTextColor(getResources().getColor(isAltStyle() ? 2131230739 : 2131230740));
        redGoldText.setTextColor(getResources().getColor(isAltStyle() ? 2131230739 : 2131230740));
        ImageView cashIcon = (ImageView) findViewById(R.id.meizuan_icon);
        ImageView redIcon = (ImageView) findViewById(R.id.redz_icon);
        cashIcon.setImageResource(isAltStyle() ? 2130837646 : 2130837645);
        redIcon.setImageResource(isAltStyle() ? 2130837646 : 2130837645);
        checkMyBackgroundById(R.id.withdraw_btn);
        checkMyBackgroundById(R.id.act_btn);
        checkMyBackgroundById(R.id.mall_goods_btn);
        findViewById(R.id.mall_goods_btn).setOnClickListener(this);
        findViewById(R.id.withdraw_btn).setOnClickListener(this);
        findViewById(R.id.act_btn).setOnClickListener(this);
        // Records load through the task while the balances are filled at once from stored values.
        loadRecords();
        refreshBalances();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            loadRecords();
        }
    }

}

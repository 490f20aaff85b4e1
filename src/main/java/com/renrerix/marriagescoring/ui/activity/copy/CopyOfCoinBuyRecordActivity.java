/*
 * Shows the user's coin balances and a list of awards, and opens the charge, report, rule and bill
 * screens. onCreate first binds any _CoinTotalVirtualItem cached in FilePrefrences under
 * "showVirtual", then starts a CoinRecordTask. The static helpers showItem and markNeedsReload let
 * other code in the package push a newer model, or ask for a reload on the next onResume. bindItem
 * fills the views and sets cashGold. Both the action bar's right button and the recharge button
 * pass cashGold to CashChargeActivity.
 */
package com.renrerix.marriagescoring.ui.activity.copy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.renrerix.marriagescoring.manager.controller.RoleType;

import com.renrerix.marriagescoring.manager.http.response._CoinTotalVirtualItem;
import com.renrerix.marriagescoring.manager.controller.PublishViewModel;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.ui.adapter.CoinAwardAdapter;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.coin.CashChargeActivity;
import com.renrerix.marriagescoring.ui.activity.coin.CashReportActivity;
import com.renrerix.marriagescoring.ui.activity.coin.GiftRuleActivity;
import com.renrerix.marriagescoring.ui.activity.coin.UserBillActivity;

public class CopyOfCoinBuyRecordActivity extends BaseActivity implements View.OnClickListener,
        android.widget.AdapterView.OnItemClickListener {

    /**
     * Integer form of the bound model's cashGold. It stays 0 until a model with a parseable value
     * is bound.
     */
    private int cashGold;
    private ListView awardList;
    CoinAwardAdapter adapter;
    private TextView chargeText;
    private ImageView headerImage;
    private TextView integralText;
    private ListView recordList;
    boolean firstShow;
    /**
     * Set by markNeedsReload; while it is true, each onResume calls loadRecords.
     */
    boolean needsReload;
    private TextView redGoldText;
    private ListView secondList;
    private View integralPanel;
    private View cashPanel;
    private View redPanel;
    private TextView leftLabel;
    private TextView rightLabel;
    private TextView emptyHint;
    private TextView userBillView;

    public CopyOfCoinBuyRecordActivity() {
        firstShow = true;
        needsReload = false;
        cashGold = 0;
    }

    /**
     * A null model returns early and leaves whatever was bound before. Otherwise a new
     * CoinAwardAdapter is built on every call, replacing any earlier adapter on awardList.
     */
    private void bindItem(_CoinTotalVirtualItem model) {
        if (model == null) {
            return;
        }
        
        adapter = new CoinAwardAdapter(this, model.virtualAwardList);
        adapter.highlight = true;
        adapter.setCashGold(model.cashGold);
        adapter.setAwardCallback(new AwardItemCallback(this));
        // Also hands the model to the PublishViewModel instance returned by getInstance.
        PublishViewModel.getInstance().resetGold(model);
        awardList.setAdapter(adapter);
        
        // An empty adapter shows the hint (0 is VISIBLE) and a non-empty one hides it (8 is GONE).
        if (adapter.isEmpty()) {
            emptyHint.setVisibility(0);
        } else {
            emptyHint.setVisibility(8);
        }
        // Each of the three balance lines is HTML: a label, then the value inside a font tag, then
        // a suffix. The tag's color is the int that getColor returns for the role-dependent
        // resource, appended as decimal text. userIntegral, cashGold and redGold fill the three
        // lines in turn.
        integralText.setText(Html.fromHtml(new StringBuilder(
                "<html><body>互动积分： <font color=\"").append(getResources().getColor(RoleType.isGirl() ? 2131230745 : 2131230744))
                .append("\">").append(model.userIntegral).append("</font> 美币（兑换礼品）</body></html>")
                .toString()));
        chargeText.setText(Html.fromHtml(new StringBuilder(
                "<html><body>充值积分： <font color=\"").append(getResources().getColor(RoleType.isGirl() ? 2131230745 : 2131230744))
                .append("\">").append(model.cashGold).append("</font> 美币（站内消费）</body></html>")
                .toString()));
        redGoldText.setText(Html.fromHtml(new StringBuilder(
                "<html><body>现金积分： <font color=\"").append(getResources().getColor(RoleType.isGirl() ? 2131230745 : 2131230744))
                .append("\">").append(model.redGold).append("</font> 美币（申请提现）</body></html>")
                .toString()));
        // A value such as "120" sets cashGold to 120. A null or non-integer value such as "12.5"
        // throws; the exception is ignored and cashGold keeps its earlier value.
        try {
            cashGold = Integer.parseInt(model.cashGold);
        } catch (Exception e) {
        }
    }

    static void markNeedsReload(CopyOfCoinBuyRecordActivity activity) {
        activity.needsReload = true;
    }

    static void showItem(CopyOfCoinBuyRecordActivity activity, _CoinTotalVirtualItem item) {
        activity.bindItem(item);
    }

    /**
     * Each call starts a separate CoinRecordTask with this activity as both arguments.
     */
    public final void loadRecords() {
        new CoinRecordTask(this, this).start();
    }

    @Override
    public final void onActionbarRightClick() {
        super.onActionbarRightClick();
        // Opens the charge screen with the last parsed cashGold, the same as the recharge button
        // in onClick.
        CashChargeActivity.launch(this, cashGold);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the five below return without action. 2131165306 and 2131165308 open the
        // same report screen with 0 and 1. 2131165317 is the userBillView registered in onCreate.
        switch (v.getId()) {
        default:
            return;
        case 2131165314:
            startActivity(new Intent(this, GiftRuleActivity.class));
            break;
        case 2131165306:
            CashReportActivity.showDetail(this, 0);
            break;
        case 2131165308:
            CashReportActivity.showDetail(this, 1);
            break;
        case 2131165312:
            CashChargeActivity.launch(this, cashGold);
            break;
        case 2131165317:
            startActivity(new Intent(this, UserBillActivity.class));
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903055);
        initActionbar();
        mActionbar.setTitle("支付");
        mActionbar.setRightText("充值");
        // All views must be looked up before bindItem runs further down, because bindItem writes
        // to awardList, emptyHint and the three balance TextViews.
        headerImage = (ImageView) findViewById(2131165303);
        recordList = (ListView) findViewById(2131165320);
        secondList = (ListView) findViewById(2131165316);
        awardList = (ListView) findViewById(2131165311);
        integralText = (TextView) findViewById(2131165304);
        chargeText = (TextView) findViewById(2131165305);
        redGoldText = (TextView) findViewById(2131165307);
        leftLabel = (TextView) findViewById(2131165313);
        rightLabel = (TextView) findViewById(2131165318);
        userBillView = (TextView) findViewById(2131165317);
        emptyHint = (TextView) findViewById(2131165310);
        findViewById(2131165314).setOnClickListener(this);
        findViewById(2131165308).setOnClickListener(this);
        findViewById(2131165306).setOnClickListener(this);
        chargeText.setFocusable(true);
        chargeText.setFocusableInTouchMode(true);
        chargeText.requestFocus();
        integralPanel = findViewById(2131165309);
        cashPanel = findViewById(2131165315);
        redPanel = findViewById(2131165319);
        // Each of these views picks one of two resources from RoleType.isGirl(), read once here at
        // creation.
        headerImage.setImageResource(RoleType.isGirl() ? 2130837721 : 2130837720);
        integralPanel.setBackgroundResource(RoleType.isGirl() ? 2131230745 : 2131230744);
        cashPanel.setBackgroundResource(RoleType.isGirl() ? 2131230745 : 2131230744);
        redPanel.setBackgroundResource(RoleType.isGirl() ? 2131230745 : 2131230744);
        leftLabel.setTextColor(getResources().getColor(RoleType.isGirl() ? 2131230745 : 2131230744));
        rightLabel.setTextColor(getResources().getColor(RoleType.isGirl() ? 2131230745 : 2131230744));
        userBillView.setTextColor(getResources().getColor(RoleType.isGirl() ? 2131230745 : 2131230744));
        recordList.setOnItemClickListener(this);
        userBillView.setOnClickListener(this);
        Button rechargeButton = (Button) findViewById(2131165312);
        setBackgroundIfAltStyle(rechargeButton, RoleType.isGirl() ? 2130837684 : 2130837698);
        rechargeButton.setOnClickListener(this);
        // A cached model, if present, is bound straight away, so the screen has data before the
        // task started below runs. Null means nothing is cached.
        _CoinTotalVirtualItem coinModel = (_CoinTotalVirtualItem) FilePrefrences.getObject("showVirtual");
        if (coinModel != null) {
            bindItem(coinModel);
        }
        loadRecords();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after markNeedsReload was called; a plain return to this screen keeps the
        // bound data.
        if (needsReload) {
            loadRecords();
        }
    }
}

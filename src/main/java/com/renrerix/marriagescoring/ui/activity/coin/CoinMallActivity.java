/*
 * Goods mall with two lists chosen by the type extra: a value above 0 shows the gift list, and 0
 * or below shows the virtual-goods list. onTabChecked shows one list and either reuses its adapter
 * or starts the matching load task. onResume reloads the gift list when isVirtual is true and the
 * virtual list otherwise, only once that list's adapter exists. On create it posts a delayed
 * RefreshRunnable and registers with ActivityEventManager, undone in onDestroy, so onPayResult can
 * close the mall on "close".
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.event.ActivityEventManager;
import com.renrerix.marriagescoring.manager.listener.DownTimeListener;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.CoinGoodsAdapter;
import com.renrerix.marriagescoring.ui.adapter.CoinHistoryAdapter;

public class CoinMallActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener , DownTimeListener {

    /**
     * The extra name is shared by start and onCreate. UserGoodsActivity uses the same literal for
     * its own extra.
     */
    private static String TAB_KEY = "key";

    /**
     * UserGoodsActivity compares its tab against this value to choose between the server exchange
     * task and GiftViewModel.
     */
    public static int UNSET_TAB = -100;

    /**
     * The default 1 is a gift-list value. onCreate overwrites it from the extra, which also
     * defaults to 1.
     */
    int currentTab = 1; //默认
    String friendId;
    int pageIndex = 0;
    ListView unusedList;

    View giftContainer;
    View bottomButton;
    CoinHistoryAdapter mallAdapter;

    ListView giftList;
    ListView virtualList;
    CoinGoodsAdapter virtualAdapter;
    CoinGoodsAdapter giftAdapter;
    boolean isVirtual;

    final void scheduleRefresh() {
        // new Handler() binds to the calling thread's Looper, so this needs a thread with one,
        // such as onCreate's. The runnable runs 3015 ms later, once per onCreate.
        new Handler().postDelayed(new RefreshRunnable(this), 3015L);
    }

    @Override
    public final void onPayResult(String result) {
        // Any result other than exactly "close" leaves the mall open. The constant-first equals
        // returns false for null instead of throwing.
        if (isCloseEvent(result)) {
            finish();
        }
    }

    /** The payment's word that the mall is to close. */
    private boolean isCloseEvent(String result) {
        return "close".equals(result);
    }

    private void loadVirtualGoods() {
        new VirtualGoodsTask(this, this).start();
    }

    private void loadGiftGoods() {
        new GiftGoodsTask(this, this).start();
    }


    @Override
    protected final void onTabChecked(boolean isVirtualTab) {
        if (isVirtualTab) {
            giftContainer.setVisibility(View.VISIBLE);
            virtualList.setVisibility(View.GONE);
            bottomButton.setVisibility(View.GONE);
            giftList.setVisibility(View.VISIBLE);
            findViewById(R.id.tab_container).setVisibility(View.VISIBLE);
            if (giftAdapter != null) {
                giftList.setAdapter(giftAdapter);
            } else {
                loadGiftGoods();
            }
        } else {
            giftContainer.setVisibility(View.GONE);
            giftList.setVisibility(View.GONE);
            virtualList.setVisibility(View.VISIBLE);
            bottomButton.setVisibility(View.VISIBLE);
            findViewById(R.id.tab_container).setVisibility(View.GONE);
            if (virtualAdapter != null) {
                virtualList.setAdapter(virtualAdapter);
            } else {
                loadVirtualGoods();
            }
        }
    }


    @Override
    public final void onActionbarRightClick() {
        // Opens the recharge screen with 0, so it shows the stored balance.
        CashChargeActivity.launch(this, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show_all:
                startActivity(new Intent(this, UserBuyRecordActivity.class));
                break;
            case R.id.btn_user_goods:
                // UserGoodsActivity's shop button opens the mall with -1. For that value the
                // bottom button finishes instead of starting another UserGoodsActivity.
                if (currentTab==-1) {
                    finish();
                } else {
                    // UNSET_TAB is passed through unchanged, and every other tab value becomes 1;
                    // for example, -2 gives 1.
                    UserGoodsActivity.start(this, currentTab==UNSET_TAB?currentTab:1, friendId);
                }
                break;
        }
    }

    public static void start(Context context, int type, String forFriId) {
        Intent intent = new Intent(context, CoinMallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TAB_KEY, type);
        intent.putExtra("friId", forFriId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903054);
        // isVirtual and the first onTabChecked call below both derive from this value.
        currentTab = getIntent().getIntExtra(TAB_KEY, 1);
        this.friendId = getIntent().getStringExtra("friId");
        setTopTabContent("兑换礼品", "虚拟商品");
        initActionbar();
        giftContainer = findViewById(R.id.content_box);
        bottomButton = findViewById(R.id.btn_user_goods);
        giftList = (ListView) findViewById(R.id.gift_recommend);
        unusedList = (ListView) findViewById(R.id.user_goods_list);
        virtualList = (ListView) findViewById(R.id.virtual_goods_list);
        findViewById(R.id.user_goods_int_box).setVisibility(View.GONE);
        findViewById(R.id.btn_show_all).setVisibility(View.GONE);
        giftList.setOnItemClickListener(this);
        bottomButton.setOnClickListener(this);
        findViewById(R.id.btn_show_all).setOnClickListener(this);
        ((ImageView) findViewById(R.id.top_place)).setImageResource(isAltStyle()? 2130837542 : 2130837541);

        // isVirtual must be set before onTabChecked, because onResume and the title depend on it.
        isVirtual = currentTab<=0;
        mActionbar.setTitle(isVirtual ? "虚拟商品" : "兑换礼品");
        if (isVirtual) {
            mActionbar.setRightText("充值");
        }
        // onTabChecked receives true for the gift tab, matching its inverted parameter.
        onTabChecked(currentTab > 0);
        scheduleRefresh();
        ActivityEventManager.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityEventManager.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the adapter checked here is null, nothing reloads, so the first resume does not
        // repeat the load started by onTabChecked.
        if (isVirtual) {
            if (giftAdapter!=null) {
                loadGiftGoods();
            }
        } else {
            if (virtualAdapter!=null) {
                loadVirtualGoods();
            }
        }
    }


}

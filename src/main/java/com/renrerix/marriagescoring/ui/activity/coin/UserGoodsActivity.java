/*
 * Lists the user's own goods in a pull-to-refresh list and lets the user pick some and use them.
 * The tab value from the extra, default -1, routes the confirm button. Above 0 it calls
 * exchangeGoods, UNSET_TAB submits through ExchangeTask, and any other value puts the selection
 * into GiftViewModel and finishes. When VotePrefrences.canAsk() is false, a ConfirmDialog comes
 * first. Goods load through LoadGoodsTask on create, on a pull from the top, on each resume once
 * an adapter exists, and on a new intent that finds no adapter.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.controller.GiftViewModel;
import com.renrerix.marriagescoring.manager.http.response.UserGood;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.topic.TopicCreateActivity;
import com.renrerix.marriagescoring.ui.adapter.UserGoodsAdapter;
import com.renrerix.marriagescoring.ui.dialog.AlertDialogBuilder;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.Iterator;
import java.util.List;

public class UserGoodsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {

    private static String TAB_KEY = "key";

    PullToRefreshListView goodsList;
    ListView listView;
    UserGoodsAdapter goodsAdapter;
    String friendId;
    int tabType;
    private RequestTask exchangeTask;

    /**
     * Uses the same extra names as CoinMallActivity.start. If an intent reaches an existing
     * instance, onNewIntent re-reads only the type, not the friend id.
     */
    public static void start(Context context, int type, String forFriId) {
        Intent intent = new Intent(context, UserGoodsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TAB_KEY, type);
        intent.putExtra("friId", forFriId);
        context.startActivity(intent);
    }

    /**
     * With canAsk() true, each selected item that is not a card becomes a coin-mall item in
     * GiftViewModel, then the topic screen opens with 2 and this screen finishes. With canAsk()
     * false, the selection must hold a card: none, including an empty list, gives a toast, and
     * otherwise a dialog's ExchangeCallback gets the whole selection.
     */
    void exchangeGoods(List data) {
        if (VotePrefrences.canAsk()) {
            Iterator iterator = data.iterator();
            while (iterator.hasNext()) {
                // The raw List must hold only UserGood objects, or this cast throws
                // ClassCastException.
                UserGood bean = (UserGood) iterator.next();
                if (!bean.isCard()) {
                    GiftViewModel.getInstance().addCoinMallItems(bean.toCoinMallItem());
                }
            }
            TopicCreateActivity.start(this, 2);
            finish();
        } else {
            boolean disabled = true;
            Iterator iterator = data.iterator();
            while (iterator.hasNext()) {
                UserGood bean = (UserGood) iterator.next();
                if (bean.isCard()) {
                    disabled = false;
                }
            }
            if (disabled) {
                showToast("今天免费提问机会已使用，继续提问需要购买一张咨询卡");
            } else {
                new AlertDialogBuilder(this)
                        .setCallback(new ExchangeCallback(this, data))
                        .create().show();
            }
        }
    }



    private void submitToServer(List data) {
        // A tap while an exchange is still running does nothing. The task is kept so later taps
        // can check it.
        if (exchangeTask == null || !exchangeTask.isRunning()) {
            exchangeTask = new ExchangeTask(this,data).start();
        }
    }

    private void loadGoods(boolean fromRefresh) {
        // The refresh path only calls goodsList.onRefreshComplete(); the load task runs solely for
        // the non-refresh path.
        if (fromRefresh) {
            goodsList.onRefreshComplete();
        } else {
            // fromRefresh is always false on this path, so the task never hears that the load came
            // from a refresh.
            new LoadGoodsTask(this, this, fromRefresh).start();
        }
    }

    final void setAdapterMode(int mode) {
        // Only forwards to the adapter, so goodsAdapter must exist before this is called.
        goodsAdapter.setMode(mode);
    }


    @Override
    public final void onRefresh() {
        // A pull from the top reloads the list. A pull from the bottom only closes the refresh
        // indicator.
        if (goodsList.hasPullFromTop()) {
            loadGoods(false);
        } else {
            loadGoods(true);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.humanity :
                if (goodsAdapter!=null) {
                    List selected = goodsAdapter.getSelectedGoods();
                    // getSelectedGoods must not return null. An empty selection stops here with a
                    // toast, before any dialog or exchange.
                    if (selected.size() ==0) {
                        showToast("请选择物品");
                        return;
                    }
                    // This runs before the tab routing, so on every tab a used-up free question
                    // goes through the confirm dialog, which carries the selection in
                    // SubmitCallback.
                    if (!VotePrefrences.canAsk()) {
                        new ConfirmDialog(this, this)
                                .setCallback(new SubmitCallback(this, selected))
                                .build().show();
                        return;
                    }
                    // Opened from CoinMallActivity, tabType is 1 or UNSET_TAB (-100). 1 goes to
                    // exchangeGoods, -100 to the server task, and the default -1 replaces
                    // GiftViewModel's coins with the selection.
                    if (tabType>0) {
                        exchangeGoods(selected);
                    } else {
                        if (tabType==CoinMallActivity.UNSET_TAB) {
                            submitToServer(selected);
                        } else {
                            GiftViewModel.getInstance().clearCoins();
                            GiftViewModel.getInstance().onGiftAdd(selected);
                        }
                        // Both non-positive branches finish at once, without waiting for the
                        // exchange task.
                        finish();
                    }
                }
                break;
            case R.id.go_shop_btn :
                // The mall keeps UNSET_TAB, so its bottom button can send it back here. Any other
                // tab opens the mall with -1, whose bottom button then just finishes the mall.
                if (tabType==CoinMallActivity.UNSET_TAB) {
                    CoinMallActivity.start(this, tabType, friendId);
                } else {
                    CoinMallActivity.start(this, -1, friendId);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903126);
        initActionbar();
        mActionbar.setTitle("我的物品");

        // A missing extra gives -1, which routes selections into GiftViewModel.
        tabType = getIntent().getIntExtra(TAB_KEY, -1);
        friendId = getIntent().getStringExtra("friId");
        goodsList = (PullToRefreshListView) findViewById(R.id.goods_list);
        listView = (ListView) goodsList.getRefreshableView();
        goodsList.setOnRefreshListener(this);
        // isAltStyle() picks the night look for the list and, below, the other top and bottom
        // images.
        goodsList.setNightMode(isAltStyle());
        listView.setOnItemClickListener(this);
        findViewById(R.id.go_shop_btn).setVisibility(View.VISIBLE);;
        findViewById(R.id.humanity).setVisibility(View.VISIBLE); ;
        findViewById(R.id.go_shop_btn).setOnClickListener(this);
        findViewById(R.id.humanity).setOnClickListener(this);
        ((ImageView) findViewById(R.id.top_place)).setImageResource(isAltStyle()?2130837598 : 2130837597);
        ((ImageView) findViewById(R.id.bottom_place)).setImageResource(isAltStyle()?2130837527:2130837526);

        loadGoods(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (goodsAdapter != null) {
            UserGoodsAdapter adapter = goodsAdapter;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the tab type comes from the new intent: friendId keeps its onCreate value, and the
        // listeners are set again on the same views.
        tabType = intent.getIntExtra(TAB_KEY, -1);
        findViewById(R.id.go_shop_btn).setVisibility(View.VISIBLE);;
        findViewById(R.id.humanity).setVisibility(View.VISIBLE); ;
        findViewById(R.id.go_shop_btn).setOnClickListener(this);
        findViewById(R.id.humanity).setOnClickListener(this);
        // An existing adapter is redrawn, not reloaded.
        if (goodsAdapter!=null) {
            goodsAdapter.notifyDataSetChanged();
        } else {
            loadGoods(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resume reloads only once goodsAdapter has been set, so it does not repeat the first load
        // from onCreate while the adapter is still null.
        if (goodsAdapter != null) {
            loadGoods(false);
        }

    }


}

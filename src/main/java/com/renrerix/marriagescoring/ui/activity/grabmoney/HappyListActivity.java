/*
 * Shows a pull-to-refresh list of HongBao items. The list is first filled from the object cached
 * under "showCoaxMeUser" and then reloaded by LoadHappyListTask, which gets this activity as both
 * context and callback. The activity registers with EventHub and ListenerHub in onCreate and
 * unregisters in onDestroy, so onLoginChanged and onUserUpdated are only delivered while it is
 * alive. Pull direction picks the argument passed to loadData. Tapping a row opens
 * HappyDetailActivity, and the action bar's right button starts the publish flow once checkLogin
 * passes.
 */
package com.renrerix.marriagescoring.ui.activity.grabmoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.lib.tool.ApnUtil;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.callback.ActionCallback;
import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.core.ListenerHub;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.adapter.UserListAdapter;
import com.renrerix.marriagescoring.ui.model.HongBao;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 哄我开心
 */
public class HappyListActivity extends BaseActivity implements View.OnClickListener,
                                                               OnItemClickListener, ActivityCallback,
                                                               ActionCallback, OnRefreshListener {
    PullToRefreshListView pullListView;
    ListView listView;
    /**
     * Stays null until a cached list exists. Every later use checks for null except onItemClick,
     * which only fires for rows, and rows exist only after an adapter is set.
     */
    UserListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_happy_list);
        initActionbar();

        pullListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
        listView = (ListView) pullListView.getRefreshableView();
        pullListView.setOnRefreshListener(this);
        pullListView.setFemaleStyle(RoleType.isGirl());
        listView.setOnItemClickListener(this);

        // The cached list is shown at once, so the screen is not blank while the network load
        // runs. When nothing is cached, no adapter is set here.
        ArrayList ls = (ArrayList) FilePrefrences.getObject("showCoaxMeUser");
        if (ls != null) {
            adapter = new UserListAdapter(this, ls);
            listView.setAdapter(adapter);
        }
        loadData(false);
        // Called directly so the title, right text and role styling are applied at startup, not
        // only after a later login event.
        onLoginChanged();

        // 注册事件通知
        EventHub.getInstance().register(this);
        ListenerHub.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 反注册事件通知
        EventHub.getInstance().unregister(this);
        ListenerHub.getInstance().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Reloads when a running instance receives a new Intent, so coming back to this screen
        // refreshes the list.
        loadData(false);
    }

    // 加载数据
    private void loadData(boolean hasEmpty) {
        // hasEmpty is true for a pull from the bottom. That load is skipped when nothing is listed
        // yet or there is no connection. onRefreshComplete must still run, or the refresh
        // indicator would keep spinning. Example: with adapter null and a bottom pull, no task
        // starts and the spinner simply stops.
        if (hasEmpty && (adapter == null || adapter.isEmpty() || !ApnUtil.isConnected(this))) {
            if (!ApnUtil.isConnected(this)) {
                ToastError();
            }
            pullListView.onRefreshComplete();
        } else {
            // A top pull (hasEmpty false) always reaches this branch, even offline. The task gets
            // the flag so it can tell a reload from a load-more.
            new LoadHappyListTask(this, this, hasEmpty).start();
        }
    }

    @Override
    public final void onLoginChanged() {
        // The style cache is reset before restyling, so the colours and loading image below follow
        // the current role.
        resetStyleCache();
        mActionbar.setTitle("哄我开心");
        mActionbar.setRightText("发布");
        if (adapter != null) adapter.notifyDataSetChanged();
        pullListView.setFemaleStyle(RoleType.isGirl());
        pullListView.setLoadingImage(RoleType.isGirl() ? R.drawable.listview_loading_icon
                                     : R.drawable.listview_loading_failed_icon);
    }

    @Override
    public final void onActionbarRightClick() {
        super.onActionbarRightClick();
        if (LoginActivity.checkLogin(this)) {
            startActivity(new Intent(this, PublishTextActivity.class));
        }
    }

    @Override
    public final void onLogout() {
    }

    @Override
    public final void onProfileUpdated() {
    }

    @Override
    public final void onRefresh() {
        if (pullListView.hasPullFromTop()) {
            loadData(false);
        } else {
            loadData(true);
        }
    }

    @Override
    public final void onUserUpdated(int event, String userId) {
        // Only event code 10 is handled. The loop stops at the first row whose userId matches, so
        // a second row for the same user keeps its old follow flags.
        if (10 != event || adapter == null || userId == null) return;

        for (int i = 0; i < adapter.getCount(); i++) {
            HongBao item = (HongBao) adapter.getItem(i);
            if (userId.equals(item.userId)) {
                item.showFollowButton = "0";
                item.followStatus = "0";
                // The changed item is handed back to the adapter, which refreshes that row.
                adapter.resetItem(i, item);
                break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HongBao d = (HongBao) adapter.getItem(position);
        HappyDetailActivity.start(this, d);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_text:
                startActivity(new Intent(this, LoginActivity.class));
                break;
        }
    }
}

/*
 * Shows the guide screen: onCreate builds the layout and action bar, lets GuidController set up
 * views and data, initializes the SDK, then registers with the shared EventBus so any delivered
 * event finishes the activity, and onDestroy unregisters.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import android.os.Bundle;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.events.EventBus;
import com.renrerix.marriagescoring.manager.listener.EventListener;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * 引导页面
 */
public class GuidActivity extends BaseActivity implements EventListener {

    private GuidController controller;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guid);
        initActionbar();

        // Runs after initActionbar, which precedes this use of mActionbar.
        mActionbar.setTitle(R.string.title_app);

        controller = new GuidController(this);
        controller.initViews();
        controller.initData();

        MarryApplication.initSdk(this);

        // 注册事件监听，收到事件时关闭引导页
        EventBus.getInstance().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public final void onEvent(Object... values) {

        // The event's values are ignored, so any posted event closes this screen.
        finish();
    }

}

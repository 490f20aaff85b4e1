/*
 * Shows channels in a two-page ViewPager whose top tabs read as recommended and latest. The action
 * bar's right button opens a popup for creating or searching channels. Creating is allowed only
 * when VotePrefrences.canPublish agrees, and the create screen runs for a result. A returned
 * channel id is kept in the static sPendingCreateHint, and each resume while it is set shows a
 * dialog asking for a first topic. Theme changes refresh the pages, action event 5 goes to the
 * page of the checked top tab, and onDestroy removes the hub registrations made in onCreate.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.renrerix.marriagescoring.manager.callback.ActionCallback;
import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.core.ListenerHub;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.met.ActivityChannelCreate;
import com.renrerix.marriagescoring.ui.activity.topic.ChannelSearchActivity;
import com.renrerix.marriagescoring.ui.dialog.EvaluationTipDialog;

/**
 * 频道
 */
public class Main_ChannelActivity extends FragmentActivity implements OnClickListener, ActivityCallback, ActionCallback {
    private PopupWindow actionPopup;

    private ViewPager           channelPager;
    private ChannelPagerAdapter channelPagerAdapter;

    /**
     * Does nothing when no popup was built yet or it is already closed.
     */
    private void dismissActionPopup() {
        if (null != actionPopup && actionPopup.isShowing()) actionPopup.dismiss();
    }

    @Override
    public final void onActionbarRightClick() {
        // A new popup is built on every click and replaces the stored reference, so
        // dismissActionPopup only closes the latest one.
        final View menuView = LayoutInflater.from(this).inflate(2130903222, null);
        final View createButton = menuView.findViewById(2131165966);
        createButton.setOnClickListener(this);
        final View searchButton = menuView.findViewById(2131165965);
        searchButton.setOnClickListener(this);
        setBackgroundIfAltStyle(createButton, 2130837554);
        setBackgroundIfAltStyle(searchButton, 2130837554);
        actionPopup = new PopupWindow(menuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        actionPopup.setContentView(menuView);
        actionPopup.setBackgroundDrawable(getResources().getDrawable(2131230736));
        actionPopup.setFocusable(true);
        actionPopup.setAnimationStyle(2131427361);
        actionPopup.showAsDropDown(mActionbar);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903047);
        initActionbar();
        mActionbar.setRightText("更多");

        channelPager = (ViewPager) findViewById(2131165240);
        channelPagerAdapter = new ChannelPagerAdapter(this);
        channelPager.setAdapter(channelPagerAdapter);
        channelPager.setOnPageChangeListener(new ChannelPageChangeListener(this));

        onThemeChanged();
        EventHub.getInstance().register(this);
        ListenerHub.getInstance().register((ActionCallback) this);

        checkTab(true);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case 2131165966:
            // When creating is not allowed, only a toast is shown and the popup stays open;
            // onActivityResult does not check request code 0.
            if (VotePrefrences.canPublish()) {
                startActivityForResult(new Intent(this, ActivityChannelCreate.class), 0);
                dismissActionPopup();
            } else
                showToast("一天只能创建一个频道哦！");
            break;
        case 2131165965:
            startActivity(new Intent(this, ChannelSearchActivity.class));
            dismissActionPopup();
            break;
        default:
            break;
        }
    }

    @Override
    protected final void onTabChecked(final boolean PAGE_MY) {
        // true selects page 0 and false selects page 1.
        if (PAGE_MY)
            channelPager.setCurrentItem(0);
        else
            channelPager.setCurrentItem(1);
    }

    @Override
    public final void onThemeChanged() {
        resetStyleCache();
        setTopTabContent("推荐频道", "最新频道");
        if (null != channelPagerAdapter) channelPagerAdapter.refreshPages();
    }

    @Override
    public final void onAction(final int EVENT_TYPE, final String extra) {
        try {
            // Acts only when the adapter has exactly two pages. The left tab maps to page 0 and
            // the right tab to page 1, and any exception is swallowed so the event is simply
            // dropped.
            if (5 == EVENT_TYPE && null != channelPagerAdapter && 2 == channelPagerAdapter.getCount() && null != channelPagerAdapter.pages && 2 == channelPagerAdapter.pages.length) channelPagerAdapter.pages[Main_ChannelActivity.this.isLeftChecked ? 0 : 1].onItemCreated(pendingPosition);
        } catch (Exception ex) {
        }
    }

    int pendingPosition;

    @Override
    public final void onUserChanged() {
    }

    @Override
    public final void closeActivity() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventHub.getInstance().unregister(this);
        ListenerHub.getInstance().unregister(this);
    }

    /**
     * Static, so the id outlives this instance; onActivityResult sets it and onResume reads it.
     */
    public static String sPendingCreateHint = null;

    /** A channel just created (its id) waits for its first topic. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted. A result without a ChannelId extra stores null, so no
        // dialog follows.
        if (resultCode == RESULT_OK && data != null) sPendingCreateHint = data.getStringExtra("ChannelId");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This method never clears the hint, so the dialog appears on every resume until something
        // else resets it.
        if (sPendingCreateHint != null) {
            new EvaluationTipDialog(this).setText("亲，创建频道需要发布一个话题哦，这样才能被系统推送，让更多的用户参与。。。").setButton("确定").setCallBack(new CreateHintDialogListener(this)).show();
        }
    }
}

/*
 * Home screen for the tests: a banner gallery across the top and a TestRelativeLayout below it
 * that launches the test activities. onCreate sizes the banner frame and gives the layout the
 * status bar height, its role flags and its target classes. It then runs onRefresh, registers with
 * EventHub, fills the gallery with three picture items and starts it scrolling. onRefresh, also
 * reachable as an ActivityCallback, reapplies the role-dependent title, image and layout roles.
 * Gallery scrolling stops in onPause and onDestroy and restarts in onResume; onDestroy also
 * unregisters from EventHub.
 */
package com.renrerix.marriagescoring.ui.activity.copy;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.renrerix.marriagescoring.manager.controller.RoleType;

import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.response._IndexPictureItem;
import com.renrerix.marriagescoring.ui.adapter.IndexPictureAdapter;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.Main_FreshActivity;
import com.renrerix.marriagescoring.ui.activity.guid.GuidPresenter;
import com.renrerix.marriagescoring.ui.activity.social.HelpChoiceActivity;
import com.renrerix.marriagescoring.ui.activity.test.DiscoveryActivity;
import com.renrerix.marriagescoring.ui.activity.test.EvaluationActivity;
import com.renrerix.marriagescoring.ui.activity.test.MoreTestsActivity;
import com.renrerix.marriagescoring.ui.activity.test.RankActivity;
import com.renrerix.marriagescoring.ui.activity.test.TopicVoteActivity;
import com.renrerix.marriagescoring.ui.model.InterestTestData;
import com.renrerix.marriagescoring.ui.view.TestRelativeLayout;
import com.renrerix.marriagescoring.ui.view.gallery.IndicatorScrollGallery;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CopyOfMain_TestActivity extends BaseActivity implements View.OnClickListener,
        android.widget.AdapterView.OnItemClickListener, ActivityCallback {

    private IndicatorScrollGallery gallery;
    private IndexPictureAdapter galleryAdapter;
    private View loadingView;
    private View contentView;
    private GuidPresenter guidPresenter;
    TestRelativeLayout testLayout;

    /**
     * Uses the top of the window's visible display frame. When that is 0 or less, the
     * status_bar_height dimension is read through reflection on com.android.internal.R$dimen, and
     * any failure there falls back to 38 pixels.
     */
    private int getStatusBarHeight() {
        Rect r = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int statusHeight;
        if ((statusHeight = r.top) <= 0)
            try {
                Class c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int i = Integer.parseInt(field.get(obj).toString());
                statusHeight = getResources().getDimensionPixelSize(i);
            } catch (Exception e) {
                statusHeight = 38;
                e.printStackTrace();
            }
        return statusHeight;
    }

    /**
     * Shows the loading view and hides the content. It then posts ShowLoadingRunnable to run 300
     * ms later on a Handler bound to the calling thread's looper. It runs from onRefresh and from
     * every onResume.
     */
    private void showLoadingDelayed() {
        loadingView.setVisibility(0);
        contentView.setVisibility(8);
        (new Handler()).postDelayed(new ShowLoadingRunnable(this), 300L);
    }

    @Override
    public final void onRefresh() {
        initActionbar();
        mActionbar.setTitle(2131361889);
        showLoadingDelayed();
        checkBackgroundById(2131165581);
        ((ImageView) findViewById(2131165582))
                .setImageResource(RoleType.isGirl() ? 2130837600 : 2130837599);
        // galleryAdapter is still null when onCreate calls onRefresh, because the adapter is
        // created afterwards; this check covers that first call.
        if (galleryAdapter != null) {
            galleryAdapter.notifyDataSetChanged();
        }
        testLayout.setRoles(RoleType.isSingle(), RoleType.isMarrage());
        testLayout.requestLayout();
    }

    @Override
    public final void onLogin() {
    }

    @Override
    public final void onLogout() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            return;
        case 2131165582:
            // Users who are not single, and single users who have done the test, go to
            // RankActivity. Others start the first test for their role, so
            // SessionManager.getRole() must be a valid index into InterestTestData.tests.
            if (!RoleType.isSingle() || SessionManager.hasDoneTest()) {
                startActivity(new Intent(this, RankActivity.class));
            } else {
                EvaluationActivity.start(this,
                        InterestTestData.tests[SessionManager.getRole()][0]);
                showToast("请先进行艳遇测试");
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903114);
        initActionbar();
        loadingView = findViewById(2131165579);
        contentView = findViewById(2131165585);
        gallery = (IndicatorScrollGallery) findViewById(2131165583);
        gallery.setVisibility(View.VISIBLE);
        FrameLayout frame = (FrameLayout) findViewById(2131165580);
        android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) frame
                .getLayoutParams();
        // Banner height is 0.95/3 of the screen height, truncated: a 1920 px screen gives 1920 ×
        // 0.95 / 3 = 608 px.
        params.height = (int) ((float) getResources().getDisplayMetrics().heightPixels * 0.95F / 3F);
        frame.requestLayout();
        gallery.setOnItemClickListener(this);
        testLayout = (TestRelativeLayout) findViewById(2131165584);
        testLayout.setBarHeight(getStatusBarHeight());
        testLayout.setRoles(RoleType.isSingle(), RoleType.isMarrage());
        testLayout.setTestActivities(RankActivity.class, null, EvaluationActivity.class,
                MoreTestsActivity.class, HelpChoiceActivity.class,
                DiscoveryActivity.class, TopicVoteActivity.class,
                Main_FreshActivity.class);
        testLayout.setTestListener(new TestLayoutListener(this));
        findViewById(2131165582).setOnClickListener(this);
        guidPresenter = new GuidPresenter(this);
        onRefresh();
        // Registered here and unregistered in onDestroy.
        EventHub.getInstance().register(this);
        // Three banner items in order: the first sets no indexPictureResource and the next two
        // each set one. onItemClick relies on this order through position % 3.
        List testlist = new ArrayList();
        _IndexPictureItem testItem = new _IndexPictureItem();
        testlist.add(testItem);
        testItem = new _IndexPictureItem();
        testItem.indexPictureResource = 2130837601;
        testlist.add(testItem);
        testItem = new _IndexPictureItem();
        testItem.indexPictureResource = 2130838241;
        testlist.add(testItem);
        galleryAdapter = new IndexPictureAdapter(this, testlist);
        gallery.setGalleryAdapter(galleryAdapter);
        gallery.startScroll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventHub.getInstance().unregister(this);
        if (gallery != null) {
            gallery.stopScroll();
            gallery.removeAllViews();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Positions are reduced modulo 3 to the three items. Positions 0, 3, 6 act like the rank
        // image, 1, 4, 7 hide the banner through SessionManager, and 2, 5, 8 do nothing.
        switch (position % 3) {
        default:
            break;
        case 0:
            if (!RoleType.isSingle() || SessionManager.hasDoneTest()) {
                startActivity(new Intent(this, RankActivity.class));
            } else {
                EvaluationActivity.start(this,
                        InterestTestData.tests[SessionManager.getRole()][0]);
                showToast("请先进行艳遇测试");
            }
            break;
        case 1:
            SessionManager.setBannerVisible(false);
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gallery != null) {
            gallery.stopScroll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume shows the loading view again and restarts the scroll that onPause stopped.
        showLoadingDelayed();
        if (gallery != null) {
            gallery.startScroll();
        }
    }
}

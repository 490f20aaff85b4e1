/*
 * Hosts four tab screens as embedded activities. Checking a radio button starts the matching class
 * from tabActivities through the local activity manager and puts its window into the content
 * frame. Two badge dots, for messages and coins, are shown or hidden from counts. onCreate sets
 * them from SettingsManager, and later the callbacks or the static updateMessageCount change them,
 * the latter reaching the live instance through sManagerListener. Tab icons and dot images follow
 * a cached level check that onThemeChanged clears. Intent extras pick the starting tab, and
 * onDestroy undoes the registrations that onCreate makes.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.callback.TopicListener;
import com.renrerix.marriagescoring.manager.state.ActivityStateManager;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.core.SettingsManager;
import com.renrerix.marriagescoring.manager.data.RetestHistory;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.my.PasswordActivity;
import com.renrerix.marriagescoring.ui.activity.my.TimelineActivity;
import com.renrerix.marriagescoring.ui.activity.met.ActivityTopic;
import com.renrerix.marriagescoring.ui.service.ServiceStarter;
import com.renrerix.marriagescoring.ui.view.RadioButtonCenter;

public class MainActivity extends ActivityGroup implements OnCheckedChangeListener, ActivityCallback, TopicListener {
    /**
     * Set true in onResume and false only in onDestroy, so it stays true while the activity is
     * paused or stopped.
     */
    public static boolean sResumed = false;

    /**
     * Assigned in each onCreate; until then updateMessageCount does nothing.
     */
    private static ManagerListener sManagerListener;

    /**
     * NEW_TASK is added because the context may not be an activity; onCreate only checks whether
     * the tag extra is present and never reads its value.
     */
    public static void startWithTag(final Context context, final String tag) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    /**
     * Static entry point for code without a reference to this activity; forwards the count to the
     * listener created in onCreate.
     */
    public static void updateMessageCount(final int count) {
        if (sManagerListener != null) {
            sManagerListener.setMessageDotCount(count);
        }
    }

    @Override
    public final void setMessageDotCount(final int count) {
        // Zero and negative counts both hide the dot and take it out of the layout.
        messageDot.setVisibility((count > 0) ? View.VISIBLE : View.GONE);
    }

    /**
     * Views that are not ImageViews are left unchanged; the image follows the cached result of
     * isLoggedInTab.
     */
    public void checkDotColor(final View dotView) {
        if (dotView instanceof ImageView) {
            ((ImageView) dotView).setImageResource(isLoggedInTab()
                    ? 2130838237 : 2130838238);
        }
    }

    @Override
    public final void onUserChanged() {
    }

    @Override
    public final void setCoinDotCount(final int count) {
        coinDot.setVisibility((count > 0) ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onThemeChanged() {
        // Clearing the cache forces isLoggedInTab to read the level again, so the dots and icons
        // below match the current session.
        cachedLoginState = -1;
        SessionManager.getLevel();
        checkDotColor(messageDot);
        checkDotColor(coinDot);
        // One index walks tabButtonIds, selectedIcons and normalIcons, so all three must have the
        // same length, four here.
        for (int i = 0; i < tabButtonIds.length; i++) {
            ((RadioButtonCenter) findViewById(tabButtonIds[i])).setRedStyleButton(isLoggedInTab(), isLoggedInTab() ? selectedIcons[i] : normalIcons[i]);
        }
    }

    @Override
    public final void closeActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // A back press while exitPending is set closes the activity; otherwise a toast warns and
        // ExitRunnable is posted to run 1200 ms later.
        if (exitPending) {
            finish();
        } else {
            Toast.makeText(this, "再次点击退出美活", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new ExitRunnable(this), 1200L);
        }
        // Set in both branches, so after the first press the next one exits unless something
        // clears the flag first.
        exitPending = true;
    }

    /**
     * Indexed in step with tabButtonIds; selectedIcons is used when isLoggedInTab is true and
     * normalIcons otherwise.
     */
    private int[] selectedIcons = new int[]{ 2130838206, 2130838208, 2130838210, 2130838212 };
    private int[] normalIcons = new int[]{ 2130838205, 2130838207, 2130838209, 2130838211 };

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // falls back to the first tab when the id is not one of the tab buttons
        int index = 0;
        for (int i = 0; i < tabButtonIds.length; i++) {
            if (checkedId == tabButtonIds[i]) {
                index = i;
                break;
            }
        }
        if (index >= 0 && index < tabActivities.length) {
            currentTabId = checkedId;
            // Only one tab's window is kept in the frame; the old one is removed before the new
            // decor view is added.
            contentFrame.removeAllViews();
            Intent intent = new Intent(this, tabActivities[index]);
            // The activity id is the string form of the hash of the button id's decimal text, so a
            // given button always produces the same id for the local activity manager.
            contentFrame.addView(getLocalActivityManager().startActivity(new StringBuilder(String.valueOf(("" + checkedId).hashCode())).toString(), intent).getDecorView());
        }
    }

    /**
     * Order must match tabButtonIds: button i starts class i.
     */
    @SuppressWarnings("rawtypes")
    private Class[] tabActivities = new Class[]{ Main_TestActivity.class, Main_DiscoveryActivity.class, Main_ChannelActivity.class, TimelineActivity.class };

    int[] tabButtonIds = new int[]{ 2131165472, 2131165473, 2131165474, 2131165475 };
    private ImageView coinDot;
    private ImageView messageDot;

    private int currentTabId;

    boolean exitPending = false;

    /**
     * -1 means not yet computed, 1 means the level was 1, 3 or 5, and 0 means any other level.
     */
    private int cachedLoginState = -1;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903089);

        // contentFrame is looked up and the listener attached before any check call below, so the
        // first check already loads a tab into the frame.
        tabGroup = (RadioGroup) findViewById(2131165471);
        contentFrame = (FrameLayout) findViewById(2131165253);
        tabGroup.setOnCheckedChangeListener(this);

        // Margins are measured from the right edge. widthPixels is divided as an int first, so a
        // 1080-pixel-wide screen at density 3 gives the message dot 1080/8 - 54 = 81 and the coin
        // dot 1080/2 + 54 = 594 pixels.
        messageDot = (ImageView) findViewById(2131165476);
        coinDot = (ImageView) findViewById(2131165477);
        ((LayoutParams) messageDot.getLayoutParams()).rightMargin = (int) (getResources().getDisplayMetrics().widthPixels / 8
                - (getResources().getDisplayMetrics().density * 18));
        // The margin was edited on the existing params object, so requestLayout is needed for it
        // to take effect.
        messageDot.requestLayout();
        messageDot.setVisibility(SettingsManager.getInstance().getMessageCount() > 0 ? View.VISIBLE : View.GONE);
        ((LayoutParams) coinDot.getLayoutParams()).rightMargin = (int) (getResources().getDisplayMetrics().widthPixels / 2
        + (getResources().getDisplayMetrics().density * 18));
        coinDot.requestLayout();
        coinDot.setVisibility(SettingsManager.getInstance().getCoinCount() > 0 ? View.VISIBLE : View.GONE);

        // The first tab is the default. A pending topic switches to the third tab and opens that
        // topic, and the flag is cleared here so it happens only once.
        currentTabId = tabButtonIds[0];
        if (ActivityStateManager.getInstance().pendingTopic) {
            ActivityStateManager.getInstance().pendingTopic = false;
            currentTabId = tabButtonIds[2];
            ActivityTopic.showDetail(this, ActivityStateManager.getInstance().pendingTopicId);
        }
        // Triggers onCheckedChanged, which starts the chosen tab's activity.
        tabGroup.check(currentTabId);

        // Runs after a tab is loaded so the buttons and dots get their styles; it also resets the
        // level cache.
        onThemeChanged();

        EventHub.getInstance().register(this);
        SettingsManager.getInstance().register(this);
        com.umeng.update.c.a(this);

        sManagerListener = new MainManagerListener(this);

        if (getIntent().hasExtra("tag") && !RetestHistory.hasDoneFirstEvaluation()) {
            SessionManager.getLevel();
        }

        // A notify extra switches to the second tab and notify3 to the fourth; when both are
        // present, notify3 wins because it is checked last.
        if (null != getIntent() && getIntent().hasExtra("notify"))
            if (null != tabGroup && null != tabButtonIds && tabButtonIds.length > 1)
                tabGroup.check(tabButtonIds[1]);
        if (null != getIntent() && getIntent().hasExtra("notify3"))
            if (null != tabGroup && null != tabButtonIds && tabButtonIds.length > 3)
                tabGroup.check(tabButtonIds[3]);

    }

    /**
     * Reads the level only on the first call after a reset; for example, level 3 stores 1 and
     * returns true, and level 2 stores 0 and returns false.
     */
    private boolean isLoggedInTab() {
        if (cachedLoginState < 0) {
            final int state = SessionManager.getLevel();
            cachedLoginState = (state == 1 || state == 3 || state == 5) ? 1 : 0;
            return cachedLoginState == 1;
        }
        return cachedLoginState == 1;
    }

    RadioGroup tabGroup;

    private FrameLayout contentFrame;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sResumed = false;
        // Releases SettingsManager and removes the hub registrations made in onCreate.
        SettingsManager.getInstance().release();
        EventHub.getInstance().unregister(this);
        SettingsManager.getInstance().unregister(this);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Same extra handling as onCreate, applied to an intent delivered to the running instance.
        if (null != intent && intent.hasExtra("notify"))
            if (null != tabGroup && null != tabButtonIds && tabButtonIds.length > 1)
                tabGroup.check(tabButtonIds[1]);
        if (null != intent && intent.hasExtra("notify3"))
            if (null != tabGroup && null != tabButtonIds && tabButtonIds.length > 3)
                tabGroup.check(tabButtonIds[3]);
    }

    @Override
    protected void onPause() {
        // Pauses what onResume resumes, keeping JPush and SettingsManager in step with the
        // activity state.
        super.onPause();
        com.umeng.a.g.a(this);
        JPushInterface.onPause(this);
        SettingsManager.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sResumed = true;
        com.umeng.a.g.b(this);
        JPushInterface.onResume(this);
        SettingsManager.getInstance().resume();

        // Started on every resume, not only the first.
        ServiceStarter.start(this);
    }

    @Override
    protected void onStop() {
        // security check.
        try {
            // Takes the top activity of the second most recent task. If that is this same class
            // and a password is stored, it launches the password screen for this class before
            // stopping.
            ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
            List<RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(2);
            final ComponentName componentInfo = runningTaskInfos.get(1).topActivity;
            if (this.getClass().getName().equalsIgnoreCase(componentInfo.getClassName())) {
                if (null != SessionManager.getPassword())
                    PasswordActivity.launch(this, true, this.getClass());
            }
        } catch (Exception ex) {
            // Any failure, such as get(1) throwing when fewer than two tasks are listed, is
            // printed and ignored so super.onStop still runs.
            ex.printStackTrace();
        }
        // security check end.
        super.onStop();
    }
}

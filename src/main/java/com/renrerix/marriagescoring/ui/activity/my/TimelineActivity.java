/*
 * Shows the user's profile screen: a list header with the avatar, the name, counters and badge
 * dots, above a pull-to-refresh swipe list that shows one of three tabs (topics, chats, tests).
 * Choosing a tab goes through selectTab, which updates the tab highlights and then calls showTab,
 * either at once or 300 ms later while the list scrolls up. showTab puts the tab's adapter on the
 * list, filling it first from the FilePrefrences cache and then starting a background load task.
 * The activity registers with five hub singletons in onCreate and unregisters from them in
 * onDestroy; their callbacks refresh the counters, badges, name, topic counts or the whole screen.
 * Avatar changes run through the picker dialogs and onActivityResult, where useChooser decides
 * which of two crop-and-save paths handles the returned image.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.renrerix.marriagescoring.manager.controller.RoleType;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.cropimage.CropImage;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.http.response._ChatListItem;
import com.renrerix.marriagescoring.manager.http.response._FreshWeekInventory;
import com.renrerix.marriagescoring.manager.http.response._TestLog;
import com.renrerix.marriagescoring.manager.callback.ActionCallback;
import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.callback.BackPressCallback;
import com.renrerix.marriagescoring.manager.callback.ChatListener;
import com.renrerix.marriagescoring.manager.callback.TopicListener;
import com.renrerix.marriagescoring.manager.core.AccountManager;
import com.renrerix.marriagescoring.manager.event.ContactStats;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.core.ListenerHub;
import com.renrerix.marriagescoring.manager.core.SettingsManager;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.adapter.ChatAdapter;
import com.renrerix.marriagescoring.ui.adapter.TimelineTestAdapter;
import com.renrerix.marriagescoring.ui.adapter.TopicAdapter;
import com.renrerix.marriagescoring.ui.activity.FragmentActivity;
import com.renrerix.marriagescoring.ui.activity.coin.CoinBuyRecordActivity;
import com.renrerix.marriagescoring.ui.activity.fresh.FreshAnalysisActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.activity.test.EvaluationResultActivity;
import com.renrerix.marriagescoring.ui.activity.test.InterestTestResultActivity;
import com.renrerix.marriagescoring.ui.activity.test.RetestResultActivity;
import com.renrerix.marriagescoring.ui.activity.timeline.UserAsksActivity;
import com.renrerix.marriagescoring.ui.activity.timeline.UserChatActivity;
import com.renrerix.marriagescoring.ui.activity.timeline.UserFollowsActivity;
import com.renrerix.marriagescoring.ui.activity.timeline.UserFriendsActivity;
import com.renrerix.marriagescoring.ui.activity.timeline.UserTopicsActivity;
import com.renrerix.marriagescoring.ui.activity.met.ActivityTopic;
import com.renrerix.marriagescoring.ui.activity.topic.TopicDetailActivity;
import com.renrerix.marriagescoring.ui.dialog.PhotoPicker2;
import com.renrerix.marriagescoring.ui.dialog.TestResultDialog;
import com.renrerix.marriagescoring.ui.model.Channel;
import com.renrerix.marriagescoring.ui.model.ChatContact;
import com.renrerix.marriagescoring.ui.model.IndexTestData;
import com.renrerix.marriagescoring.ui.model.InterestTestData;
import com.renrerix.marriagescoring.ui.model.TestListItem;
import com.renrerix.marriagescoring.ui.model.TopicItem;
import com.renrerix.marriagescoring.ui.model.local.Test;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;
import com.renrerix.marriagescoring.ui.view.swipelistview.SwipeListView;

import java.io.File;
import java.util.ArrayList;

public class TimelineActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ActivityCallback, ActionCallback, TopicListener, ChatListener, BackPressCallback, OnRefreshListener {
    /**
     * Tab ids 0 to 2 are used as switch keys in loadTab and showTab; showTab also relies on
     * TAB_TOPICS being 0 when it disables swiping.
     */
    static final int TAB_TESTS = 2;
    static final int TAB_TOPICS = 0;
    private static final int TAB_CHATS = 1;

    /**
     * -1 means no tab has been chosen yet; onDataRefreshed uses this to decide between a first
     * selectTab and a rebuild through showTab.
     */
    int currentTab = -1;
    float pendingX = -1f;
    float pendingY = -1f;

    View headerView;
    TextView emptyHintView;
    private TextView consultCountView;
    private TextView friendCountView;
    private TextView testCountView;
    View tabBar;
    View testPanel;
    private View topicPanel;
    private View chatPanel;

    private View askBadge;
    private View topicBadge;
    private View friendBadge;
    private View followBadge;

    private View topicTabLabel;
    private View chatTabLabel;
    private View testTabLabel;
    private View topicTabLine;
    private View chatTabLine;
    private View testTabLine;
    private View topicTabButton;
    private View chatTabButton;
    private View testTabButton;
    private View consultBadgeTop;
    private View friendBadgeTop;
    private View topicBadgeTop;
    private View followBadgeTop;
    private View testBadgeTop;
    private View messageBadgeTop;
    /**
     * Sums computed in onStatsChanged from the SettingsManager counters and read by updateBadges;
     * each sum drives two badge dots.
     */
    private int chatBadgeSum;
    private int friendBadgeSum;
    private int testBadgeSum;

    private ImageView avatarEditButton;
    private TextView nameView;
    ImageView avatarView;
    Bitmap pickedBitmap;
    /**
     * Chooses the branch in onActivityResult. The edit_button click sets it to true and the avatar
     * click sets it to false, so the result is handled by whichever picker was opened last.
     */
    private boolean useChooser = true;
    PhotoPicker2 imageChooser;
    PhotoPicker2 photoPicker;
    TimelineTestAdapter testAdapter;
    ChatAdapter chatAdapter;
    TopicAdapter topicAdapter;
    /**
     * Adapter index of the last tapped row: the list position minus one for the header.
     * onTaskEvent uses it to find the topic whose counts must change.
     */
    private int selectedPosition;
    SwipeListView listView;
    PullToRefreshListView refreshList;
    /**
     * Starts true, so the first onResume loads the avatar image from SessionManager; after that
     * load it is set to false.
     */
    boolean needsProfileRefresh = true;
    int pendingIndex = -1;

    /**
     * Each flag means that the tab's FilePrefrences cache has not been read yet. showTab reads
     * each cache at most once and clears the flag, so later rebuilds start from an empty adapter
     * and wait for the network load.
     */
    boolean testsNotLoaded = true;
    boolean topicsNotLoaded = true;
    boolean chatsNotLoaded = true;
    _TestLog testLog;
    /**
     * Lets the first onResume skip the background chat reload, because onCreate has just started
     * one through onDataRefreshed.
     */
    private boolean firstResume = true;

    private void hidePanels() {
        // Called before a tab is shown so that at most one header panel is visible; showTab then
        // makes the chosen one visible.
        testPanel.setVisibility(View.GONE);
        topicPanel.setVisibility(View.GONE);
        chatPanel.setVisibility(View.GONE);
    }

    /**
     * The tests panel (the happiness and crisis indexes of a couple) is hidden for a single user.
     */
    private boolean isTestPanelHidden() {
        return RoleType.isSingle();
    }

    private Bitmap loadBitmap(Uri data) {
        Bitmap bitmap = null;
        try {
            // Any failure, such as an unreadable uri, is printed and leaves the result null. The
            // caller in onActivityResult then skips the avatar update.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The boolean is handed to loadTopics and loadTests as their force argument and to loadChats
     * as background. Chats are always loaded here as non-manual.
     */
    private void loadTab(int tab, boolean background) {
        switch (tab) {
            case TAB_TOPICS:
                loadTopics(background);
                break;
            case TAB_CHATS:
                loadChats(false, background);
                break;
            case TAB_TESTS:
                loadTests(background);
                break;
        }
    }

    private void selectTab(int tab, boolean force, boolean switching) {
        // Reselecting the current tab never redraws the header. A forced reselect (pull from the
        // top) reloads with false, a switching reselect (any other pull) reloads with true, and a
        // plain reselect from a tab click does nothing.
        if (currentTab == tab) {
            if (force) {
                loadTab(tab, false);
                return;
            } else if (switching) {
                loadTab(tab, true);
                return;
            } else {
                return;
            }
        }
        // currentTab is updated before showTab runs, so a delayed TabSwitchTask shows the tab that
        // was current when it was posted.
        currentTab = tab;
        topicTabLine.setVisibility(tab == TAB_TOPICS ? View.VISIBLE : View.INVISIBLE);
        chatTabLine.setVisibility(tab == TAB_CHATS ? View.VISIBLE : View.INVISIBLE);
        testTabLine.setVisibility(tab == TAB_TESTS ? View.VISIBLE : View.INVISIBLE);
        topicTabLabel.setSelected(tab == TAB_TOPICS);
        topicTabButton.setSelected(tab == TAB_TOPICS);
        chatTabLabel.setSelected(tab == TAB_CHATS);
        chatTabButton.setSelected(tab == TAB_CHATS);
        testTabLabel.setSelected(tab == TAB_TESTS);
        testTabButton.setSelected(tab == TAB_TESTS);
        hidePanels();
        // When the tab bar is visible, the panel swap waits 300 ms through TabSwitchTask, giving
        // the list time to scroll to the top. While the bar is hidden, as it is after onCreate,
        // the tab is shown at once.
        listView.smoothScrollToPosition(0);
        if (tabBar.getVisibility() == View.VISIBLE) {
            new Handler().postDelayed(new TabSwitchTask(this, tab), 300);
        } else {
            showTab(tab);
        }
    }

    /**
     * Asks the system crop activity for a square image of size by size pixels. With return-data
     * set, the cropped bitmap comes back in the "data" extra of the result, which request 4 in
     * onActivityResult reads.
     */
    private void cropSystemImage(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 4);
    }

    /**
     * Starts the bundled CropImage screen with request code 3. The output side is the screen width
     * capped at 640, so a 480 px wide screen gives 480 and a 1080 px wide screen gives 640. Both
     * callers pass the photoPicker's image file path as image-url.
     */
    private void cropImage(Uri uri, String url) {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-url", url);
        intent.putExtra("image-path", uri.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", Math.min(640, getResources().getDisplayMetrics().widthPixels));
        intent.putExtra("outputY", Math.min(640, getResources().getDisplayMetrics().widthPixels));
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * A manual load only switches the pull list into its refreshing state; otherwise a
     * ChatLoadTask is started with the background flag, and with manual, which is false on this
     * path.
     */
    private void loadChats(boolean manual, boolean background) {
        if (manual) {
            refreshList.setRefreshing();
        } else {
            new ChatLoadTask(this, this, background, manual).start();
        }
    }

    /**
     * Shows a badge dot for any positive count and removes it (GONE) for zero or a negative count.
     */
    private static void setVisibilityByCount(View view, int count) {
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * With force set and no rows to show (no adapter or an empty one), the list is only put into
     * its refreshing state. In every other case a TopicLoadTask is started with the force flag.
     */
    private void loadTopics(boolean force) {
        if (force && (topicAdapter == null || topicAdapter.getCount() == 0)) {
            refreshList.setRefreshing();
        } else {
            new TopicLoadTask(this, this, force).start();
        }
    }

    /**
     * Same rule as loadTopics, applied to the tests adapter and a TestLoadTask.
     */
    private void loadTests(boolean force) {
        if (force && (testAdapter == null || testAdapter.getCount() == 0)) {
            refreshList.setRefreshing();
        } else {
            new TestLoadTask(this, this, force).start();
        }
    }

    // Called by the helper classes of this screen.
    void startReloadTask() {
        new ReloadTask(this, this).start();
    }

    final void showTab(int tab) {
        // Swipe-to-reveal is turned off only on the topics tab, whose id is 0. Any item left open
        // on the previous tab is closed before the adapter is swapped.
        listView.setSwipeEnabled(tab != 0);
        listView.closeOpenedItems();
        ArrayList list;
        switch (tab) {
            case TAB_TOPICS:
                topicPanel.setVisibility(View.VISIBLE);
                // An existing adapter is reused as is, with no load. The empty hint is shown only
                // when that adapter has no rows.
                if (topicAdapter != null) {
                    listView.setAdapter(topicAdapter);
                    emptyHintView.setText("暂时没有好友妙招信息");
                    emptyHintView.setVisibility(topicAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    return;
                } else if (topicsNotLoaded) {
                    topicsNotLoaded = false;
                    // First visit to the tab: cached topics are shown at once while a fresh load
                    // runs. With no cache, or an empty one, an empty adapter is set and the load
                    // alone fills it.
                    list = (ArrayList) FilePrefrences.getObject("timeline_topics");
                    if (list == null || list.size() <= 0) {
                        topicAdapter = new TopicAdapter(this, new ArrayList());
                        listView.setAdapter(topicAdapter);
                        loadTopics(false);
                        return;
                    }
                    topicAdapter = new TopicAdapter(this, list);
                    // Marks the adapter's rows as coming from the cache before the fresh load
                    // replaces them.
                    topicAdapter.markFromCache();
                    listView.setAdapter(topicAdapter);
                    emptyHintView.setText("暂时没有好友妙招信息");
                    emptyHintView.setVisibility(topicAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    loadTopics(false);
                    return;
                } else {
                    // Reached after a reset in onDataRefreshed once the cache has been read: the
                    // tab starts empty and waits for the load task.
                    topicAdapter = new TopicAdapter(this, new ArrayList());
                    listView.setAdapter(topicAdapter);
                    loadTopics(false);
                    return;
                }
            case TAB_CHATS:
                chatPanel.setVisibility(View.VISIBLE);
                if (chatAdapter != null) {
                    listView.setAdapter(chatAdapter);
                    emptyHintView.setText("暂时没有好友消息");
                    emptyHintView.setVisibility(chatAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    return;
                } else if (chatsNotLoaded) {
                    chatsNotLoaded = false;
                    // The chat cache key ends with the user id, so each account reads its own
                    // cached list; the topics and tests caches use fixed keys.
                    list = (ArrayList) FilePrefrences.getObject("timeline_chats" + SessionManager.getUserId());
                    if (list == null || list.size() <= 0) {
                        chatAdapter = new ChatAdapter(this, new ArrayList());
                        listView.setAdapter(chatAdapter);
                        loadChats(false, false);
                        return;
                    }
                    chatAdapter = new ChatAdapter(this, list);
                    // The action listener is attached only on this cached-list path; the
                    // empty-adapter paths here set none.
                    chatAdapter.setOnActionListener(new ChatAdapterListener(this));
                    listView.setAdapter(chatAdapter);
                    // This path sets the same empty hint text that the topics tab uses.
                    emptyHintView.setText("暂时没有好友妙招信息");
                    emptyHintView.setVisibility(chatAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    loadChats(false, false);
                    return;
                } else {
                    chatAdapter = new ChatAdapter(this, new ArrayList());
                    listView.setAdapter(chatAdapter);
                    loadChats(false, false);
                    return;
                }
            case TAB_TESTS:
                // For a single user the tests panel stays hidden, but the test list is still
                // loaded and shown.
                if (!isTestPanelHidden()) {
                    testPanel.setVisibility(View.VISIBLE);
                }
                if (testAdapter != null) {
                    emptyHintView.setText("暂时没有测试信息");
                    emptyHintView.setVisibility(testAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    listView.setAdapter(testAdapter);
                    return;
                } else if (testsNotLoaded) {
                    testsNotLoaded = false;
                    list = (ArrayList) FilePrefrences.getObject("timeline_test");
                    if (list == null || list.size() <= 0) {
                        testAdapter = new TimelineTestAdapter(this, new ArrayList());
                        listView.setAdapter(testAdapter);
                        loadTests(false);
                        return;
                    }
                    // Before the cached tests are shown, the static inventory read by
                    // FreshAnalysisActivity is rebuilt from the stored week inventory and the two
                    // index results. testLog is also filled, so that updateIndexViews can show the
                    // cached index values instead of the defaults.
                    _FreshWeekInventory inventory = new _FreshWeekInventory();
                    FreshAnalysisActivity.freshWeekInventory = inventory;
                    inventory.weekFreshInventory = (ArrayList) FilePrefrences.getObject("weekFreshInventory");
                    FreshAnalysisActivity.freshWeekInventory.happinessResult = (String) FilePrefrences.getObject("happinessResult");
                    FreshAnalysisActivity.freshWeekInventory.crisisResult = (String) FilePrefrences.getObject("crisisResult");
                    testLog = new _TestLog();
                    testLog.happinessResult = (String) FilePrefrences.getObject("happinessResult");
                    testLog.crisisResult = (String) FilePrefrences.getObject("crisisResult");
                    testAdapter = new TimelineTestAdapter(this, list);
                    // The callback is attached only when the list comes from the cache, as with
                    // the chat adapter.
                    testAdapter.setCallback(new TestAdapterListener(this));
                    emptyHintView.setText("暂时没有测试信息");
                    emptyHintView.setVisibility(testAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                    listView.setAdapter(testAdapter);
                    // Refreshes the two index squares with the testLog values just restored from
                    // the cache.
                    updateIndexViews();
                    loadTests(false);
                    return;
                } else {
                    testAdapter = new TimelineTestAdapter(this, new ArrayList());
                    listView.setAdapter(testAdapter);
                    loadTests(false);
                    return;
                }
            default:
        }
    }

    /**
     * The lower four dots follow the single SettingsManager counters. The six top dots share the
     * three sums: consultBadgeTop and friendBadgeTop follow chatBadgeSum, topicBadgeTop and
     * followBadgeTop follow friendBadgeSum, and testBadgeTop and messageBadgeTop follow
     * testBadgeSum.
     */
    private void updateBadges() {
        setVisibilityByCount(askBadge, SettingsManager.getInstance().askNum);
        setVisibilityByCount(topicBadge, SettingsManager.getInstance().chatNum);
        setVisibilityByCount(followBadge, SettingsManager.getInstance().followNum);
        setVisibilityByCount(friendBadge, SettingsManager.getInstance().newFriendNum);
        setVisibilityByCount(consultBadgeTop, chatBadgeSum);
        setVisibilityByCount(topicBadgeTop, friendBadgeSum);
        setVisibilityByCount(testBadgeTop, testBadgeSum);
        setVisibilityByCount(friendBadgeTop, chatBadgeSum);
        setVisibilityByCount(followBadgeTop, friendBadgeSum);
        setVisibilityByCount(messageBadgeTop, testBadgeSum);
    }

    @Override
    public final void onDataRefreshed() {
        // Rebuilds the whole screen from the session, for example after the account or role
        // changes. A new photoPicker is created, the avatar, name and role-dependent colours are
        // reapplied, and all three adapters are dropped so that each tab is rebuilt.
        refreshUi();
        this.photoPicker = new PhotoPicker2(this, "timeline.jpg");
        // The fallback image depends on RoleType.isGirl(), as do the pull list style, the loading
        // image and the default local avatar below.
        ImageLoader.setImageViewBitmap(SessionManager.getAvatarUrl(), this.avatarEditButton, RoleType.isGirl() ? R.drawable.ic_big_avatar : R.drawable.default_avatar, true);
        String nickName = SessionManager.getNickname();
        TextView textView = this.nameView;
        if (!SessionManager.isLoggedIn()) {
            nickName = "未登录";
        }
        textView.setText(nickName);
        refreshList.setFemaleStyle(RoleType.isGirl());
        this.refreshList.setLoadingImage(RoleType.isGirl() ? R.drawable.pull_loading_bg_icon_blue : R.drawable.pull_loading_bg_icon_pink);
        // The default local image is set only when no local avatar is stored; a stored one is
        // loaded in onResume.
        if (TextUtils.isEmpty(SessionManager.getAvatarLocal())) {
            this.avatarView.setImageResource(RoleType.isGirl() ? R.drawable.local_female_default : R.drawable.local_male_default);
        }
        checkBackgroundById(R.id.tab_bar);
        checkMyBackground(this.topicPanel.findViewById(R.id.topics_wrapper));
        checkMyBackground(this.topicPanel.findViewById(R.id.groups_wrapper));
        checkMyBackground(this.chatPanel.findViewById(R.id.messages_wrapper));
        checkMyBackground(this.chatPanel.findViewById(R.id.friends_wrapper));
        checkLineColor(this.topicTabLine);
        checkLineColor(this.chatTabLine);
        checkLineColor(this.testTabLine);
        checkDotColor(this.consultBadgeTop);
        checkDotColor(this.friendBadgeTop);
        checkDotColor(this.topicBadgeTop);
        checkDotColor(this.followBadgeTop);
        checkDotColor(this.testBadgeTop);
        checkDotColor(this.messageBadgeTop);
        checkDotColor(this.askBadge);
        checkDotColor(this.topicBadge);
        checkDotColor(this.followBadge);
        checkDotColor(this.friendBadge);
        updateIndexViews();
        // Setting the adapters to null makes showTab take its rebuild branches instead of reusing
        // adapters built for the previous session or role.
        this.testAdapter = null;
        this.topicAdapter = null;
        this.chatAdapter = null;
        // Without a tab chosen yet, the chats tab opens first.
        int tab;
        if (this.currentTab >= 0) {
            tab = this.currentTab;
        } else {
            isTestPanelHidden();
            tab = TAB_CHATS;
        }
        // When a tab was already selected, showTab rebuilds its adapter and reloads it. On first
        // entry, selectTab sees a real change of tab and builds the tab normally.
        if (this.currentTab >= 0) {
            showTab(tab);
        } else {
            selectTab(tab, false, false);
        }
    }

    @Override
    public final void onStatsChanged(int what) {
        // Example: consultingNum 3 and topicsNum 2 show "5" in the consulting counter. The friend
        // and test counters show their own values directly.
        this.consultCountView.setText(new StringBuilder(String.valueOf(SettingsManager.getInstance().consultingNum + SettingsManager.getInstance().topicsNum)).toString());
        this.friendCountView.setText(new StringBuilder(String.valueOf(SettingsManager.getInstance().friendNum)).toString());
        this.testCountView.setText(new StringBuilder(String.valueOf(SettingsManager.getInstance().testNum)).toString());
        SettingsManager settingsManager = SettingsManager.getInstance();
        // The four counters are saved so that they can be read back later through FilePrefrences.
        FilePrefrences.saveObject("friendNum", settingsManager.friendNum);
        FilePrefrences.saveObject("testNum", settingsManager.testNum);
        FilePrefrences.saveObject("topicsNum", settingsManager.topicsNum);
        FilePrefrences.saveObject("consultingNum", settingsManager.consultingNum);
        // Whichever stat changed, all sums are recomputed. Example: askNum 1 and chatNum 0 give
        // chatBadgeSum 1, which shows two dots. testBadgeSum is always 0, so its two dots are
        // hidden.
        this.chatBadgeSum = SettingsManager.getInstance().askNum + SettingsManager.getInstance().chatNum;
        this.friendBadgeSum = (SettingsManager.getInstance().followNum + SettingsManager.getInstance().newFriendNum) + SettingsManager.getInstance().messageNum;
        this.testBadgeSum = 0;
        updateBadges();
    }

    @Override
    public final void onTaskEvent(int event, String param) {
        // Event 0 reloads chats in the background only when param parses to 0; a param that is not
        // a number is ignored.
        if (event == 0) {
            try {
                if (Integer.parseInt(param) == 0) {
                    loadChats(false, true);
                }
            } catch (Exception e) {
            }
        } else if (3 == event) {
            // Events 3, 7 and 4 add one like, favourite or comment to the topic that was last
            // tapped. The bounds check skips the update when that position no longer exists in the
            // current topic adapter.
            if (this.topicAdapter != null && this.selectedPosition >= 0 && this.selectedPosition < this.topicAdapter.getCount()) {
                TopicItem topic = (TopicItem) this.topicAdapter.getItem(this.selectedPosition);
                topic.increaseLikes();
                // The changed item is put back at the same index and the list is redrawn so that
                // the new count shows without a reload.
                this.topicAdapter.resetItem(this.selectedPosition, topic);
                this.topicAdapter.notifyDataSetChanged();
            }
        } else if (7 == event) {
            if (this.topicAdapter != null && this.selectedPosition >= 0 && this.selectedPosition < this.topicAdapter.getCount()) {
                TopicItem topic = (TopicItem) this.topicAdapter.getItem(this.selectedPosition);
                topic.increaseFavorites();
                this.topicAdapter.resetItem(this.selectedPosition, topic);
                this.topicAdapter.notifyDataSetChanged();
            }
        } else if (4 == event && this.topicAdapter != null && this.selectedPosition >= 0 && this.selectedPosition < this.topicAdapter.getCount()) {
            TopicItem topic = (TopicItem) this.topicAdapter.getItem(this.selectedPosition);
            topic.increaseComments();
            this.topicAdapter.resetItem(this.selectedPosition, topic);
            this.topicAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onDialogEvent(int event, Object... params) {
        switch (event) {
            case 0:
                // Event 0 carries the new nickname as its first parameter; event 6 opens the
                // avatar view for the edit button.
                this.nameView.setText(params[0].toString());
                return;
            case 6:
                new PhotoPicker2(this).showAvatar(this, this.avatarEditButton, RoleType.isGirl() ? R.drawable.ic_big_avatar : R.drawable.default_avatar);
                return;
        }
    }

    @Override
    public final void onNoticeText(String text) {
    }

    @Override
    public final void onUserProfileChanged() {
        // Shows the session nickname, or the logged-out label when no user is logged in, the same
        // way onDataRefreshed does.
        String nickName = SessionManager.getNickname();
        TextView textView = this.nameView;
        if (!SessionManager.isLoggedIn()) {
            nickName = "未登录";
        }
        textView.setText(nickName);
    }

    @Override
    public final void onCountChanged(int count) {
    }

    @Override
    public final void onSessionReset() {
    }

    @Override
    public final void onRefresh() {
        // A pull from the top forces a reload of the current tab and a SettingsManager refresh of
        // the counters. Any other pull reloads the tab through the switching branch of selectTab.
        if (this.refreshList.hasPullFromTop()) {
            selectTab(this.currentTab, true, false);
            SettingsManager.getInstance().refresh();
            return;
        }
        selectTab(this.currentTab, false, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // useChooser picks the path. The chooser path crops with the system cropper and shows
            // the result on avatarEditButton. The other path uses photoPicker with CropImage and
            // stores the result as the local avatar on avatarView.
            if (this.useChooser) {
                switch (requestCode) {
                    case 1:
                        if (resultCode == RESULT_OK)
                        cropSystemImage(Uri.fromFile(this.imageChooser.getImageFile(getApplicationContext())), (int) (80.0f * getResources().getDisplayMetrics().density));
                        break;
                    case 2:
                        if (data != null) {
                            cropSystemImage(data.getData(), (int) (80.0f * getResources().getDisplayMetrics().density));
                            break;
                        }
                        break;
                    case 4:
                        if (data != null) {
                            // The system cropper returns the bitmap in the "data" extra. It is
                            // scaled by the chooser, turned into an avatar bitmap for the button
                            // and written to a file on another thread; AvatarResultCallback
                            // receives the outcome.
                            this.pickedBitmap = (Bitmap) data.getParcelableExtra("data");
                            Bitmap scaled = this.imageChooser.scaleBitmap(this.pickedBitmap);
                            this.pickedBitmap = scaled;
                            if (scaled != null) {
                                Bitmap avatarBitmap = PhotoPicker2.toAvatarBitmap(this.pickedBitmap);
                                this.avatarEditButton.setImageBitmap(avatarBitmap);
                                this.imageChooser.saveBitmap2FileInThread(getApplicationContext(), this.pickedBitmap, new AvatarResultCallback(this));
                                break;
                            }
                        }
                        break;
                }
                super.onActivityResult(requestCode, resultCode, data);
            } else {
                switch (requestCode) {
                    case 1:
                        // Code 1 here is the camera shot for photoPicker: its file is sent to
                        // CropImage, with the same path as image-url.
                        if (resultCode != RESULT_OK)
                            break;
                        Uri photoUri = Uri.fromFile(this.photoPicker.getImageFile(getApplicationContext()));
                        cropImage(photoUri, photoUri.getPath());
                        break;
                    case 2:
                        if (data != null) {
                            Uri realUri = data.getData();
                            try {
                                // The content uri is turned into a file path through its "_data"
                                // column for CropImage. If that lookup throws, the uri goes to the
                                // system cropper instead, with a side of at most 320 px, and its
                                // result comes back as code 4.
                                Cursor cursor = managedQuery(realUri, new String[]{"_data"}, null, null, null);
                                int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
                                cursor.moveToFirst();
                                String path = cursor.getString(columnIndexOrThrow);
                                Uri fromFile = Uri.fromFile(new File(path));
                                cropImage(fromFile, this.photoPicker.getImageFile(this).getAbsolutePath());
                                break;
                            } catch (Exception e) {
                                cropSystemImage(realUri, Math.min(320, getResources().getDisplayMetrics().widthPixels));
                                break;
                            }
                        }
                        break;
                    case 3:
                        if (data != null) {
                            // Code 3 is the CropImage result. The bitmap is read from the returned
                            // uri; if it cannot be read, nothing changes.
                            Bitmap loaded = loadBitmap(data.getData());
                            this.pickedBitmap = loaded;
                            if (loaded != null) {
                                this.avatarView.setImageBitmap(this.pickedBitmap);
                                this.photoPicker.saveBitmap(getApplicationContext(), this.pickedBitmap);
                                // The path is stored with the "local" prefix that onResume strips
                                // before decoding the file.
                                SessionManager.setAvatarLocal("local" + this.photoPicker.getImageFile(this));
                                break;
                            }
                        }
                        break;
                    case 4:
                        if (data != null) {
                            this.pickedBitmap = (Bitmap) data.getParcelableExtra("data");
                            // Code 4 on this path handles the system cropper fallback from code 2.
                            // The bitmap is scaled, shown and saved as in code 3.
                            Bitmap scaled = this.photoPicker.scaleBitmap(this.pickedBitmap);
                            this.pickedBitmap = scaled;
                            if (scaled != null) {
                                this.avatarView.setImageBitmap(this.pickedBitmap);
                                this.photoPicker.saveBitmap(getApplicationContext(), this.pickedBitmap);
                                SessionManager.setAvatarLocal("local" + this.photoPicker.getImageFile(this));
                                break;
                            }
                        }
                        break;
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e2) {
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_messages:
                startActivity(new Intent(this, MessageActivity.class));
                return;
            // Opening the asks and topics lists also clears their badges in SettingsManager.
            case R.id.topics_wrapper:
                startActivity(new Intent(this, UserAsksActivity.class));
                SettingsManager.getInstance().clearAskBadge();
                return;
            case R.id.groups_wrapper:
                startActivity(new Intent(this, UserTopicsActivity.class));
                SettingsManager.getInstance().clearTopicBadge();
                return;
            case R.id.tab_friends:
            // Tab clicks map by view id: tab_friends and test_tab_label select topics, tab_profile
            // and topic_tab_label select chats, and tab_chats and msg_tab_label select tests. The
            // same mapping is used when the views are looked up in onCreate.
            case R.id.test_tab_label:
                selectTab(TAB_TOPICS, false, false);
                return;
            case R.id.tab_profile:
            case R.id.topic_tab_label:
                selectTab(TAB_CHATS, false, false);
                return;
            case R.id.tab_chats:
            case R.id.msg_tab_label:
                selectTab(TAB_TESTS, false, false);
                return;
            case R.id.interest_test:
                startActivity(new Intent(this, FreshAnalysisActivity.class));
                return;
            case R.id.friends_wrapper:
                // The counter is zeroed and the dots are redrawn before the next screen opens, so
                // the dot is already gone when the user comes back.
                SettingsManager.getInstance().newFriendNum = 0;
                updateBadges();
                startActivity(new Intent(this, UserFriendsActivity.class));
                return;
            case R.id.messages_wrapper:
                SettingsManager.getInstance().followNum = 0;
                updateBadges();
                startActivity(new Intent(this, UserFollowsActivity.class));
                return;
            case R.id.avatar:
                // Marks the photoPicker path for onActivityResult before its dialog is shown.
                this.useChooser = false;
                this.photoPicker.showLocal();
                this.photoPicker.setOnPickListener(new AvatarDialogListener(this));
                this.photoPicker.show();
                return;
            case R.id.set_avatar2:
                startActivity(new Intent(this, SetActivity.class));
                return;
            case R.id.edit_button:
                // A new chooser is made on each click, and onActivityResult uses whichever chooser
                // was made last.
                this.useChooser = true;
                this.imageChooser = new PhotoPicker2(this);
                this.imageChooser.show();
                return;
            case R.id.user_coins:
                startActivity(new Intent(this, CoinBuyRecordActivity.class));
                return;
            case R.id.set_avatar2_txt:
                // Both the text below the avatar and the name open the profile editor only when
                // LoginActivity.checkLogin passes.
                if (LoginActivity.checkLogin(this)) {
                    startActivity(new Intent(this, UserInfoActivity.class));
                }
                return;
            case R.id.user_name:
                if (LoginActivity.checkLogin(this)) {
                    startActivity(new Intent(this, UserInfoActivity.class));
                }
                return;
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_group_activity);
        // The pull-to-refresh view wraps a SwipeListView; the profile header is added as the
        // list's first row, which is why onItemClick skips position 0.
        this.refreshList = (PullToRefreshListView) findViewById(R.id.listView);
        this.listView = (SwipeListView) refreshList.getRefreshableView();
        this.listView.setFastScrollEnabled(false);
        this.refreshList.setOnRefreshListener(this);
        // Swiped items stop 80 dp from the right edge. Example: width 1080 at density 3.0 gives an
        // offset of 1080 - 240 = 840 px.
        this.listView.setOffsetLeft(((float) getResources().getDisplayMetrics().widthPixels) - (80.0f * getResources().getDisplayMetrics().density));
        this.headerView = LayoutInflater.from(this).inflate(R.layout.my_profile, null);
        this.listView.addHeaderView(this.headerView);
        this.listView.setOnItemClickListener(this);
        this.listView.setSwipeListener(new PullListener(this));
        this.askBadge = this.headerView.findViewById(R.id.ask_dot);
        this.topicBadge = this.headerView.findViewById(R.id.topics_dot);
        this.friendBadge = this.headerView.findViewById(R.id.friends_dot);
        this.followBadge = this.headerView.findViewById(R.id.follows_dot);
        this.emptyHintView = (TextView) this.headerView.findViewById(R.id.empty_hint);
        this.testPanel = this.headerView.findViewById(R.id.test_panel);
        this.topicPanel = this.headerView.findViewById(R.id.topic_panel);
        this.chatPanel = this.headerView.findViewById(R.id.msg_panel);
        this.topicPanel.findViewById(R.id.topics_wrapper).setOnClickListener(this);
        this.topicPanel.findViewById(R.id.groups_wrapper).setOnClickListener(this);
        this.chatPanel.findViewById(R.id.messages_wrapper).setOnClickListener(this);
        this.chatPanel.findViewById(R.id.friends_wrapper).setOnClickListener(this);
        this.avatarEditButton = (ImageView) this.headerView.findViewById(R.id.edit_button);
        this.nameView = (TextView) this.headerView.findViewById(R.id.user_name);
        this.avatarEditButton.setOnClickListener(this);
        this.nameView.setOnClickListener(this);
        View findViewById = this.headerView.findViewById(R.id.avatar_panel);
        // measure(0, 0) measures the panel with unspecified bounds, and the avatar image is given
        // that measured height.
        findViewById.measure(0, 0);
        this.avatarView = (ImageView) this.headerView.findViewById(R.id.avatar);
        ((FrameLayout.LayoutParams) this.avatarView.getLayoutParams()).height = findViewById.getMeasuredHeight();
        this.avatarView.requestLayout();
        this.avatarView.setOnClickListener(this);
        hidePanels();
        this.consultCountView = (TextView) findViewById(R.id.consulting_count);
        this.friendCountView = (TextView) findViewById(R.id.friend_count);
        this.testCountView = (TextView) findViewById(R.id.test_count);
        this.headerView.findViewById(R.id.set_avatar2_txt).setOnClickListener(this);
        this.headerView.findViewById(R.id.user_coins).setOnClickListener(this);
        this.headerView.findViewById(R.id.interest_test).setOnClickListener(this);
        // Header labels and lines are matched to tabs by position: the test_tab_label views serve
        // the topics tab, topic_tab_label the chats tab and msg_tab_label the tests tab.
        this.topicTabLabel = this.headerView.findViewById(R.id.test_tab_label);
        this.topicTabLabel.setOnClickListener(this);
        this.chatTabLabel = this.headerView.findViewById(R.id.topic_tab_label);
        this.chatTabLabel.setOnClickListener(this);
        this.testTabLabel = this.headerView.findViewById(R.id.msg_tab_label);
        this.testTabLabel.setOnClickListener(this);
        this.consultBadgeTop = this.headerView.findViewById(R.id.consulting_count_dot);
        this.topicBadgeTop = this.headerView.findViewById(R.id.topic_count_dot);
        this.testBadgeTop = this.headerView.findViewById(R.id.test_count_dot);
        this.topicTabLine = this.headerView.findViewById(R.id.test_tab_line);
        this.chatTabLine = this.headerView.findViewById(R.id.topic_tab_line);
        this.testTabLine = this.headerView.findViewById(R.id.msg_tab_line);
        this.headerView.findViewById(R.id.set_avatar2).setOnClickListener(this);
        this.tabBar = findViewById(R.id.tab_bar);
        this.topicTabButton = this.tabBar.findViewById(R.id.tab_friends);
        this.topicTabButton.setOnClickListener(this);
        this.testTabButton = this.tabBar.findViewById(R.id.tab_chats);
        this.testTabButton.setOnClickListener(this);
        this.chatTabButton = this.tabBar.findViewById(R.id.tab_profile);
        this.chatTabButton.setOnClickListener(this);
        this.friendBadgeTop = this.tabBar.findViewById(R.id.friend_tab_dot);
        this.followBadgeTop = this.tabBar.findViewById(R.id.chat_tab_dot);
        this.messageBadgeTop = this.tabBar.findViewById(R.id.profile_tab_dot);
        // The tab bar starts hidden, so the first selectTab calls showTab at once instead of
        // delaying it.
        this.tabBar.setVisibility(View.GONE);
        this.refreshList.setOnPullListener(new RefreshListener(this));
        // Fills the counters and dots once before registering, so they do not wait for the first
        // callback.
        onStatsChanged(0);
        SettingsManager.getInstance().register(this);
        ContactStats.getInstance().register(this);
        ListenerHub.getInstance().register(this);
        AccountManager.getInstance().register(this);
        EventHub.getInstance().register(this);
        // Runs last, after every view field is set, because it touches most of them and selects
        // the first tab.
        onDataRefreshed();
    }

    @Override
    protected void onDestroy() {
        // EventHub is registered in onCreate and unregistered here. The static inventory is
        // cleared so FreshAnalysisActivity does not keep data after this screen is gone.
        super.onDestroy();
        SettingsManager.getInstance().unregister(this);
        EventHub.getInstance().unregister(this);
        ListenerHub.getInstance().unregister(this);
        ContactStats.getInstance().unregister(this);
        AccountManager.getInstance().unregister(this);
        FreshAnalysisActivity.freshWeekInventory = null;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position 0 is the header; other rows map to adapter index position - 1, so the first
        // data row at position 1 becomes index 0.
        if (position != 0) {
            this.selectedPosition = position - 1;
            if (this.currentTab == TAB_TESTS) {
                TestListItem testListItem = (TestListItem) this.testAdapter.getItem(this.selectedPosition);
                // Test rows go, in this order, to evaluation results (two scores parsed as
                // floats), interest tests, results fetched by id, a dialog for a local result, or
                // an index test.
                if (testListItem.isEvaluation()) {
                    EvaluationResultActivity.start(this, Float.parseFloat(testListItem.firstScore), Float.parseFloat(testListItem.secondScore), testListItem.resultTexts);
                } else if (testListItem.isInterestTest()) {
                    // The interest test is found among the tests for the current role by checking
                    // that the row's name contains the test's name. The first match opens, and
                    // with no match nothing happens.
                    Test[] interestTests = InterestTestData.tests[SessionManager.getRole()];
                    for (int i = 0; i < interestTests.length; i++) {
                        Test test = interestTests[i];
                        if (testListItem.testName.contains(test.name)) {
                            InterestTestResultActivity.start(this, test, testListItem.resultTitle, testListItem.score, testListItem.testTime, testListItem.resultTexts);
                            return;
                        }
                    }
                } else if (testListItem.isRemoteResult()) {
                    new ResultLoadTask(this, this, testListItem.resultId).start();
                } else if (testListItem.hasLocalResult()) {
                    // The dialog shows the first entry of resultTexts when there is one, and
                    // otherwise the single resultText.
                    new TestResultDialog(this).setStyle(RoleType.isGirl()).setScore(testListItem.resultTitle, testListItem.resultTexts != null && testListItem.resultTexts.size() > 0 ? (String) testListItem.resultTexts.get(0) : testListItem.resultText).show();
                } else {
                    // Index tests are matched against the first group only and need an exact name
                    // match.
                    Test[] indexTests = IndexTestData.tests[0];
                    for (int i2 = 0; i2 < indexTests.length; i2++) {
                        Test test = indexTests[i2];
                        if (test.name.equals(testListItem.testName)) {
                            RetestResultActivity.startWithResult(this, test, testListItem.resultTexts, testListItem.testName, testListItem.score, testListItem.testTime);
                            return;
                        }
                    }
                }
            } else if (this.currentTab == TAB_CHATS) {
                _ChatListItem chatItem = (_ChatListItem) this.chatAdapter.getItem(this.selectedPosition);
                // The row's unread count is cleared and the list redrawn before the chat opens, so
                // the row no longer shows as unread.
                chatItem.recentContactsNum = "0";
                this.chatAdapter.notifyDataSetChanged();
                ChatContact chatContact = new ChatContact(chatItem, SessionManager.getUserId());
                UserChatActivity.start(getApplicationContext(), chatContact);
            } else if (this.currentTab == TAB_TOPICS) {
                TopicItem topicItem = (TopicItem) this.topicAdapter.getItem(this.selectedPosition);
                // Topics with details open their detail screen; others open their channel, built
                // from the row's channel id and name.
                if (topicItem.hasDetail) {
                    TopicDetailActivity.start(this, topicItem);
                    return;
                }
                Channel channelInfo = new Channel();
                channelInfo.id = topicItem.channelId;
                channelInfo.name = topicItem.channelName;
                ActivityTopic.showDetail(this, channelInfo);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.needsProfileRefresh) {
            // The stored avatar string has three forms: empty gives the role's default image,
            // "app" followed by a number is a drawable id (for example "app123" gives 123), and
            // "local" followed by a path is a file that is decoded.
            String avatarLocal = SessionManager.getAvatarLocal();
            if (TextUtils.isEmpty(avatarLocal)) {
                this.avatarView.setImageResource(RoleType.isGirl() ? R.drawable.local_female_default : R.drawable.local_male_default);
            } else if (avatarLocal.startsWith("app")) {
                this.avatarView.setImageResource(Integer.parseInt(avatarLocal.substring("app".length())));
            } else if (avatarLocal.startsWith("local")) {
                this.pickedBitmap = BitmapFactory.decodeFile(avatarLocal.substring("local".length()));
                this.avatarView.setImageBitmap(this.pickedBitmap);
            }
            this.needsProfileRefresh = false;
        }
        // Every resume after the first reloads chats in the background so new messages show.
        if (!this.firstResume) {
            loadChats(false, true);
        }
        this.firstResume = false;
    }

    final void updateIndexViews() {
        // Applies the current role's colours to the index panel, and switches to the female crisis
        // icon for a girl role.
        applyAltTextColor((TextView) findViewById(R.id.test_bg_color_label));
        applyAltTextColor((TextView) findViewById(R.id.test_bg_label));
        checkSelecterBackground(findViewById(R.id.interest_test));
        if (RoleType.isGirl()) {
            ((ImageView) findViewById(R.id.crisis_icon)).setImageResource(R.drawable.icon_female_crisis);
        }
        TextView textView = (TextView) findViewById(R.id.happiness_square_content);
        TextView textView2 = (TextView) findViewById(R.id.crisis_square_content);
        // Each square shows a grey label followed by a role-coloured value after a plus sign.
        // Without a testLog the value is 0.00. With one it is the stored result, so a
        // happinessResult of "3.5" shows "+3.5".
        if (this.testLog == null) {
            textView.setText(Html.fromHtml(new StringBuilder("<html><body><font color=\"#969696\">幸福指数</font><font color=\"").append(getResources().getColor(RoleType.isGirl() ? R.color.female_default_icon_color : R.color.male_default_icon_color)).append("\">+").append("0.00").append("</font></body></html>").toString()));
            textView2.setText(Html.fromHtml(new StringBuilder("<html><body><font color=\"#969696\">危机指数</font><font color=\"").append(getResources().getColor(RoleType.isGirl() ? R.color.female_default_icon_color : R.color.male_default_icon_color)).append("\">+").append("0.00").append("</font></body></html>").toString()));
        } else {
            textView.setText(Html.fromHtml(new StringBuilder("<html><body><font color=\"#969696\">幸福指数</font><font color=\"").append(getResources().getColor(RoleType.isGirl() ? R.color.female_default_icon_color : R.color.male_default_icon_color)).append("\">+").append(this.testLog.happinessResult).append("</font></body></html>").toString()));
            textView2.setText(Html.fromHtml(new StringBuilder("<html><body><font color=\"#969696\">危机指数</font><font color=\"").append(getResources().getColor(RoleType.isGirl() ? R.color.female_default_icon_color : R.color.male_default_icon_color)).append("\">+").append(this.testLog.crisisResult).append("</font></body></html>").toString()));
        }
    }
}

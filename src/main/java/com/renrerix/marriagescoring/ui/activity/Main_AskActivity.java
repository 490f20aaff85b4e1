/*
 * Shows a pull-to-refresh list of questions under a header summary. It is filled first from the
 * FilePrefrences cache and then by LoadQuestionsTask. A tapped row is remembered in
 * selectedPosition before its detail opens, so later action events from ListenerHub can mark that
 * row liked, praised or updated. The action bar button lets a user ask only after login and only
 * with a free ask or a spare card from VotePrefrences; otherwise a dialog is shown. On resume, a
 * static flag can close the screen, or user info is fetched again when no ask chance remains.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerix.marriagescoring.helper.ThemeViewHelper;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.callback.ActionCallback;
import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.core.ListenerHub;
import com.renrerix.marriagescoring.manager.http.response._ConsultHead;
import com.renrerix.marriagescoring.manager.storage.ConsultPrefrences;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.manager.storage.EditInputPrefrences;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.activity.topic.AskDetailActivity;
import com.renrerix.marriagescoring.ui.activity.topic.TopicCreateActivity;
import com.renrerix.marriagescoring.ui.adapter.AskListAdapter;
import com.renrerix.marriagescoring.ui.dialog.AlertDialogBuilder;
import com.renrerix.marriagescoring.ui.model.AskItem;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.List;

/**
 * 咨询
 */
public class Main_AskActivity extends BaseActivity implements OnItemClickListener, ActivityCallback, ActionCallback, OnRefreshListener {
    PullToRefreshListView questionList;
    ListView              listView;
    View                  emptyButton;
    ThemeViewHelper       emptyHelper;
    View                  headerView;
    AskListAdapter        questionAdapter;
    _ConsultHead          consultHead;

    float downY = -1, downX = -1;
    int   pageIndex   = 0;
    boolean loading = false;

    @Override
    public final void onThemeChanged() {
        resetStyleCache();
        mActionbar.setTitle("咨询");
        checkBackground(emptyButton);
        checkBackground(headerView);
        // The adapter is null on the first call from onCreate when nothing was cached; the redraw
        // lets existing rows pick up the new style.
        if (null != questionAdapter) questionAdapter.notifyDataSetChanged();

        // emptyHelper and questionList must already exist here, which is why onCreate calls this
        // only after creating them.
        emptyHelper.applyTheme(isAltStyle());
        questionList.setNightMode(isAltStyle());
        questionList.setLoadingImage(isAltStyle() ? 2130837801 : 2130837800);
    }

    /**
     * Adapter index of the last tapped row, already shifted past the header. It is 0 until the
     * first tap, so events arriving before any tap apply to the first row.
     */
    private int selectedPosition;

    @Override
    public final void onAction(final int EVENT_TYPE, final String extra) {
        // Event 1 marks the selected row liked and event 8 marks it praised. The bounds check
        // skips a selection that no longer fits the current list.
        if (1 == EVENT_TYPE) {
            if (null != questionAdapter && selectedPosition >= 0 && selectedPosition < questionAdapter.getCount()) {
                AskItem current = (AskItem) questionAdapter.getItem(selectedPosition);
                current.markLiked();
                questionAdapter.setItem(selectedPosition, current);
                questionAdapter.notifyDataSetChanged();
            }
        }
        if (8 == EVENT_TYPE) {
            if (null != questionAdapter && selectedPosition >= 0 && selectedPosition < questionAdapter.getCount()) {
                AskItem current = (AskItem) questionAdapter.getItem(selectedPosition);
                current.markPraised();
                questionAdapter.setItem(selectedPosition, current);
                questionAdapter.notifyDataSetChanged();
            }
        }
        // Event 2 first looks for the row whose id equals extra and updates only the first match.
        // With an empty extra or no match, it falls back to the selected row.
        if (2 == EVENT_TYPE) {
            if (!TextUtils.isEmpty(extra) && null != questionAdapter) {
                for (int i = 0; i < questionAdapter.getCount(); i++) {
                    AskItem current = (AskItem) questionAdapter.getItem(i);
                    if (current.id.equals(extra)) {
                        current.markUpdated();
                        questionAdapter.setItem(i, current);
                        questionAdapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
            if (null != questionAdapter && selectedPosition >= 0 && selectedPosition < questionAdapter.getCount()) {
                // if selected position is not outdated.
                AskItem current = (AskItem) questionAdapter.getItem(selectedPosition);
                current.markUpdated();
                questionAdapter.setItem(selectedPosition, current);
                questionAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onUserChanged() {
    }

    @Override
    public final void closeActivity() {
    }

    @Override
    public final void onRefresh() {
        // A pull from the top reloads from the start; a pull from the bottom asks for the next
        // page.
        if (questionList.hasPullFromTop())
            loadQuestions(true, false);
        else
            loadQuestions(false, true);
    }

    @Override
    public final void onActionbarRightClick() {
        // Guests get a toast and the login screen. With a free ask, the create screen opens with
        // argument 2; with no free ask but at least one card, a cost dialog offers to spend it;
        // with neither, a limit dialog is shown.
        if (!SessionManager.isLoggedIn()) {
            showToast("亲，注册用户才能提问哦！注册后永久保存测评结果，可以随时检验你的幸福指数和危机指数");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (VotePrefrences.canAsk() || VotePrefrences.getCardNumber() > 0) {
            if (VotePrefrences.canAsk())
                TopicCreateActivity.start(this, 2);
            else
                new AlertDialogBuilder(this).setListener(new UseAskChanceListener(this)).createCostDialog().show();
        } else
            new AlertDialogBuilder(this).setListener(new NoAskChanceListener(this)).createLimitDialog().show();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903042);
        initActionbar();
        mActionbar.setTitle("咨询");
        mActionbar.setRightText(getString(2131361906));

        questionList = (PullToRefreshListView) findViewById(2131165213);
        listView = (ListView) questionList.getRefreshableView();
        listView.setOnItemClickListener(this);
        questionList.setOnRefreshListener(this);
        // The header is added before any adapter is set, which older ListView versions require.
        headerView = LayoutInflater.from(this).inflate(2130903144, null);
        listView.addHeaderView(headerView);

        emptyButton = findViewById(2131165214);
        emptyButton.setVisibility(View.GONE);
        emptyButton.setOnClickListener(new AskEmptyClickListener(this));
        emptyHelper = new ThemeViewHelper(emptyButton);

        questionList.getRefreshableView().setOnTouchListener(new AskListTouchListener(this));
        ListenerHub.getInstance().register((ActionCallback) this);
        onThemeChanged();

        // Cached rows and the cached head are shown at once if present; the load below runs either
        // way.
        List<AskItem> data = (List<AskItem>) FilePrefrences.getObject("Ask_Content");
        if (null != data) {
            consultHead = (_ConsultHead) FilePrefrences.getObject("Ask_Head");
            questionAdapter = new AskListAdapter(this, data);
            listView.setAdapter(questionAdapter);
            bindHeadInfo();
        }
        loadQuestions(false, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the ActionCallback registration from onCreate so action events no longer reach
        // this activity.
        ListenerHub.getInstance().unregister(this);
    }

    @Override
    public void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
        // Position 0 is the header, so list position 3, for example, becomes adapter index 2.
        if (arg2 != 0) {
            selectedPosition = arg2 - 1;
            final AskItem item = (AskItem) questionAdapter.getItem(selectedPosition);
            // Records the question id through ConsultPrefrences before opening it; the redraw
            // afterwards lets the adapter show that record.
            ConsultPrefrences.setConsultCommented(item.id);
            AskDetailActivity.start(this, item);
            questionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static, so it can be set without a reference to this activity; the next onResume finishes
     * the activity and clears it.
     */
    public static boolean sNeedFinish = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (sNeedFinish) {
            finish();
            sNeedFinish = false;
        } else {
            // With no free ask and no card left, user info is fetched again. This task is not
            // stored in mWork, so it does not block loadQuestions.
            if (!VotePrefrences.canAsk() && VotePrefrences.getCardNumber() <= 0)
                new UserInfoTask(this, this).start();
        }

    }

    final void bindHeadInfo() {
        // Does nothing without a head. Otherwise the same answer time, praise time and avatar go
        // both to the list header and to views in the activity layout, with the placeholder image
        // chosen by style.
        if (null != consultHead) {
            ((TextView) headerView.findViewById(2131165697)).setText(consultHead.answerTime);
            ((TextView) headerView.findViewById(2131165698)).setText(consultHead.praiseTime);

            ((TextView) findViewById(2131165218)).setText(consultHead.answerTime);
            ((TextView) findViewById(2131165219)).setText(consultHead.praiseTime);
            ImageView header = (ImageView) findViewById(2131165216);
            ImageLoader.setImageViewBitmap(consultHead.head, header, isAltStyle() ? 2130837943 : 2130838142, true);

            ImageView headerContinued = (ImageView) headerView.findViewById(2131165696);
            ImageLoader.setImageViewBitmap(consultHead.head, headerContinued, isAltStyle() ? 2130837943 : 2130838142, true);
        }
    }

    private void loadQuestions(final boolean top, final boolean continued) {
        // A continued load on an empty or missing list has nothing to page from, so only the
        // refresh indicator is stopped.
        if (continued && (null == questionAdapter || questionAdapter.isEmpty()))
            questionList.onRefreshComplete();
        else {
            // At most one load runs at a time; a request made while mWork is still running is
            // dropped.
            if (mWork == null || !mWork.isRunning()) mWork = new LoadQuestionsTask(this, this, continued, top).start();
        }
    }
}

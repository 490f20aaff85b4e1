/*
 * Shows one topic with its comment thread and lets the user vote on it, comment on it, reply to a
 * comment, and delete or report it. The topic arrives as a Serializable intent extra from start
 * and is bound into a list header. Comments fill a pull-to-refresh list below the header. Every
 * network action runs as a task stored in mWork, and each entry point returns early while that
 * task is running, so a load, vote, submit, delete or report cannot start while another is in
 * flight. Tapping a comment sets replyComment and prefills the input, and that choice decides
 * which submit path the send button takes.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.adapter.CommentAdapter;
import com.renrerix.marriagescoring.ui.model.AskItem;
import com.renrerix.marriagescoring.ui.model.Comment;
import com.renrerix.marriagescoring.ui.view.NameViewHolder;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情
 *
 */
public class TopicDetailActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, ActivityCallback,
        OnRefreshListener{
    AskItem topic;
    String lastComment = "";
    PullToRefreshListView listView;
    ListView contentListView;
    CommentAdapter commentAdapter;
    EditText commentInput;
    View headerView;
    private PopupWindow popupWindow;

    /**
     * The new-task flag lets callers start this from a context that is not an activity. The topic
     * travels under the key "topic", the same key onCreate reads back.
     */
    public static void start(Context cc,
                                           AskItem topic) {
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("topic", topic);
        i.setClass(cc, TopicDetailActivity.class);

        cc.startActivity(i);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.topic_detail);

        topic = (AskItem) getIntent()
                .getSerializableExtra("topic");

        initActionbar();

        commentInput = (EditText) findViewById(R.id.comment_input);
        listView = (PullToRefreshListView) findViewById(R.id.ptr_list);
        contentListView = (ListView) listView.getRefreshableView();
        listView.setOnRefreshListener(this);
        contentListView.setOnItemClickListener(this);
        findViewById(R.id.send_commnet_btn).setOnClickListener(this);
        findViewById(R.id.expand_text_btn).setVisibility(View.GONE);
        List<AskItem> topics = new ArrayList<AskItem>();
        topics.add(topic);
        // The header is added before setAdapter because older ListView versions reject headers
        // added after an adapter is set. It takes list position 0, which is why onItemClick shifts
        // positions by one.
        headerView = LayoutInflater.from(this).inflate(
                R.layout.header_topic_detail, null);
        contentListView.addHeaderView(headerView);
        commentAdapter = new CommentAdapter(this,
                new ArrayList<Comment>());
        contentListView.setAdapter(commentAdapter);
        // The first load passes neither flag, so LoadCommentsTask sees neither a top nor a bottom
        // pull.
        loadComments(false, false);
        refreshView();
        commentInput.addTextChangedListener(new CommentTextWatcher2(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventHub registration made in bindHeader.
        EventHub.getInstance().unregister(this);
    }

    /**
     * Rebinds the title, the list rows, the style colors and the header from the current topic.
     * onCreate runs it once, after the first load has started.
     */
    @Override
    public final void refreshView() {
        initActionbar();
        mActionbar.setTitle("评论内容");
        initActionbar();

        if (commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }

        if (isAltStyle()) {
            findViewById(R.id.tab_container).setBackgroundColor(
                    getResources().getColor(R.color.colorPrimary));
        }

        bindHeader(headerView);

        // The pull list and its back-to-top image follow the same alt-style switch as the tab
        // container.
        listView.setCustomTheme(isAltStyle());
        listView.setBackToTopImage(isAltStyle() ? R.drawable.to_top_btn
                : R.drawable.to_top_btn_gray);
    }

    /**
     * Fills the topic header with the author block through NameViewHolder, the title, the info, an
     * optional category and an optional thumbnail. It also routes the header's buttons to onClick.
     */
    private void bindHeader(View headerView) {
        TextView topicCategoryText;
        TextView topicTitleView;
        TextView topicInfoView;
        NameViewHolder topicHeaderBinder;
        ImageView thumbImageView;

        topicCategoryText = ((TextView) headerView
                .findViewById(R.id.topic_category));
        topicTitleView = ((TextView) headerView
                .findViewById(R.id.topic_title));
        topicInfoView = ((TextView) headerView
                .findViewById(R.id.topic_info));

        headerView.findViewById(R.id.home_page_btn)
                .setOnClickListener(this);
        headerView.findViewById(R.id.up_btn).setOnClickListener(this);
        headerView.findViewById(R.id.down_btn)
                .setOnClickListener(this);

        thumbImageView = (ImageView) headerView
                .findViewById(R.id.topic_thumb);

        topicHeaderBinder = new NameViewHolder(
                this);
        topicHeaderBinder.initView(headerView);
        topicHeaderBinder.fillView(topic);

        topicTitleView.setText(topic.title);
        topicInfoView.setText(topic.info);

        if (TextUtils.isEmpty(topic.category)) {
            topicCategoryText.setVisibility(View.GONE);
        } else {
            topicCategoryText.setVisibility(View.VISIBLE);
            topicCategoryText.setText(topic.category);
        }

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) thumbImageView
                .getLayoutParams();
        // The thumbnail height is set to the screen width in pixels, e.g. 1080 on a
        // 1080-pixel-wide screen, so a full-width slot is square.
        lp.height = getResources().getDisplayMetrics().widthPixels;
        thumbImageView.requestLayout();

        if (TextUtils.isEmpty(topic.imageUrl)) {
            thumbImageView.setVisibility(View.GONE);
        } else {
            thumbImageView.setVisibility(View.VISIBLE);

            // The image is decoded at the size of the square slot set above.
            ImageLoader.setImageViewBitmap(topic.imageUrl, thumbImageView,
                            R.drawable.default_image);
        }

        thumbImageView.setOnClickListener(this);

        // Runs on every header bind; onDestroy unregisters.
        EventHub.getInstance().register(this);
    }

    @Override
    public final void onTaskCancelled() {
    }

    @Override
    public final void onTaskFailed() {
    }

    /**
     * A pull from the top asks LoadCommentsTask for an onTop load, and any other pull asks for an
     * onBottom load.
     */
    @Override
    public final void onRefresh() {
        if (listView.hasPullFromTop()) {
            // up
            loadComments(true, false);
        } else {
            // down
            loadComments(false, true);
        }
    }

    /**
     * Sends an up vote (1) or a down vote (0). If canVote is false the user gets a toast, and if
     * mWork is busy the tap is dropped silently.
     */
    private void vote(int vote) {
        if (!topic.canVote()) {
            // 已经赞或踩过
            showToast("已经赞或踩过！");
            return;
        }

        if (mWork != null && mWork.isRunning()) {
            return;
        }

        mWork = new VoteTopicTask(this, this, vote).start();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.home_page_btn:
                // The menu is rebuilt each time it opens. Quote is hidden, and exactly one of
                // delete or report is shown.
                View localView1 = LayoutInflater.from(this).inflate(
                        R.layout.popup_menu, null);

                Button deleteBtn = (Button) localView1
                        .findViewById(R.id.menu_delete);
                deleteBtn.setText("删除话题");

                Button reportBtn = (Button) localView1
                        .findViewById(R.id.menu_report);
                reportBtn.setText("举报话题");

                localView1.findViewById(R.id.menu_quote)
                        .setVisibility(View.GONE);

                // The author sees only delete and anyone else sees only report; topic.userId must
                // be non-null for this call.
                if (topic.userId.equals(SessionManager.getUserId())) {
                    deleteBtn.setVisibility(View.VISIBLE);
                    reportBtn.setVisibility(View.GONE);
                } else {
                    deleteBtn.setVisibility(View.GONE);
                    reportBtn.setVisibility(View.VISIBLE);
                }

                deleteBtn.setOnClickListener(this);
                reportBtn.setOnClickListener(this);

                setBackgroundIfAltStyle(deleteBtn, R.drawable.shape_popwindow_bg);
                setBackgroundIfAltStyle(reportBtn, R.drawable.shape_popwindow_bg);

                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the menu spans the width and is
                // as tall as its buttons.
                popupWindow = new PopupWindow(localView1, -1, -2);
                popupWindow.setContentView(localView1);
                popupWindow.setBackgroundDrawable(getResources()
                        .getDrawable(R.color.transaperent));
                popupWindow.setFocusable(true);
                popupWindow.setAnimationStyle(R.style.MenuAnimationFade);
                popupWindow.showAsDropDown(v);
                break;
            case R.id.send_commnet_btn:
                // The key includes the topic id, so VotePrefrences tracks the posting limit
                // separately for each topic.
                if (VotePrefrences.isTimeUp3In15Minute("submitTopicsComment"
                        + topic.id)) {
                    showToast("发布太频繁，请稍后尝试！");
                    break;
                }

                // 回复到某人
                if (replyComment != null) {
                    // LoginActivity.checkLogin gates both paths; when it returns false, nothing is
                    // sent.
                    if (LoginActivity.checkLogin(this)) {
                        // Strips the "回复 @name：" prefix that onItemClick inserted, unless the
                        // user edited it.
                        String inputText = commentInput.getText().toString();
                        // Example: for a comment by "Li" the prefix "回复 @Li：" is 7 characters
                        // long. "回复 @Li：你好" therefore becomes "你好" after substring(replyLength).
                        String commentContent = (inputText.startsWith("回复" + " @" + replyComment.name + "：")
                                ? inputText.substring(replyLength) : inputText).trim();
                        // The checks run in a fixed order: empty, longer than 280 characters, same
                        // as lastComment, then busy task. Each failure leaves the input untouched.
                        if (TextUtils.isEmpty(commentContent)) {
                            showToast("请输入评论内容");
                            return;
                        }

                        if (commentContent.length() > 280) {
                            showToast("评论字数超过限制280字！");
                            return;
                        }

                        if (lastComment.equals(commentContent)) {
                            showToast("请勿重复提交评论！");
                            return;
                        }

                        if (mWork != null
                                && mWork.isRunning()) {
                            return;
                        }

                        // lastComment is recorded only once the reply is sent, so a reply
                        // dropped because a task was busy can be sent again.
                        lastComment = commentContent;
                        mWork = new SubmitReplyTask(
                                this, this, commentContent).start();
                    }
                    // 评论到话题
                } else {
                    if (LoginActivity.checkLogin(this)) {
                        // On the topic path the whole trimmed input is the comment, and it goes
                        // through the same checks as a reply.
                        String commentContent = commentInput.getText()
                                .toString().trim();
                        if (TextUtils.isEmpty(commentContent)) {
                            showToast("请输入评论内容");
                            return;
                        }

                        if (commentContent.length() > 280) {
                            showToast("评论字数超过限制280字！");
                            return;
                        }

                        if (lastComment.equals(commentContent)) {
                            showToast("请勿重复提交评论！");
                            return;
                        }

                        if (mWork != null
                                && mWork.isRunning()) {
                            return;
                        }

                        mWork = new SubmitCommentTask(
                                this, this, commentContent).start();
                    }
                }
                break;
            case R.id.up_btn:
                vote(1);
                break;
            case R.id.down_btn:
                vote(0);
                break;
            case R.id.topic_thumb:
                ImageViewActivity.startWithStatus(
                        this, topic.imageUrl);
                break;

            // Delete and report start a task only when none is running, but the popup is dismissed
            // either way.
            case R.id.menu_delete:
                if (mWork == null
                        || !mWork.isRunning()) {
                    mWork = new DeleteTopicTask(this,
                            this).start();
                }

                dismissPopup();
                break;
            case R.id.menu_report:
                if (mWork == null
                        || !mWork.isRunning()) {
                    mWork = new ReportTopicTask(this,
                            this).start();
                }

                dismissPopup();
                break;
            default:
                break;
        }
    }

    /**
     * A bottom load needs at least one comment in the adapter. With an empty list it ends the
     * refresh at once so the pull indicator does not stay up. Top and initial loads always run
     * unless a task is busy.
     */
    private void loadComments(boolean onTop, boolean onBottom) {
        if (!onBottom || (commentAdapter != null && !commentAdapter.isEmpty())) {
            if (mWork != null && mWork.isRunning()) {
                return;
            }

            mWork = new LoadCommentsTask(this, this,
                    onTop, onBottom).start();
        } else {
            listView.onRefreshComplete();
        }
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Position 0 is the topic header, so comment rows start at 1 and map to adapter index
        // position - 1.
        if (position > 0) {
            replyComment = (Comment) commentAdapter
                    .getItem(position - 1);

            // The mention prefix goes into the input with the cursor after it. Its length is kept
            // in replyLength so the send path can strip it again.
            String replyHotString = "回复" + " @" + replyComment.name + "：";

            replyLength = replyHotString.length();
            commentInput.setText(replyHotString);
            commentInput.setSelection(replyHotString.length());
            commentInput.requestFocus();
            Common.showSoftInputFromWindow(this, commentInput);
        }
    }

}

/*
 * Shows one question as a header card above a pull-to-refresh list of comments. The user can post
 * a comment, reply to a tapped comment, or vote for or against the question. The question arrives
 * as the serializable "topic" extra from start(). onCreate shows cached comments and cached header
 * fields first, then starts a DetailLoadTask, and onInit applies the day or night style and binds
 * the header again. Posting uses CommentTask or ReplyTask depending on whether a comment was
 * tapped, voting uses VoteTask, and each starts only if the task held in its field is null or no
 * longer running.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.ui.adapter.CommentAdapter;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.model.AskItem;
import com.renrerix.marriagescoring.ui.model.Comment;
import com.renrerix.marriagescoring.ui.view.NameViewHolder;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;

public class AskDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ActivityCallback,
OnRefreshListener {
    View headerView;
    EditText commentInput;
    PullToRefreshListView refreshList;
    ListView listView;
    CommentAdapter commentAdapter;
    AskItem topic;
    private TextView summaryView;

    /**
     * CommentTask and ReplyTask share this field, so a plain comment and a reply can't be in
     * flight at the same time.
     */
    private RequestTask replyTask;
    private RequestTask voteTask;

    /**
     * type is 1 for support and 0 for against, as onClick passes it. If canVote is false the user
     * gets a toast and no request is sent. A tap while a vote is still running is dropped.
     */
    private void vote(int type) {
        if(!topic.canVote()) {
            showToast("已经赞或踩过！");
            return;
        }
        
        if(voteTask == null || !voteTask.isRunning()) {
            voteTask = new VoteTask(this, this, type).start();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows a call from a non-activity context. onCreate reads the
     * question back from the "topic" extra.
     */
    public static void start(Context context, AskItem topic) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("topic", topic);
        intent.setClass(context, AskDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * mWork is an inherited field, so only one DetailLoadTask runs at a time. A bottom pull while
     * there are no comments just closes the indicator.
     */
    private void loadComments(final boolean resetPos, final boolean displayRefresh) {
        if(displayRefresh && (commentAdapter == null || commentAdapter.isEmpty())) {
            refreshList.onRefreshComplete();
        } else if(mWork == null || !mWork.isRunning()) {
            mWork = new DetailLoadTask(this, this, resetPos, displayRefresh).start();
        }
    }


    /**
     * Runs from onCreate when a cache exists and again from onInit, so it can run twice per
     * screen. Each run sets again the texts, visibility and click listeners it touches.
     */
    private void bindHeader(View header) {
        final TextView titleView = (TextView) header.findViewById(R.id.tv_topic_title);
        final TextView labelView = (TextView) header.findViewById(R.id.tv_topic_label);
        final TextView timeView = (TextView) header.findViewById(R.id.tv_topic_time);
        final TextView messageView = (TextView) header.findViewById(R.id.tv_topic_message);

        summaryView = (TextView) header.findViewById(R.id.tv_topic_summary);
        View roleView = header.findViewById(R.id.header_comment);
        ImageView roleImage = (ImageView) header.findViewById(R.id.iv_user_icon);
        TextView roleTag = (TextView) header.findViewById(R.id.tv_user_score);

        final ReportClickListener onClick = new ReportClickListener(this);
        header.findViewById(R.id.header_vote).setOnClickListener(onClick);
        // Colors follow isAltStyle: the day color when it is false and the night color when it is
        // true.
        roleTag.setTextColor(getResources().getColor(!isAltStyle() ? R.color.home_role_bg_day : R.color.home_role_bg_night));

        // Without a role code, both the role block in the header and header_user in the activity
        // layout are hidden.
        if(TextUtils.isEmpty(topic.roleCodeNum)) {
            roleView.setVisibility(View.GONE);
            findViewById(R.id.header_user).setVisibility(View.GONE);
        } else {
            findViewById(R.id.header_user).setVisibility(View.VISIBLE);
            roleView.setVisibility(View.VISIBLE);
            roleView.setOnClickListener(new AvatarClickListener(this));
            try{
                // role code is "XXXXXX?N": six-character role code, then the level after one separator
                String roleCode = topic.roleCodeNum.substring(0, 6);
                // Example: an eight-character value yields a role code from its first six
                // characters and a level from its eighth, and the seventh is skipped. A value that
                // is too short, a level that is not a number, or a level outside the icon arrays
                // throws, and the catch hides both views.
                int level = Integer.parseInt(topic.roleCodeNum.substring(7));
                boolean girl = RoleType.isGirl(RoleType.getRoleType(roleCode));
                roleImage.setImageResource((girl ? RoleType.iconGirl : RoleType.iconBoy)[level]);
                roleTag.setText((girl ? RoleType.iconGirlDesc : RoleType.iconBoyDesc)[level]);
            }catch(Exception e){
                findViewById(R.id.header_user).setVisibility(View.GONE);
                roleView.setVisibility(View.GONE);
            }

        }

        View channelLayout = header.findViewById(R.id.header_channel);
        ImageView iconView = (ImageView) header.findViewById(R.id.iv_topic_icon);
        TextView nameView = (TextView) header.findViewById(R.id.tv_topic_name);
        TextView talkCountView = (TextView) header.findViewById(R.id.tv_topic_talk);

        // An empty channel id or "0" hides the channel block. Otherwise the block becomes
        // clickable and shows the channel icon, the name and the number of users in the
        // discussion.
        if(TextUtils.isEmpty(topic.channelId) || topic.channelId.equals("0")) {
            channelLayout.setVisibility(View.GONE);
        } else {
            channelLayout.setOnClickListener(new TopicClickListener(this));
            channelLayout.setVisibility(View.VISIBLE);
            header.findViewById(R.id.btn_topic_more).setOnClickListener(new MoreClickListener(this));
            nameView.setTextColor(getResources().getColor(!isAltStyle() ? R.color.home_role_bg_day : R.color.home_role_bg_night));
            ImageLoader.setImageViewBitmap(topic.channelHead, iconView,
                    !isAltStyle() ? R.drawable.bg_head_nomal : R.drawable.bg_head_night);
            nameView.setText(topic.channelName);
            talkCountView.setText("有" + topic.userCount + "个用户正在讨论与你相关的话题");
        }

        // NameViewHolder fills the header's name fields from the question.
        final NameViewHolder headerBinder = new NameViewHolder(this);

        headerBinder.initView(header);
        headerBinder.fillView(topic);
        View countLayout = header.findViewById(R.id.layout_topic_count);
        // The count row is always hidden on this screen.
        countLayout.setVisibility(View.GONE);

        header.findViewById(R.id.header_support).setOnClickListener(this);
        header.findViewById(R.id.header_against).setOnClickListener(this);
        checkSelecterBackground(header.findViewById(R.id.header_support));
        checkSelecterBackground(header.findViewById(R.id.header_against));

        titleView.setText(topic.title);
        labelView.setText(topic.label);
        timeView.setText(DateUtil.getShowTime(topic.time));
        messageView.setText(topic.message);

        // The summary is built as HTML with a fixed colored label in front, using the same day or
        // night color as the role tag. topic.summary is inserted unchanged, so any markup it
        // contains is rendered too.
        StringBuilder builder = new StringBuilder();
        builder.append("<html><body><font color=\"");
        builder.append(getResources().getColor(!isAltStyle() ? R.color.home_role_bg_day : R.color.home_role_bg_night));
        builder.append("\">林川大哥：</font>");
        builder.append(topic.summary);
        builder.append("</body></html>");
        summaryView.setText(Html.fromHtml(builder.toString()));
    }

    /**
     * resetStyleCache runs before any isAltStyle check here, so the colors, images and loading
     * graphic below follow the current style. The header is bound again and an existing comment
     * list is redrawn to pick up that style.
     */
    @Override
    public final void onInit() {
        initActionbar();
        mActionbar.setTitle(R.string.tit_report_detial);
        
        resetStyleCache();
        if(!isAltStyle()) {
            // Only the day style sets a background color on the input bar; the night style keeps
            // the layout's own.
            findViewById(R.id.layout_talk_input).setBackgroundColor(getResources().getColor(R.color.home_role_bg_day));
        }

        if(commentAdapter != null) {
            commentAdapter.notifyDataSetChanged();
        }
        ((ImageView)findViewById(R.id.iv_topic_report)).setImageResource(!isAltStyle() ? R.drawable.sel_report_btn2 : R.drawable.sel_report_btn);
        ((ImageView)findViewById(R.id.iv_topic_check)).setImageResource(!isAltStyle() ? R.drawable.sel_check_btn2 : R.drawable.sel_check_btn);
        bindHeader(headerView);

        refreshList.setNightMode(isAltStyle());
        refreshList.setLoadingImage(!isAltStyle() ? R.drawable.bg_loading_day : R.drawable.bg_loading_night);

    }

    @Override
    public final void onTopicChanged() {
    }

    @Override
    public final void onTopicRemoved() {
    }

    @Override
    public final void onRefresh() {
        // A pull from the top loads with resetPos true and no refresh display. A pull from the
        // bottom uses resetPos false and displayRefresh true, which loadComments reduces to
        // closing the indicator when there are no comments.
        if(refreshList.hasPullFromTop()) {
            loadComments(true, false);
        } else {
            loadComments(false, true);
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btn_topic_reply:
            // This check comes before the login and content checks. When isTimeUp3In15Minute
            // returns true for this question's key, posting is refused with a too-frequent toast.
            if(VotePrefrences.isTimeUp3In15Minute("commentReply" + topic.id)) {
                showToast("发布太频繁，请稍后尝试！");
                return;
            }

            // replyComment and replyLength are inherited and set by onItemClick.
            if(replyComment != null) {
                if(LoginActivity.checkLogin(this)) {
                    // drop the "reply @name:" prefix before sending, unless the user edited it
                    String inputText = commentInput.getText().toString();
                    // Example: replying to "Ann" inserts "回复 @Ann：", which is 8 characters, so an
                    // input of "回复 @Ann：hi" sends "hi".
                    String commentText = (inputText.startsWith("回复 @" + replyComment.name + "：")
                            ? inputText.substring(replyLength) : inputText).trim();
                    if(TextUtils.isEmpty(commentText)) {
                        showToast("请输入评论内容");
                        return;
                    }
                    // The limit counts the trimmed text: 280 characters pass and 281 are refused.
                    // The same limit applies to plain comments below.
                    if(commentText.length() > 280) {
                        showToast("评论字数超过限制280字！");
                        return;
                    }

                    if(replyTask == null || !replyTask.isRunning()) {
                        replyTask = new ReplyTask(this, this, commentText).start();
                    }
                }
            } else {
                if(LoginActivity.checkLogin(this)) {
                    String commentText = commentInput.getText().toString().trim();
                    if(TextUtils.isEmpty(commentText)) {
                        showToast("请输入评论内容");
                        return;
                    }
                    if(commentText.length() > 280) {
                        showToast("评论字数超过限制280字！");
                        return;
                    }
                    if(replyTask == null || !replyTask.isRunning()) {
                        replyTask = new CommentTask(this, this, commentText).start();
                    }
                }
            }
            break;
        case R.id.header_support:
            vote(1);
            break;
        case R.id.header_against:
                vote(0);
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_detail);
        initActionbar();

        // Every cache key below ends in this question's id, so each question keeps its own cached
        // comments and header fields.
        topic = (AskItem) getIntent().getSerializableExtra("topic");


        commentInput = (EditText) findViewById(R.id.et_topic_comment);
        refreshList = (PullToRefreshListView) findViewById(R.id.lv_comment);
        listView = (ListView) refreshList.getRefreshableView();
        refreshList.setOnRefreshListener(this);

        findViewById(R.id.layout_container).setVisibility(View.GONE);
        headerView = LayoutInflater.from(this).inflate(R.layout.list_ask_detail_header, null);
        listView.addHeaderView(headerView);

        listView.setOnItemClickListener(this);
        findViewById(R.id.btn_topic_reply).setOnClickListener(this);

        // When cached comments exist, star1, the role code and the channel fields are also
        // restored from the same per-question cache before bindHeader, so the header matches the
        // cached list.
        @SuppressWarnings("unchecked")
        final ArrayList<Comment> cachedComments = (ArrayList<Comment>) FilePrefrences.getObject("askdetail_comment" + topic.id);

        if(cachedComments != null && cachedComments.size() > 0) {
            commentAdapter = new CommentAdapter(this, cachedComments);

            topic.star1 = (String) FilePrefrences.getObject("askdetail_star1" + topic.id);
            topic.roleCodeNum = (String) FilePrefrences.getObject("askdetail_roleCodeNum" + topic.id);
            topic.channelHead = (String) FilePrefrences.getObject("askdetail_channelHead" + topic.id);
            topic.channelName = (String) FilePrefrences.getObject("askdetail_channelName" + topic.id);
            topic.channelId = (String) FilePrefrences.getObject("askdetail_channelId" + topic.id);

            bindHeader(headerView);
        } else {
            // An empty adapter is set even when there is no cache, so commentAdapter is never null
            // after onCreate.
            commentAdapter = new CommentAdapter(this, new ArrayList<Comment>());
        }

        commentAdapter.setConsult();
        this.listView.setAdapter(commentAdapter);
        // The first load neither resets the position nor shows the refresh indicator.
        loadComments(false, false);

        // onInit runs after the adapter is set and the header is attached, so its
        // notifyDataSetChanged and bindHeader act on the final views.
        onInit();

        EventHub.getInstance().register(this);

        commentInput.addTextChangedListener(new CommentTextWatcher(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventHub.getInstance().unregister(this);
    }

    /**
     * Tapping list position n+1 selects comment n as the reply target. The input is prefilled with
     * the reply prefix, and replyLength records the prefix length that onClick strips when
     * sending.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the header view
        if(position > 0) {
            replyComment = (Comment) commentAdapter.getItem(position - 1);
            String insertText = "回复 @" + replyComment.name + "：";
            replyLength = insertText.length();
            commentInput.setText(insertText);
            // The cursor goes after the prefix, then focus and the soft keyboard follow so the
            // reply can be typed at once.
            commentInput.setSelection(insertText.length());
            commentInput.requestFocus();
            Common.showSoftInputFromWindow(this, commentInput);
        }
    }
}

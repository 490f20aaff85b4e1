/*
 * Shows one topic as the header row of a pull-to-refresh list of its comments, and lets the user
 * post a comment on the topic or a reply to one comment. onCreate reads the topic from the
 * launching intent, adds the header, loads the first page of comments and fills the header. A pull
 * from the top reloads the first page, and a pull from the bottom loads the page after the last
 * comment shown. Tapping a comment puts a reply prefix into the edit box, and both the send button
 * and the keyboard action then submit either a reply or a plain comment. Each network job here is
 * stored in the shared mWork field and is skipped while another is running. Posts are rate-limited
 * per topic through VotePrefrences, and a successful post records its time and reloads the list.
 */
package com.renrerix.marriagescoring.ui.activity.met;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.controller.AccountViewModel;
import com.renrerix.marriagescoring.manager.controller.CountViewModel;
import com.renrerix.marriagescoring.manager.controller.TopicViewModel;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._TopicComment;
import com.renrerix.marriagescoring.manager.http.response._TopicCommentItem;
import com.renrerix.marriagescoring.manager.interfaces.IAccountStateChangeListener;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivityImageView;
import com.renrerix.marriagescoring.ui.activity.ActivityLogin;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.AdapterTopicComment;
import com.renrerix.marriagescoring.ui.model.Comment;
import com.renrerix.marriagescoring.ui.model.Timeline;
import com.renrerix.marriagescoring.ui.view.NameViewHolder;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情评论
 */
@SuppressWarnings("deprecation")
public class ActivityTopicDetail extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener, IAccountStateChangeListener {

    /**
     * Intent extra key under which showDetail stores the topic and onCreate reads it back.
     */
    private static final String TOPIC = "topic";

    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private AdapterTopicComment adapter;
    /**
     * Set once in onCreate from the intent; its id keys every request and the rate-limit entry.
     */
    private Timeline mTopic;// 当前的话题
    private EditText mEditView;
    /**
     * Trimmed text of the comment being sent or last sent; comment() and reply() refuse to send
     * the same text again while it is held here.
     */
    private String uploadingComment = "";

    /**
     * Header row holding the topic. It sits at list position 0, so comment rows start at position
     * 1.
     */
    View headView;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity Context; the topic travels as a
     * Serializable extra.
     */
    public static void showDetail(Context context, Timeline tl) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TOPIC, tl);
        intent.setClass(context, ActivityTopicDetail.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_topic_detail);
        super.initActionbar();
        mTopic = (Timeline) getIntent().getSerializableExtra(TOPIC);
        mEditView = (EditText) findViewById(R.id.askdetail_et);
        // The keyboard action key runs the same check-and-send path as the send button in onClick.
        // Returning true consumes the action even when the box is empty.
        mEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                String str = mEditView.getText().toString();
                if (TextUtils.isEmpty(str))
                    return true;
                // When the rate-limit check for this key returns true, nothing is sent and only a
                // toast is shown. comment() and reply() record under the same key, so replies and
                // plain comments share one limit.
                if (!VotePrefrences.isTimeUp3In15Minute("submitTopicsComment" + mTopic.id)) {
                    if (replyComment != null) {
                        reply();
                    } else {
                        comment();
                    }

                } else {
                    Toast("发布太频繁，请稍后尝试！");
                }
                return true;
            }
        });
        // The gift and photo buttons of the input layout are hidden, so only the text box and send
        // button remain.
        findViewById(R.id.askdetail_iv_gift).setVisibility(View.GONE);
        findViewById(R.id.askdetail_iv_photo).setVisibility(View.GONE);
        findViewById(R.id.askdetail_btn_send).setOnClickListener(this);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.recommend_lv);
        mListView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        List<Timeline> lists = new ArrayList<Timeline>();
        lists.add(mTopic);
        // The header is added before setAdapter, because ListView on older Android versions
        // rejects addHeaderView once an adapter is set. The header shifts every adapter row down
        // by one, which onItemClick corrects for.
        headView = LayoutInflater.from(this).inflate(R.layout.inc_comment_topic, null);
        mListView.addHeaderView(headView);

        // Starts empty; the refresh(false, false) call below fills it with the first page.
        adapter = new AdapterTopicComment(this, new ArrayList<Comment>());
        mListView.setAdapter(adapter);

        refresh(false, false);
        // This is called directly once to fill the header and title, not only after an account
        // change. onDestroy removes this listener.
        onAccountLogin();
        AccountViewModel.getInstance().registerAccountStateChangeListener(this);
        mEditView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 删掉“回复 @xxx：”前缀时取消回复
                if (replyComment != null) {
                    String c = mEditView.getText().toString();
                    // Example: the reply prefix for the name Ann is 8 characters, so deleting one
                    // leaves 7 < 8 and reply mode ends. The setText call runs this watcher again,
                    // but replyComment is already null then, so it stops there.
                    if (c.length() < replyLength) {
                        replyComment = null;
                        mEditView.setText("");
                    }
                }

            }
        });
    }

    /**
     * Binds the topic to the header: the author row through NameViewHolder, then the question text
     * and the picture, each hidden when its field is empty. It runs from onAccountLogin, so it is
     * redone after every login as well as on creation.
     */
    private void fillHeadView(View convertView) {
        TextView contentView = (TextView) convertView.findViewById(R.id.item_tv_content);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.item_iv_photo);

        // The report/delete button of the item layout is always hidden in this header.
        convertView.findViewById(R.id.item_btn_report_del).setVisibility(View.GONE);

        NameViewHolder nameViewHolder = new NameViewHolder(ActivityTopicDetail.this);
        nameViewHolder.initView(convertView);
        nameViewHolder.fillView(mTopic);

        if (TextUtils.isEmpty(mTopic.question)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(mTopic.question);
        }

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // The picture's height is set to the screen width in pixels. This happens before the empty
        // check, so the size is ready whenever the picture is shown.
        param.height = getResources().getDisplayMetrics().widthPixels;
        imageView.requestLayout();
        if (TextUtils.isEmpty(mTopic.imageUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.setImageViewBitmap(mTopic.imageUrl, imageView, R.drawable.ic_channel_left_default);
        }

        // Clicks on the picture reach onClick, which opens the image viewer for the topic's image
        // URL.
        imageView.setOnClickListener(this);
    }

    /**
     * Deletes the topic on the server; on success it tells TopicViewModel the id is gone and
     * closes the screen. A failed request shows no message.
     */
    @Deprecated
    private void delTopic() {
        if (mWork != null && mWork.isRunning()) {
            return;
        }
        mWork = new Work() {

            @Override
            protected void preInUiThread() {
                showLoadingView("正在删除话题，请稍后！");
            }

            @Override
            protected void postInUiThread(Object res) {
                super.postInUiThread(res);
                if (res != null && res instanceof BaseHttpResponse) {
                    BaseHttpResponse response = (BaseHttpResponse) res;
                    if (response.isSuccess()) {
                        Toast("删除成功！");
                        TopicViewModel.getInstance().onTopicDelete(mTopic.id);
                        finish();
                    }
                }
            }

            @Override
            protected Object loadInThread() {
                return HttpProccess.getTopicHttpProccess().deleteTopics(mTopic.id);
            }

        }.run();

    }

    /**
     * Sends a report for the topic in the background; only a successful report is announced.
     */
    @Deprecated
    private void reportTopic() {
        if (mWork != null && mWork.isRunning()) {
            return;
        }
        mWork = new Work() {

            @Override
            protected void preInUiThread() {
                Toast("正在上传举报信息！");
            }

            @Override
            protected void postInUiThread(Object res) {
                super.postInUiThread(res);
                if (res != null && res instanceof BaseHttpResponse) {
                    BaseHttpResponse response = (BaseHttpResponse) res;
                    if (response.isSuccess()) {
                        Toast("举报成功！");
                    }
                }
            }

            @Override
            protected Object loadInThread() {
                return HttpProccess.getTopicHttpProccess().topicsReport(mTopic.id);
            }

        }.run();
    }

    /**
     * Scrolls back to position 0, the topic header.
     */
    protected void onTitleClick(View v) {
        if (mListView != null) {
            mListView.smoothScrollToPosition(0);
        }
    }

    /**
     * Resets the title and redraws the comment rows and the header.
     */
    @Override
    public void onAccountLogin() {
        mActionbar.setTitle("评论内容");
        if (adapter != null)
            adapter.notifyDataSetChanged();
        fillHeadView(headView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.item_iv_photo:
            ActivityImageView.doShowImage(this, mTopic.imageUrl);
            break;
        // Same check-and-send path as the keyboard action in onCreate.
        case R.id.askdetail_btn_send:
            String str = mEditView.getText().toString();
            if (TextUtils.isEmpty(str))
                return;
            if (!VotePrefrences.isTimeUp3In15Minute("submitTopicsComment" + mTopic.id)) {
                if (replyComment != null) {
                    reply();
                } else {
                    comment();
                }

            } else {
                Toast("发布太频繁，请稍后尝试！");
            }
            break;
        default:
            break;
        }
    }

    /**
     * Posts the box's text as a plain comment, only when ActivityLogin.checkLogin returns true.
     * The trimmed text must be non-empty, at most 280 characters as counted by String.length, and
     * differ from uploadingComment.
     */
    private void comment() {
        if (ActivityLogin.checkLogin(this)) {
            final String comment = mEditView.getText().toString().trim();
            if (TextUtils.isEmpty(comment)) {
                Toast("请输入评论内容");
            } else if (comment.length() > 280) {
                Toast("评论字数超过限制280字！");
            } else if (uploadingComment.equals(comment)) {
                Toast("请勿重复提交评论！");
            } else {
                if (mWork != null && mWork.isRunning()) {
                    return;
                }
                mWork = new Work() {

                    @Override
                    protected void preInUiThread() {
                        // The duplicate guard is set when the job starts. After a success it is
                        // kept, so the same text is refused if sent again. After any failure it is
                        // cleared so the text can be retried.
                        uploadingComment = comment;
                        Toast("正在提交评论，请稍后！");
                        Common.hideSoftInputFromWindow(mContext);
                    }

                    @Override
                    protected void onNetDisConnected() {
                        super.onNetDisConnected();
                    }

                    @Override
                    protected Object loadInThread() {
                        // The third argument is null for a plain comment on the topic.
                        return HttpProccess.getTopicHttpProccess().submitTopicsComment(mTopic.id, comment, null);
                    }

                    @Override
                    protected void postInUiThread(Object res) {
                        super.postInUiThread(res);
                        if (res != null && res instanceof BaseHttpResponse) {
                            BaseHttpResponse response = (BaseHttpResponse) res;
                            if (response.isSuccess()) {
                                // Only a successful post is recorded against this topic's rate
                                // limit.
                                VotePrefrences.addTime("submitTopicsComment" + mTopic.id);
                                mEditView.setText("");
                                Toast("评论成功");
                                // Notifies CountViewModel for indices 5 and 4, each with an empty
                                // string.
                                CountViewModel.getInstance().onIndexChanged(5, "");
                                CountViewModel.getInstance().onIndexChanged(4, "");
                                // Shows the list's refreshing state and reloads the first page so
                                // the new comment appears. The return skips the failure toast and
                                // guard reset below.
                                mPullToRefreshListView.refresh();
                                refresh(true, false);
                                return;
                            }
                        }
                        uploadingComment = "";
                        Toast("评论失败，请稍后重试！");

                    }
                }.run();

            }
        }
    }

    private Comment replyComment;
    private int replyLength;

    private void reply() {
        if (ActivityLogin.checkLogin(this)) {
            String content = mEditView.getText().toString();
            // The watcher above keeps the text at least replyLength long while replyComment is
            // set. It sends only the text typed after the prefix, or the whole text if the user
            // edited the prefix.
            String prefix = "回复 @" + replyComment.name + "：";
            final String comment = (content.startsWith(prefix) ? content.substring(replyLength) : content).trim();
            if (TextUtils.isEmpty(comment)) {
                Toast("请输入评论内容");
            } else if (comment.length() > 280) {
                Toast("评论字数超过限制280字！");
            } else if (uploadingComment.equals(comment)) {
                Toast("请勿重复提交评论！");
            } else {
                if (mWork != null && mWork.isRunning()) {
                    return;
                }
                // The guard value is set only once the reply is sent. It is always cleared in
                // postInUiThread, whether the request succeeds or fails.
                uploadingComment = comment;
                mWork = new Work() {

                    @Override
                    protected void preInUiThread() {
                        Toast("正在提交评论，请稍后！");
                        Common.hideSoftInputFromWindow(mContext);
                    }

                    @Override
                    protected void onNetDisConnected() {
                        super.onNetDisConnected();
                    }

                    @Override
                    protected Object loadInThread() {
                        // The reply is addressed by the comment's id, not the topic's id.
                        return HttpProccess.getTopicHttpProccess().replyComment(replyComment.id, comment);
                    }

                    @Override
                    protected void postInUiThread(Object res) {
                        super.postInUiThread(res);
                        uploadingComment = "";
                        if (res != null && res instanceof BaseHttpResponse) {
                            BaseHttpResponse response = (BaseHttpResponse) res;
                            if (response.isSuccess()) {
                                VotePrefrences.addTime("submitTopicsComment" + mTopic.id);
                                // replyComment is cleared before the box is emptied, so the text
                                // watcher finds no reply in progress.
                                replyComment = null;
                                mEditView.setText("");
                                Toast("评论成功");
                                CountViewModel.getInstance().onIndexChanged(5, "");
                                CountViewModel.getInstance().onIndexChanged(4, "");
                                mPullToRefreshListView.refresh();
                                refresh(true, false);
                                return;
                            }
                        }
                        Toast("评论失败，请稍后重试！");
                    }
                }.run();

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener that onCreate registered, so account changes stop reaching this
        // activity once it is destroyed.
        AccountViewModel.getInstance().unRegisterAccountStateChangeListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // Position 0 is the header, so the row at position p is adapter item p - 1.
        if (position > 0) {// 第一个为话题
            replyComment = adapter.getItem(position - 1);
            String content = "回复 @" + replyComment.name + "：";
            // replyComment and replyLength are set before setText, because setText runs the text
            // watcher at once. With an older, longer replyLength the new prefix would look too
            // short and cancel the reply.
            replyLength = content.length();
            mEditView.setText(content);
            // Puts the cursor after the prefix so typing continues the reply.
            mEditView.setSelection(content.length());
            mEditView.requestFocus();
            Common.showSoftInputFromWindow(mContext, mEditView);
        }

    }

    @Override
    public void onRefresh() {
        // Pulling from the top reloads the first page with a success toast; any other pull loads
        // the next page.
        if (mPullToRefreshListView.hasPullFromTop()) {
            refresh(true, false);
        } else {
            refresh(false, true);
        }
    }

    /**
     * Loads comments in the background, 25 at a time. With add false the first page replaces the
     * rows; with add true the page after the last row is appended. The refresh flag only decides
     * whether a success toast is shown.
     */
    private void refresh(final boolean refresh, final boolean add) {
        // Paging on needs the last row's id as a cursor, so with no rows it only stops the pull
        // indicator.
        if (add && (adapter == null || adapter.isEmpty())) {
            mPullToRefreshListView.onRefreshComplete();
            return;
        }
        if (mWork != null && mWork.isRunning()) {
            return;
        }

        mWork = new Work() {
            @Override
            protected void onNetDisConnected() {
                // With no network only the pull indicator is stopped.
                mPullToRefreshListView.onRefreshComplete();
            }

            // Does nothing for either kind of load.
            protected void preInUiThread() {
                if (!refresh) {
                }
            }

            @SuppressWarnings("unchecked")
            protected void postInUiThread(Object res) {
                super.postInUiThread(res);
                mPullToRefreshListView.onRefreshComplete();
                List<Comment> lists = (List<Comment>) res;
                if (add) {
                    // An empty page when appending, which is also what a failed request yields, is
                    // reported as everything loaded.
                    if (lists.size() == 0) {
                        Toast("已全部加载完毕！");
                    } else {
                        adapter.append(lists);
                        adapter.notifyDataSetChanged();
                    }
                } else if (lists.size() != 0) {
                    if (refresh) {
                        Toast("刷新成功！");
                        adapter.refresh(lists);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.refresh(lists);
                        adapter.notifyDataSetChanged();
                    }
                }
            };

            @Override
            protected Object loadInThread() {
                List<Comment> lists = new ArrayList<Comment>();
                if (add) {
                    // Cursor for the next page: the id of the last row shown.
                    String index = adapter.getItem(adapter.getCount() - 1).id;
                    _TopicComment comment = HttpProccess.getTopicHttpProccess().getTopicsCommentInfoUpSlide(mTopic.id,
                            index, 25);
                    // A null or unsuccessful response leaves the list empty.
                    if (comment != null && comment.isSuccess()) {
                        // Loading more at the bottom stays on until the server marks the returned
                        // page as the last one.
                        mPullToRefreshListView.isAutoLoadingMore = !comment.isLast();
                        if (comment.topicsComment != null) {
                            for (_TopicCommentItem item : comment.topicsComment) {
                                lists.add(new Comment(item));
                            }
                        }
                    }
                } else {
                    _TopicComment comment = HttpProccess.getTopicHttpProccess().getTopicsCommentInfomation(mTopic.id,
                            25);
                    if (comment != null && comment.isSuccess()) {
                        mPullToRefreshListView.isAutoLoadingMore = !comment.isLast() ? true : false;
                        if (comment.topicsComment != null) {
                            for (_TopicCommentItem item : comment.topicsComment) {
                                lists.add(new Comment(item));
                            }
                        }
                    }
                }
                return lists;
            }
        }.run();
    }

    /**
     * Register and exit events change nothing here; only onAccountLogin redraws the screen.
     */
    @Override
    public void onAccountRegister() {

    }

    @Override
    public void onAccountExit() {

    }

    /**
     * The action bar's right button does nothing on this screen.
     */
    @Override
    public void onActionbarRightClick() {

    }
}

/*
 * Shows one consultation topic, its question, answer, vote counts, labels and images, as a header
 * above a pull-to-refresh list of comments, and lets the user vote on the topic, comment on it or
 * reply to a comment. showDetail starts it with a serialized Timeline. onCreate first fills the
 * list from comments and channel fields cached under keys built from the topic id, then calls
 * refresh(false, false) to fetch the first page. That fetch replaces mTimeline, redraws the header
 * and rewrites the cache. Pulling down reloads the first page, pulling up loads the page after the
 * last comment's id, and tapping a row sets replyComment so the next dialog commit becomes a
 * reply.
 */
package com.renrerix.marriagescoring.ui.activity.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.controller.AccountViewModel;
import com.renrerix.marriagescoring.manager.controller.CountViewModel;
import com.renrerix.marriagescoring.manager.controller.ThreadWork;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._Comment;
import com.renrerix.marriagescoring.manager.http.response._CommentItemContainer;
import com.renrerix.marriagescoring.manager.http.response._ConsultItem;
import com.renrerix.marriagescoring.manager.http.response._ContentInfomation;
import com.renrerix.marriagescoring.manager.interfaces.IAccountStateChangeListener;
import com.renrerix.marriagescoring.manager.storage.ConsultPrefrences;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivityLogin;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.CommentAdapter;
import com.renrerix.marriagescoring.ui.dialog.CommentDialog;
import com.renrerix.marriagescoring.ui.model.Comment;
import com.renrerix.marriagescoring.ui.model.Timeline;
import com.renrerix.marriagescoring.ui.view.NameViewHolder;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as an account-state listener in onCreate and unregisters in onDestroy, so login
 * events redraw the header only while the screen exists.
 */
public class ActivityConsultDetail extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, IAccountStateChangeListener {
    public static final String TAG = ActivityConsultDetail.class.getSimpleName();
    /**
     * Intent extra key that showDetail writes and onCreate reads back, so both must use this same
     * constant.
     */
    private static final String TOPIC = "topic";

    private ListView mListView;
    private PullToRefreshListView mPullToRefreshListView;
    private CommentAdapter adapter;
    private View headView;
    /**
     * Reassigned on every fillHeadView call and read by showPraiseStepTimes, which therefore needs
     * at least one fillHeadView to have run.
     */
    private TextView headStepView, headViewPraise;

    /**
     * mShareWork guards voting; mCommentWork is shared by comment and reply, so only one
     * submission of either kind runs at a time.
     */
    private ThreadWork mShareWork, mCommentWork;
    /**
     * Starts as the intent's Timeline and is replaced with a new object whenever a first-page load
     * returns consulting data.
     */
    private Timeline mTimeline;
    private CommentDialog mCommentDialog;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-activity Context; the Timeline travels as a
     * Serializable extra.
     */
    public static void showDetail(Context context, Timeline topic) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TOPIC, topic);
        intent.setClass(context, ActivityConsultDetail.class);
        context.startActivity(intent);
    }

    /**
     * Position 0 is the header view, so this scrolls back to the topic itself.
     */
    protected void onTitleClick(View v) {
        if (mListView != null) {
            mListView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_detail);
        super.initActionbar();
        setContainerBg();
        initCommentDialog();
        findViewById(R.id.comment_ll_comment).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                replyComment = null;
                showCommentDialog(null);
            }
        });
        // Must be read before the cache lookups below, which all build their keys from
        // mTimeline.id.
        mTimeline = (Timeline) getIntent().getSerializableExtra(TOPIC);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.recommend_lv);
        mPullToRefreshListView.setFooterView();
        // Lets reaching the list footer trigger onRefresh without a pull, which then takes the
        // load-more branch.
        mPullToRefreshListView.isAutoLoadingMore = true;

        mListView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(this);

        // Inflated with no parent and added before setAdapter, an order that ListView requires on
        // older platform versions.
        headView = LayoutInflater.from(this).inflate(R.layout.inc_comment_ask, null);
        mListView.addHeaderView(headView);

        mListView.setOnItemClickListener(this);

        // Cached rows are keyed per topic, e.g. topic id 42 reads "askdetail_comment42"; the
        // cached channel and level fields are restored only when that comment list is non-empty.
        @SuppressWarnings("unchecked")
        ArrayList<Comment> lists = (ArrayList<Comment>) FilePrefrences.getObject("askdetail_comment" + mTimeline.id);
        if (lists != null && lists.size() > 0) {
            adapter = new CommentAdapter(this, lists);
            mTimeline.level = (String) FilePrefrences.getObject("askdetail_star1" + mTimeline.id);
            mTimeline.roleCodeNum = (String) FilePrefrences.getObject("askdetail_roleCodeNum" + mTimeline.id);
            mTimeline.channelHead = (String) FilePrefrences.getObject("askdetail_channelHead" + mTimeline.id);
            mTimeline.channelName = (String) FilePrefrences.getObject("askdetail_channelName" + mTimeline.id);
            mTimeline.channelId = (String) FilePrefrences.getObject("askdetail_channelId" + mTimeline.id);
        } else {
            adapter = new CommentAdapter(this, new ArrayList<Comment>());
        }
        adapter.setConsult();
        mListView.setAdapter(adapter);
        // Loads the first page with refresh=false, so no success toast is shown on open.
        refresh(false, false);
        // Called directly to set the title and draw the header from intent data before the network
        // result arrives.
        onAccountLogin();
        AccountViewModel.getInstance().registerAccountStateChangeListener(this);
    }

    @Override
    public void onAccountLogin() {
        mActionbar.setTitle(R.string.title_ask_detail);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        fillHeadView(headView);
    }

    /**
     * Rebinds every header widget from mTimeline; it is called from onAccountLogin and after each
     * first-page load, so a replaced mTimeline shows up here.
     */
    private void fillHeadView(View convertView) {
        View giftContainer = convertView.findViewById(R.id.addcontainerview);
        TextView mAnsContentView = (TextView) convertView.findViewById(R.id.item_tv_ans_content);
        TextView mQuestionView = (TextView) convertView.findViewById(R.id.item_tv_content);
        ImageView item_iv_icon = (ImageView) convertView.findViewById(R.id.item_iv_icon);
        ImageView item_iv_ans_icon = (ImageView) convertView.findViewById(R.id.item_iv_ans_icon);
        TextView item_tv_tag1 = (TextView) convertView.findViewById(R.id.item_tv_tag1);
        TextView item_tv_tag2 = (TextView) convertView.findViewById(R.id.item_tv_tag2);
        TextView item_tv_tag3 = (TextView) convertView.findViewById(R.id.item_tv_tag3);
        headViewPraise = (TextView) convertView.findViewById(R.id.item_tv_up);
        headStepView = (TextView) convertView.findViewById(R.id.item_tv_down);
        
        int[] ids = new int[]{R.id.addview1, R.id.addview2, R.id.addview3, R.id.addview4, R.id.addview5, R.id.addview6};
        ImageView[] imageView = new ImageView[ids.length];
        int i;
        for (i = 0; i < ids.length; i++) {
            imageView[i] = (ImageView) convertView.findViewById(ids[i]);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) imageView[i].getLayoutParams();
            // Each thumbnail's height is a sixth of the screen width, e.g. 1080 px wide gives 180
            // px; it is recomputed on every call.
            param.height = getResources().getDisplayMetrics().widthPixels / ids.length;
            imageView[i].requestLayout();
        }

        // Both vote areas route to onClick, which maps them to valuater(1) and valuater(0).
        convertView.findViewById(R.id.item_ll_bottom_up).setOnClickListener(this);
        convertView.findViewById(R.id.item_ll_bottom_down).setOnClickListener(this);
        if (mTimeline != null) {
            mQuestionView.setCursorVisible(false);
            mQuestionView.setText(mTimeline.question);
            showPraiseStepTimes();
            // An answer that is empty or the literal text "null" counts as unanswered and shows
            // centered placeholder text instead.
            if (!TextUtils.isEmpty(mTimeline.answer) && !TextUtils.equals(mTimeline.answer, "null")) {
                mAnsContentView.setText(mTimeline.answer);
                mAnsContentView.setGravity(Gravity.LEFT | Gravity.TOP);
            } else {
                mAnsContentView.setText("暂未答复");
                mAnsContentView.setGravity(Gravity.CENTER);
            }
            ((TextView) convertView.findViewById(R.id.item_tv_ans_name)).setText(mTimeline.answerName);

            NameViewHolder nameViewHolder = new NameViewHolder(this);
            nameViewHolder.initView(convertView);
            nameViewHolder.fillView(mTimeline);

            // At most six images are shown; slots past the array length become INVISIBLE and keep
            // their space, e.g. four images leave slots 4 and 5 blank.
            if (mTimeline.virtualHeadImage == null || mTimeline.virtualHeadImage.length == 0) {
                giftContainer.setVisibility(View.GONE);
            } else {
                giftContainer.setVisibility(View.VISIBLE);
                for (i = 0; i < imageView.length; i++) {
                    if (i < mTimeline.virtualHeadImage.length) {
                        imageView[i].setVisibility(View.VISIBLE);
                        ImageLoader.setImageViewBitmap(mTimeline.virtualHeadImage[i], imageView[i], R.drawable.icon_default);
                    } else {
                        imageView[i].setVisibility(View.INVISIBLE);
                    }
                }
            }
            
            // Shows the first three labels and hides unused tag views, e.g. two labels leave tag3
            // GONE; labels beyond the third are ignored.
            if (mTimeline.labels != null && mTimeline.labels.size() > 0) {
                if (mTimeline.labels.size() >= 3) {
                    item_tv_tag1.setVisibility(View.VISIBLE);
                    item_tv_tag2.setVisibility(View.VISIBLE);
                    item_tv_tag3.setVisibility(View.VISIBLE);
                    item_tv_tag1.setText(mTimeline.labels.get(0));
                    item_tv_tag2.setText(mTimeline.labels.get(1));
                    item_tv_tag3.setText(mTimeline.labels.get(2));
                } else if (mTimeline.labels.size() == 2) {
                    item_tv_tag1.setVisibility(View.VISIBLE);
                    item_tv_tag2.setVisibility(View.VISIBLE);
                    item_tv_tag3.setVisibility(View.GONE);
                    item_tv_tag1.setText(mTimeline.labels.get(0));
                    item_tv_tag2.setText(mTimeline.labels.get(1));
                } else if (mTimeline.labels.size() == 1) {
                    item_tv_tag1.setVisibility(View.VISIBLE);
                    item_tv_tag2.setVisibility(View.GONE);
                    item_tv_tag3.setVisibility(View.GONE);
                    item_tv_tag1.setText(mTimeline.labels.get(0));
                } else {
                    item_tv_tag1.setVisibility(View.GONE);
                    item_tv_tag2.setVisibility(View.GONE);
                    item_tv_tag3.setVisibility(View.GONE);
                }
            } else {
                item_tv_tag1.setVisibility(View.GONE);
                item_tv_tag2.setVisibility(View.GONE);
                item_tv_tag3.setVisibility(View.GONE);
            }
            ImageLoader.setImageViewBitmap(mTimeline.askHead, item_iv_icon, R.drawable.icon_default_head, true);
            ImageLoader.setImageViewBitmap(mTimeline.answerHead, item_iv_ans_icon, R.drawable.icon_default_head, true);
        }
    }

    /**
     * The counts are strings; null, empty or the literal "null" all display as "0", otherwise the
     * text is shown unchanged.
     */
    private void showPraiseStepTimes() {
        if (mTimeline.praiseTimes == null || TextUtils.equals(mTimeline.praiseTimes, "") || TextUtils.equals(mTimeline.praiseTimes, "null")) {
            headViewPraise.setText("0");
        } else {
            headViewPraise.setText(mTimeline.praiseTimes);
        }
        if (mTimeline.stepTimes == null || TextUtils.equals(mTimeline.stepTimes, "") || TextUtils.equals(mTimeline.stepTimes, "null")) {
            headStepView.setText("0");
        } else {
            headStepView.setText(mTimeline.stepTimes);
        }
    }

    @Override
    public void onClick(View v) {
        // Up maps to 1 and down to 0, the value valuater sends to the server and branches on.
        switch (v.getId()) {
            case R.id.item_ll_bottom_up:
                valuater(1);
                break;
            case R.id.item_ll_bottom_down:
                valuater(0);
                break;
        }
    }

    /**
     * Checks mTimeline.canPraise locally before any request, and a vote is dropped while a
     * previous one runs. On success it updates the local count through praise or praiseDown,
     * reports index 1 or 8, records the topic id in ConsultPrefrences and redraws the counts. A
     * failed response shows the same message as an earlier vote.
     */
    private void valuater(final int num) {
        if (!mTimeline.canPraise()) {
            Toast("已经赞过或踩过！");
        } else if (mShareWork == null || !mShareWork.isRunning()) {
            mShareWork = new BaseActivity.Work<BaseHttpResponse>() {
                @Override
                protected void preInUiThread() {

                }

                @Override
                protected BaseHttpResponse loadInThread() {
                    return HttpProccess.getConsultHttpProccess().valuatorConsulting(mTimeline.id, num);
                }

                @Override
                protected void postInUiThread(BaseHttpResponse res) {
                    super.postInUiThread(res);
                    if (res == null || !res.isSuccess()) {
                        Toast("已经赞过或踩过！");
                    } else {
                        Toast(num == 0 ? "踩成功！" : "点赞成功");
                        if (num == 0) {
                            mTimeline.praiseDown();
                            CountViewModel.getInstance().onIndexChanged(8, "");
                        } else {
                            mTimeline.praise();
                            CountViewModel.getInstance().onIndexChanged(1, "");
                        }
                        ConsultPrefrences.setConsultFavod(mTimeline.id);
                        showPraiseStepTimes();
                    }
                }
            }.run();
        }
    }

    /**
     * The dialog passes a prefix length with the full text; when length is positive the first
     * length characters are cut off and the rest trimmed, e.g. length 4 and "abcd  hi" give "hi".
     * The frequency check reads the key "commentReply" plus topic id, the same key that comment
     * and reply record after success.
     */
    private void initCommentDialog() {
        mCommentDialog = new CommentDialog(this) {

            @Override
            public void onCommit(int length, String content) {
                String commentContent;
                if (length > 0) {
                    commentContent = content.substring(length).trim();
                } else {
                    commentContent = content;
                }
                if (TextUtils.isEmpty(commentContent)) {
                    Toast("请输入评论内容");
                } else if (VotePrefrences.isTimeUp3In15Minute("commentReply" + mTimeline.id)) {
                    Toast("发布太频繁，请稍后尝试！");
                } else {
                    // replyComment is set by tapping a comment row and cleared after a successful
                    // reply or when the comment bar is tapped. While it is set, text from the
                    // dialog goes to that comment rather than to the topic.
                    if (replyComment != null) {
                        reply(commentContent);
                    } else {
                        comment(commentContent);
                    }
                    // Dismissed whenever the text passes the checks above, even if comment or
                    // reply then returns early at its login check.
                    dismiss();
                }
            }

        };
    }

    /**
     * A null userName opens the dialog for a comment on the topic; a row tap passes that comment's
     * name.
     */
    private void showCommentDialog(String userName) {
        mCommentDialog.setReply(userName);
        mCommentDialog.show();
    }

    /**
     * Requires login, non-empty text and at most 280 characters. A submission is dropped while
     * mCommentWork runs. On success it records the time for the frequency check, tells the dialog,
     * reports index 2 and reloads the first page with a success toast.
     */
    private void comment(final String comment) {
        if (!ActivityLogin.checkLogin(this)) {
            return;
        }
        if (TextUtils.isEmpty(comment)) {
            Toast("请输入评论内容");
        } else if (comment.length() > 280) {
            Toast("评论字数超过限制280字！");
        } else if (mCommentWork == null || !mCommentWork.isRunning()) {
            mCommentWork = new BaseActivity.Work<BaseHttpResponse>() {
                @Override
                protected void preInUiThread() {
                    Toast("正在提交评论，请稍后！");
                    Common.hideSoftInputFromWindow(ActivityConsultDetail.this);
                }

                @Override
                protected BaseHttpResponse loadInThread() {
                    return HttpProccess.getConsultHttpProccess().submitComment(mTimeline.id, comment);
                }

                @Override
                protected void postInUiThread(BaseHttpResponse response) {
                    super.postInUiThread(response);
                    if (response != null && response.isSuccess()) {// 评论成功
                        VotePrefrences.addTime("commentReply" + mTimeline.id);
                        Toast("评论成功");
                        mCommentDialog.isCommitSucc();
                        CountViewModel.getInstance().onIndexChanged(2, "");
                        mPullToRefreshListView.refresh();
                        refresh(true, false);
                    }
                }
            }.run();
        }
    }

    /**
     * Target of the next dialog commit; set by onItemClick, cleared by the comment bar and by a
     * successful reply, and left set after a failed reply.
     */
    private Comment replyComment;

    /**
     * Mirrors comment, but posts to replyComment's id and shares mCommentWork, so a running
     * comment also blocks a reply.
     */
    private void reply(final String comment) {
        if (!ActivityLogin.checkLogin(this)) {
            return;
        }
        if (TextUtils.isEmpty(comment)) {
            Toast("请输入评论内容");
        } else if (comment.length() > 280) {
            Toast("评论字数超过限制280字！");
        } else if (mCommentWork == null || !mCommentWork.isRunning()) {
            mCommentWork = new BaseActivity.Work<BaseHttpResponse>() {
                @Override
                protected void preInUiThread() {
                    Toast("正在提交评论，请稍后！");
                    Common.hideSoftInputFromWindow(ActivityConsultDetail.this);
                }

                @Override
                protected BaseHttpResponse loadInThread() {
                    // replyComment is read on the worker thread, so it has to stay set until this
                    // request finishes.
                    return HttpProccess.getConsultHttpProccess().replyComment(replyComment.id, comment);
                }

                @Override
                protected void postInUiThread(BaseHttpResponse response) {
                    super.postInUiThread(response);
                    if (response != null && response.isSuccess()) {// 评论成功
                        VotePrefrences.addTime("commentReply" + mTimeline.id);
                        replyComment = null;
                        Toast("评论成功");
                        mCommentDialog.isCommitSucc();
                        CountViewModel.getInstance().onIndexChanged(2, "");
                        mPullToRefreshListView.refresh();
                        refresh(true, false);
                    }
                }
            }.run();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountViewModel.getInstance().unRegisterAccountStateChangeListener(this);
        // 删除模糊背景
        BitmapUtil.removeTopBlur(TAG);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position > 0) {
            replyComment = adapter.getItem(position - 1);
            showCommentDialog(replyComment.name);
        }
    }

    @Override
    public void onRefresh() {
        if (mPullToRefreshListView.hasPullFromTop()) {
            refresh(true, false);
        } else {
            refresh(false, true);
        }
    }

    /**
     * refresh=true only adds the success toast on a first-page load; add=true requests the page
     * after the last row. Load-more on an empty adapter ends at once because there is no last id,
     * and a request made while mWork runs is dropped.
     */
    private void refresh(final boolean refresh, final boolean add) {
        if (add && (adapter == null || adapter.isEmpty())) {
            mPullToRefreshListView.onRefreshComplete();
            return;
        }
        if (mWork == null || !mWork.isRunning()) {
            mWork = new BaseActivity.Work<List<Comment>>() {

                @Override
                protected void preInUiThread() {
                    if (!refresh) {
                    }
                }

                @Override
                protected void onNetDisConnected() {
                    mPullToRefreshListView.onRefreshComplete();
                }

                @Override
                protected void postInUiThread(List<Comment> lists) {
                    super.postInUiThread(lists);
                    mPullToRefreshListView.onRefreshComplete();
                    // More pages are assumed only when the returned page is exactly the inherited
                    // pageSize.
                    mPullToRefreshListView.hasMore(lists.size() == pageSize);
                    if (add) {
                        // An empty next page means the end was reached, so rows stay unchanged.
                        if (lists.size() == 0) {
                            Toast("已全部加载完毕！");
                        } else {
                            adapter.append(lists);
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        // The header is redrawn even when the page is empty, and an empty page
                        // keeps the rows already shown, such as cached ones.
                        fillHeadView(headView);
                        if (lists.size() != 0) {
                            if (refresh) {
                                Toast("刷新成功！");
                                adapter.refresh(lists);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.refresh(lists);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }

                @Override
                protected List<Comment> loadInThread() {
                    List<Comment> lists = new ArrayList<Comment>();
                    if (add) {
                        // The cursor is the id of the last row shown, and each request asks for 15
                        // comments.
                        String index = adapter.getItem(adapter.getCount() - 1).id;
                        _Comment result = HttpProccess.getConsultHttpProccess().getContentInfomationUpSlide(mTimeline.id, index, 15);
                        if (result != null && result.isSuccess() && result.comments != null) {
                            for (_CommentItemContainer item : result.comments) {
                                lists.add(new Comment(item));
                            }
                        }
                    } else {
                        _ContentInfomation result = HttpProccess.getConsultHttpProccess().getContentInfomation(mTimeline.id, 15);
                        if (result != null && result.isSuccess()) {
                            if (result.comments != null) {
                                for (_CommentItemContainer item : result.comments) {
                                    lists.add(new Comment(item));
                                }
                            }
                            // Only a non-empty list is cached, so an empty response keeps the
                            // previous cache for the next onCreate.
                            if (lists.size() > 0) {
                                FilePrefrences.saveObject("askdetail_comment" + mTimeline.id, lists);
                            }
                            // The first consulting item replaces mTimeline here on the worker
                            // thread, and fillHeadView reads the result in postInUiThread. Its
                            // level and channel fields are cached under the same keys onCreate
                            // reads.
                            if (result.consultings != null && result.consultings.size() > 0) {
                                _ConsultItem item = result.consultings.get(0);
                                mTimeline = new Timeline(item);
                                mTimeline.level = item.ask.star1;
                                mTimeline.roleCodeNum = item.roleCodeNum;
                                mTimeline.channelHead = item.channelHead;
                                mTimeline.channelName = item.channelName;
                                mTimeline.channelId = item.channelId;
                                FilePrefrences.saveObject("askdetail_star1" + mTimeline.id, item.ask.star1);
                                FilePrefrences.saveObject("askdetail_roleCodeNum" + mTimeline.id, item.roleCodeNum);
                                FilePrefrences.saveObject("askdetail_channelHead" + mTimeline.id, item.channelHead);
                                FilePrefrences.saveObject("askdetail_channelName" + mTimeline.id, item.channelName);
                                FilePrefrences.saveObject("askdetail_channelId" + mTimeline.id, item.channelId);
                            }
                        }
                    }
                    return lists;
                }

            }.run();
        }
    }

    /**
     * Registration, logout and the right action-bar button cause no change on this screen.
     */
    @Override
    public void onAccountRegister() {
    }

    @Override
    public void onAccountExit() {
    }

    @Override
    public void onActionbarRightClick() {
    }
}

/*
 * Lists comments on a test, each row built by a NameViewHolder with an avatar, name, time, age,
 * level and sex, plus the comment body, an optional quoted reply target and a praise counter.
 * Report, praise and row-header taps all go to the adapter's single onClick, which reads the row
 * position stored in each view's tag and dispatches by view id. Reporting and praising run server
 * calls through Work objects. Praising also updates the item locally and records the vote in
 * VotePrefrences so that a repeat praise is refused. Tapping the header hands the comment to the
 * hosting ActivityTestComment to start a reply.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response5._TestCommentItemDataSource;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.test.ActivityTestComment;

import java.util.List;

public class TestCommentAdapter extends BaseListAdapter<_TestCommentItemDataSource> implements View.OnClickListener {

    public TestCommentAdapter(Context context, List<_TestCommentItemDataSource> lists) {
        super(context, lists);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.item_testcomment;
    }

    @Override
    protected ViewHolder getViewHolder() {
        return new NameViewHolder() {
            private TextView mContentView;
            private TextView mReplyView;
            private TextView mNumberView;
            private ImageView mFollowView;
            private ImageView item_iv_icon;
            private View mReplayContView;
            private View mReportContView;
            private View mPraiseContView;
            private View mTopView;

            @Override
            public void initView(View convertView) {
                // Calls super first so that the inherited name, time and icon views used in
                // fillView are bound before they are filled.
                super.initView(convertView);
                mContentView = (TextView) convertView.findViewById(R.id.item_tv_content);
                mReplyView = (TextView) convertView.findViewById(R.id.item_tv_reply);
                mFollowView = (ImageView) convertView.findViewById(R.id.head_iv_follow);
                mNumberView = (TextView) convertView.findViewById(R.id.head_tv_number);
                item_iv_icon = (ImageView) convertView.findViewById(R.id.item_iv_icon);
                mReplayContView = convertView.findViewById(R.id.item_ll_reply);
                mReportContView = convertView.findViewById(R.id.item_ll_report);
                mPraiseContView = convertView.findViewById(R.id.item_ll_praise);
                mTopView = convertView.findViewById(R.id.item_rl_top);
            }

            @Override
            public boolean isIconClickEnable() {
                // Delegates to the adapter, so a subclass that overrides iconClick decides whether
                // avatar taps react.
                return TestCommentAdapter.this.iconClick();
            }

            @Override
            public void fillView(final _TestCommentItemDataSource commendItemDataSource) {
                ImageLoader.setImageViewBitmap(commendItemDataSource.headImage, mIconView, R.drawable.icon_default_head,
                        true);
                mNameView.setTextColor(0xaa4d4d4d);
                // Falls back to "游客" when the nickname is empty or is the literal string "null".
                mNameView
                        .setText(TextUtils.isEmpty(commendItemDataSource.nickName)
                                || commendItemDataSource.nickName.equals("null") ? "游客" : commendItemDataSource.nickName);
                mTimeView.setText(DateUtil.getShowTime(commendItemDataSource.createDate));
                // The topic-count view inherited from NameViewHolder is always hidden for comment
                // rows.
                mTopicCountView.setVisibility(View.GONE);
                fillAge(commendItemDataSource.age);
                fillLevel(commendItemDataSource.level);
                fillSexView(commendItemDataSource.roleCode);

                // A comment counts as a reply only when toCommentId is non-empty and not the
                // string "null". In that case the quoted original is shown as
                // "@toNickName：toContext" and the body is prefixed with "回复 @toNickName：";
                // otherwise the reply box is hidden and the body is shown as plain text.
                if (!TextUtils.isEmpty(commendItemDataSource.toCommentId)
                        && !commendItemDataSource.toCommentId.equals("null")) {
                    mReplayContView.setVisibility(View.VISIBLE);
                    mReplyView
                            .setText(Html
                                    .fromHtml("<html><body><font color=\"-7303024\">@" + commendItemDataSource.toNickName
                                            + "</font>：" + commendItemDataSource.toContext + "</body></html>"));
                    mContentView
                            .setText(Html.fromHtml("<html><body>回复 <font color=\"-10906927\">@"
                                    + commendItemDataSource.toNickName + "</font>：" + commendItemDataSource.context
                                    + "</body></html>"));
                } else {
                    mReplayContView.setVisibility(View.GONE);
                    mContentView.setText(commendItemDataSource.context);
                }

                ImageLoader.setImageViewBitmap(commendItemDataSource.headImage, item_iv_icon,
                        R.drawable.icon_default_head, true);
                // canPraise() chooses both the count color and the icon: gray with i_praise while
                // praise is still possible, red with i_praise_sel otherwise.
                mNumberView.setTextColor(getContext().getResources().getColor(
                        commendItemDataSource.canPraise() ? R.color.gray : R.color.red));
                mFollowView.setImageResource(commendItemDataSource.canPraise() ? R.drawable.i_praise
                        : R.drawable.i_praise_sel);
                mNumberView.setText(commendItemDataSource.praise);

                // Each clickable area carries its row position in its tag; onClick casts the tag
                // back to Integer, so every view routed to that listener needs one.
                mReportContView.setTag(position);
                mReportContView.setOnClickListener(TestCommentAdapter.this);

                mPraiseContView.setTag(position);
                mPraiseContView.setOnClickListener(TestCommentAdapter.this);

                mTopView.setTag(position);
                mTopView.setOnClickListener(TestCommentAdapter.this);
            }
        };
    }

    /**
     * Returns true, so avatar clicks stay enabled unless a subclass overrides this.
     */
    public boolean iconClick() {
        return true;
    }

    /**
     * Sends a report for the comment at position. The start toast goes through getActivity(),
     * while the success toast casts getContext() to BaseActivity, so the adapter must be created
     * with a BaseActivity context.
     */
    private void reportTopic(int position) {
        final _TestCommentItemDataSource item = getItem(position);

        new Work() {
            protected void preInUiThread() {
                getActivity().Toast("正在上传举报信息！");
            }

            protected void postInUiThread(Object res) {
                super.postInUiThread(res);
                // Success is shown only for a BaseHttpResponse whose isSuccessNew() is true; any
                // other result, including null, stays silent.
                if (res != null && res instanceof BaseHttpResponse) {
                    BaseHttpResponse rs = (BaseHttpResponse) res;
                    if (rs.isSuccessNew()) {
                        ((BaseActivity) getContext()).Toast("举报成功！");
                    }
                }
            }

            @Override
            protected Object loadInThread() {
                return HttpProccess.getTestNewHttpProccess().reportComment(item.commentId);
            }
        }.run();
    }

    /**
     * Looks up the vote under the key "testcommentpraise" plus the comment id, so each comment is
     * tracked separately. If a vote is already stored, only a toast is shown.
     */
    private void praiseTopic(int position) {
        final _TestCommentItemDataSource item = getItem(position);
        if (VotePrefrences.isVoted("testcommentpraise" + item.commentId)) {
            ((BaseActivity) getContext()).Toast("已经点过赞咯！");
        } else {
            ((BaseActivity) getContext()).Toast("点赞成功！");
            // The item is changed, written back with resetItem and redrawn before the request is
            // sent, so the new count shows immediately whatever the server answers.
            item.praise();
            resetItem(position, item);
            notifyDataSetChanged();

            new Work() {
                protected void preInUiThread() {
                }

                protected void postInUiThread(Object res) {
                    super.postInUiThread(res);
                    if (res != null && res instanceof BaseHttpResponse) {
                        BaseHttpResponse rs = (BaseHttpResponse) res;
                        if (rs.isSuccessNew()) {
                            // The vote is stored only after a successful response, so until then
                            // the isVoted check does not block another praise of the same comment.
                            VotePrefrences.setVoted("testcommentpraise" + item.commentId, 1);
                        }
                    }
                }

                @Override
                protected Object loadInThread() {
                    return HttpProccess.getTestNewHttpProccess().praiseComment(item.commentId);
                }
            }.run();
        }
    }

    @Override
    public void onClick(View v) {
        // All three click targets share this listener: the tag holds the row position and the view
        // id selects the action, while any other id does nothing.
        int position = (Integer) v.getTag();
        switch (v.getId()) {
        case R.id.item_rl_top:
            _TestCommentItemDataSource item = getItem(position);
            onReply(item);
            break;
        case R.id.item_ll_report:
            reportTopic(position);
            break;
        case R.id.item_ll_praise:
            praiseTopic(position);
            break;
        }
    }

    /**
     * Requires the adapter's activity to be an ActivityTestComment; with any other activity this
     * cast throws ClassCastException.
     */
    public void onReply(_TestCommentItemDataSource commentItemDataSource) {
        ((ActivityTestComment) getActivity()).onReply(commentItemDataSource);
    }
}

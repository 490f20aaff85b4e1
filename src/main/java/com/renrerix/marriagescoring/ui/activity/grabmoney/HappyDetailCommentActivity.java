/*
 * Shows one HongBaoReply with its comment thread. The user can vote on it, delete or report it,
 * post a comment on it, or reply to a single comment. onCreate reads the reply from the Intent,
 * puts a header row above a CommentAdapter list, starts CommentLoader and calls onDataLoaded,
 * which refills the header each time it runs. Every network action goes through the shared mWork
 * field, so a new task starts only when none is running. Tapping a comment row stores it in
 * replyComment and prefills the input with a reply prefix, which switches the submit button from
 * ReplySubmitTask to CommentSubmitTask.
 */
package com.renrerix.marriagescoring.ui.activity.grabmoney;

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
import com.renrerix.marriagescoring.lib.tool.ApnUtil;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.ui.adapter.CommentAdapter;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.activity.topic.ImageViewActivity;
import com.renrerix.marriagescoring.ui.model.Comment;
import com.renrerix.marriagescoring.ui.model.HongBaoReply;
import com.renrerix.marriagescoring.ui.view.NameViewHolder;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 抢话题详情
 * 
 * @see android.app.Activity
 */
public class HappyDetailCommentActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ActivityCallback, OnRefreshListener {

	PullToRefreshListView listView;
	ListView contentListView;
	CommentAdapter commentAdapter;

	EditText inputEdit;

	HongBaoReply topic;

	View headerView;

	/**
	 * Both submit paths compare new text against this value, but only the reply-to-comment path
	 * updates it.
	 */
	String lastComment = "";
	private PopupWindow popupMenu;

	/**
	 * type is passed straight to CommentVoteTask: 1 for the up view, 0 for the down view. The
	 * reply's canPraise() check comes first. A tap while another task is running is dropped
	 * without a message.
	 */
	private void vote(int type) {
		if (!topic.canPraise()) {
			showToast("已经赞或踩过！");
		} else {
			if (mWork == null || !mWork.isRunning()) {
				mWork = new CommentVoteTask(this, this, type).start();
			}
		}
	}

	public static void start(Context context, HongBaoReply topic) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("topic", topic);
		intent.setClass(context, HappyDetailCommentActivity.class);
		context.startActivity(intent);
	}

	/**
	 * When showPullRefresh is set and the adapter is missing or empty, or there is no network, the
	 * method only ends the refresh. Otherwise a CommentLoader starts, unless mWork is busy, in
	 * which case the request is dropped.
	 */
	private void loadComments(boolean clearOld, boolean showPullRefresh) {
		if (showPullRefresh && (commentAdapter == null || commentAdapter.isEmpty() || !ApnUtil.isConnected(this))) {
			if (!ApnUtil.isConnected(this)) {
				ToastError();
			}
			listView.onRefreshComplete();
		} else if (mWork == null || !mWork.isRunning()) {
			mWork = new CommentLoader(this, this, clearOld, showPullRefresh).start();
		}

	}

	/**
	 * Binds the reply's name, time, text and image into the header and wires up the vote and image
	 * taps. The image view's height is set to the screen width in pixels, which gives a square
	 * slot, for example 1080 px tall on a 1080 px wide screen. It also registers with EventHub, so
	 * each call through onDataLoaded registers again.
	 */
	private void fillHeader(View mView) {

		TextView mContentView = (TextView) mView.findViewById(R.id.topic_content);

		TextView mNameView = (TextView) mView.findViewById(R.id.name_view);

		TextView mTimeView = (TextView) mView.findViewById(R.id.time_view);

		mView.findViewById(R.id.more_icon).setVisibility(View.GONE);

		mView.findViewById(R.id.vote_up_view).setOnClickListener(this);

		mView.findViewById(R.id.vote_down_view).setOnClickListener(this);

		ImageView mTopicPic = (ImageView) mView.findViewById(R.id.topic_pic);

		NameViewHolder binder = new NameViewHolder(this);
		binder.initView(mView);
		binder.fillView(topic);

		mNameView.setText(topic.name);
		mTimeView.setText(topic.time);

		mContentView.setText(topic.content);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTopicPic.getLayoutParams();
		params.height = getResources().getDisplayMetrics().widthPixels;
		mTopicPic.requestLayout();

		if (TextUtils.isEmpty(topic.imageUrl)) {
			mTopicPic.setVisibility(View.GONE);
		} else {
			mTopicPic.setVisibility(View.VISIBLE);
			String topicPic = topic.imageUrl;
			ImageLoader.setImageViewBitmap(topicPic, mTopicPic, R.drawable.default_img);
		}
		mTopicPic.setOnClickListener(this);
		EventHub.getInstance().register(HappyDetailCommentActivity.this);

	}

	/**
	 * Does nothing when no menu has been built or the menu is already closed.
	 */
	private void dismissPopup() {
		if (popupMenu != null && popupMenu.isShowing()) {
			popupMenu.dismiss();
		}
	}

	/**
	 * Clears the style cache before the isAltStyle() checks. It then redraws the list, re-themes
	 * the bottom bar and the pull list, and refills the header.
	 */
	@Override
	public final void onDataLoaded() {
		resetStyleCache();
		mActionbar.setTitle("评论内容");

		if (commentAdapter != null) {
			commentAdapter.notifyDataSetChanged();
		}

		// Only the alternate style sets a bottom-bar color; otherwise the layout's own background
		// stays.
		if (isAltStyle()) {
			findViewById(R.id.bottom_bar).setBackgroundColor(getResources().getColor(R.color.light_gray));
		}

		fillHeader(headerView);
		listView.setGoldTheme(isAltStyle());
		listView.setLoadingImage(isAltStyle() ? R.drawable.bg_refresh_ptr_rotate_gold : R.drawable.bg_refresh_ptr_rotate);

	}

	@Override
	public final void onLoadStarted() {
	}

	@Override
	public final void onLoadFailed() {
	}

	@Override
	public final void onRefresh() {
		// A top pull reloads and clears old data without the offline guard. A bottom pull keeps
		// old data and takes the guarded path in loadComments.
		if (listView.hasPullFromTop()) {
			loadComments(true, false);
		} else {
			loadComments(false, true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topic_pic:

			ImageViewActivity.startWithStatus(this, topic.imageUrl);

			break;
		case R.id.vote_up_view:// 顶
			vote(1);
			break;
		case R.id.vote_down_view:
			vote(0);
			break;
		case R.id.more_icon:// 更多
			// The menu is inflated again on each tap and replaces popupMenu, which dismissPopup
			// later closes. The owner sees only the delete button and everyone else only the
			// report button; the copy button is hidden in both cases.
			View popView = LayoutInflater.from(this).inflate(R.layout.popmenu_activity_topic_comment, null);
			Button deleteView = (Button) popView.findViewById(R.id.delete_comment);
			deleteView.setText("删除话题");
			Button reportView = (Button) popView.findViewById(R.id.report_comment);
			reportView.setText("举报话题");

			popView.findViewById(R.id.copy_comment).setVisibility(View.GONE);

			if (!TextUtils.isEmpty(topic.userId) && topic.userId.equals(SessionManager.getUserId())) {
				deleteView.setVisibility(View.VISIBLE);
				reportView.setVisibility(View.GONE);
			} else {
				deleteView.setVisibility(View.GONE);
				reportView.setVisibility(View.VISIBLE);
			}
			deleteView.setOnClickListener(this);
			reportView.setOnClickListener(this);
			setBackgroundIfAltStyle(deleteView, R.drawable.btn_bg_popmenu_comment);
			setBackgroundIfAltStyle(reportView, R.drawable.btn_bg_popmenu_comment);
			// Making the window focusable and giving it a background drawable lets a tap outside
			// the window dismiss it.
			popupMenu = new PopupWindow(popView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			popupMenu.setContentView(popView);
			popupMenu.setBackgroundDrawable(getResources().getDrawable(R.color.transparence));
			popupMenu.setFocusable(true);
			popupMenu.setAnimationStyle(R.style.AnimationPreview);
			popupMenu.showAsDropDown(v);
			break;
		case R.id.delete_comment:// 删除或举报
			if (mWork == null || !mWork.isRunning()) {
				mWork = new CommentDeleteTask(this, this).start();
			}
			dismissPopup();
			break;

		case R.id.report_comment:
			if (mWork == null || !mWork.isRunning()) {
				mWork = new CommentReportTask(this, this).start();
			}
			dismissPopup();
			break;
		case R.id.sub_submit_btn:
			// The rate limit is keyed per reply id through VotePrefrences. When the check returns
			// true, the submission is refused outright.
			if (VotePrefrences.isTimeUp3In15Minute("submitTopicsCommentHappy" + topic.id)) {
				showToast("发布太频繁，请稍后尝试！");
			} else {
				// replyComment, which is set by tapping a comment row, picks the path. When it is
				// set, the text goes to CommentSubmitTask; otherwise it goes to ReplySubmitTask as
				// a comment on the HongBao reply itself.
				if (replyComment != null) {
					// 发表回复的回复
					if (LoginActivity.checkLogin(HappyDetailCommentActivity.this)) {
						// Cuts off the "回复 @name：" prefix when it is still intact; if the user
						// edited the prefix, the whole text is kept.
						String inputText = inputEdit.getText().toString();
						String replyPrefix = "回复 @" + replyComment.name + "：";
						// For example, with name A and input "回复 @A： ok", the prefix is cut and
						// trim leaves "ok". The empty and length checks apply to the text after
						// the cut.
						String comment = (inputText.startsWith(replyPrefix) ? inputText.substring(replyPrefix.length()) : inputText).trim();
						if (TextUtils.isEmpty(comment)) {
							showToast("请输入评论内容");
							return;
						}
						if ((comment.length()) > 280) {
							showToast("评论字数超过限制280字！");
							return;
						}
						// 防重复
						if (lastComment.equals(comment)) {
							showToast("请勿重复提交评论！");
							return;
						}
						// Recorded only once the comment is sent, so a comment dropped because
						// another task is running can be sent again.
						if (mWork == null || !mWork.isRunning()) {
							lastComment = comment;
							mWork = new CommentSubmitTask(this, this, comment).start();
						}
					}
				} else {
					// 发送回复
					if (LoginActivity.checkLogin(HappyDetailCommentActivity.this)) {
						String comment = inputEdit.getText().toString().trim();
						if (TextUtils.isEmpty(comment)) {
							showToast("请输入评论内容");
							return;
						}
						if ((comment.length()) > 280) {
							showToast("评论字数超过限制280字！");
							return;
						}
						// 防重复
						if (lastComment.equals(comment)) {
							showToast("请勿重复提交评论！");
							return;
						}
						// Unlike the other path, this one does not update lastComment, so its
						// duplicate check compares against the last reply-to-comment text.
						if (mWork != null && mWork.isRunning()) {
							return;
						}
						mWork = new ReplySubmitTask(this, this, comment).start();
					}
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle save) {
		super.onCreate(save);
		setContentView(R.layout.activity_grad_topic_comment_detail);
		// This is the extra written by start(). fillHeader reads its fields without a null check.
		topic = (HongBaoReply) getIntent().getSerializableExtra("topic");

		initActionbar();

		inputEdit = (EditText) findViewById(R.id.inputEdit);

		listView = (PullToRefreshListView) findViewById(R.id.comment_refresh_list);
		contentListView = (ListView) listView.getRefreshableView();
		listView.setOnRefreshListener(this);

		contentListView.setOnItemClickListener(this);

		findViewById(R.id.sub_submit_btn).setOnClickListener(this);
		// Only sub_submit_btn posts from this screen; the other publish button is hidden.
		findViewById(R.id.topic_publish_submit_btn).setVisibility(View.GONE);

		LayoutInflater inflater = LayoutInflater.from(this);

		headerView = inflater.inflate(R.layout.listview_item_topic_comment, null);

		contentListView.addHeaderView(headerView);

		// The adapter starts with an empty list, and setHappy() is applied before it is attached
		// to the ListView.
		commentAdapter = new CommentAdapter(this, new ArrayList<Comment>());
		commentAdapter.setHappy();
		contentListView.setAdapter(commentAdapter);

		// With showPullRefresh false, the empty-adapter guard is skipped, so the first load starts
		// unless mWork is already running.
		loadComments(false, false);

		onDataLoaded();
		// fillHeader, run through onDataLoaded just above, has already registered this activity.
		// onDestroy unregisters it once.
		EventHub.getInstance().register(this);

		inputEdit.addTextChangedListener(new CommentInputWatcher(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventHub.getInstance().unregister(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header, so list position n maps to comment n - 1. For example, for a
		// comment by A the hint "回复 @A：" is 6 characters long; that length is stored in
		// replyLength and the cursor is placed after it.
		if (position > 0) {
			replyComment = (Comment) commentAdapter.getItem(position - 1);
			String hint = "回复 @" + replyComment.name + "：";
			replyLength = hint.length();

			inputEdit.setText(hint);
			inputEdit.setSelection(hint.length());
			inputEdit.requestFocus();
			Common.showSoftInputFromWindow(this, inputEdit);
		}

	}
}

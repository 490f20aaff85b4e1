/*
 * Shows one article from the serializable "topic" extra as a list header above its comments.
 * Praise, forward, share, comment and reply actions each start a task bound to this activity.
 * Comments load through CommentsLoader: at creation, as a refresh on a pull from the top, and as a
 * next page on a pull from the bottom. onDataLoaded is the ActivityCallback hook. It reapplies
 * style, title and header binding and notifies the comment adapter, so onCreate runs it once and
 * the callback can run it again.
 */
package com.renrerix.marriagescoring.ui.activity.social;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.manager.http.response._ArticleInfo;
import com.renrerix.marriagescoring.manager.http.response._ArticleItem;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.activity.topic.ImageViewActivity;
import com.renrerix.marriagescoring.ui.activity.topic.TopicCreateActivity;
import com.renrerix.marriagescoring.ui.adapter.CommentAdapter;
import com.renrerix.marriagescoring.ui.dialog.PhotoPicker2;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

/**
 * 文章详情
 * 
 */
public class StoryDetailActivity extends BaseActivity implements ActivityCallback, View.OnClickListener,
		AdapterView.OnItemClickListener, OnRefreshListener {

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start the page from a non-Activity context; the item
	 * travels as a Serializable under "topic".
	 */
	public static void start(Context context, _ArticleItem item) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("topic", item);
		intent.setClass(context, StoryDetailActivity.class);
		context.startActivity(intent);
	}

	PullToRefreshListView refreshList;
	ListView listView;

	View headerView;

	/**
	 * The list item this page was opened with. Its articlelId keys praise and forward, and its
	 * head is shown full size when the header image is tapped.
	 */
	_ArticleItem article;

	/**
	 * bindHeader does nothing while this is null, so the header stays empty until it is set.
	 */
	_ArticleInfo articleInfo;
	CommentAdapter commentAdapter;
	EditText commentInput;

	private void loadComments(boolean refresh, boolean loadMore) {
		// A next-page request with no comments shown has no page to follow, so the indicator is
		// just closed.
		if (loadMore && (commentAdapter == null || commentAdapter.isEmpty())) {
			refreshList.onRefreshComplete();
		} else {
			new CommentsLoader(this, this, refresh, loadMore).start();
		}
	}

	private void bindHeader(View view) {
		if (articleInfo != null) {
			((TextView) view.findViewById(R.id.textView_title)).setText(articleInfo.title);
			((TextView) view.findViewById(R.id.webView_content)).setText(Html.fromHtml(articleInfo.content));
			((TextView) view.findViewById(R.id.textView_time)).setText(DateUtil.getShowTime(articleInfo.createTime));
			((TextView) view.findViewById(R.id.textView_label)).setText(articleInfo.label1 + "\t" + articleInfo.label2
					+ "\t" + articleInfo.label3);
			ImageView headImageView = (ImageView) view.findViewById(R.id.header_image);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headImageView.getLayoutParams();

			// The height is set to the screen width in pixels, so the image slot is as tall as the
			// screen is wide.
			params.height = getResources().getDisplayMetrics().widthPixels;
			headImageView.requestLayout();

			// With no head image the slot is hidden, but its click listener is still attached
			// below.
			if (TextUtils.isEmpty(articleInfo.articleHead)) {
				headImageView.setVisibility(View.GONE);
			} else {
				headImageView.setVisibility(View.VISIBLE);
				ImageLoader.setImageViewBitmap(
						articleInfo.articleHead.replaceAll("177", "178"), headImageView, R.drawable.img_loading);
			}
			// The praise and forward counts after this are looked up on the activity layout, not
			// on the header view.
			headImageView.setOnClickListener(this);
			((TextView) findViewById(R.id.textView_praise)).setText(articleInfo.praiseTime);
			((TextView) findViewById(R.id.textView_forward)).setText(articleInfo.contentTimes);
		}
	}

	/**
	 * Text of the last new comment sent; an identical submission is refused. Replies are not
	 * compared against it.
	 */
	private String lastComment = "";

	@Override
	public final void onDataLoaded() {
		resetStyleCache();
		mActionbar.setTitle("情感驿站");
		if (commentAdapter != null) {
			commentAdapter.notifyDataSetChanged();
		}
		// The header line gets its colour only in day style; in night style it keeps what the
		// layout gives it.
		if (!isAltStyle()) {
			findViewById(R.id.header_line).setBackgroundColor(getResources().getColor(R.color.progress_text_diamond));
		}
		bindHeader(headerView);
		refreshList.setNightMode(isAltStyle());
		refreshList.setLoadingImage(!isAltStyle() ? R.drawable.refresh_button_bg_day
				: R.drawable.refresh_button_bg_night);
	}

	@Override
	public final void onSuccess() {
	}

	@Override
	public final void onFailure() {
	}

	@Override
	public final void onRefresh() {
		if (refreshList.hasPullFromTop()) {
			loadComments(true, false);
		} else {
			loadComments(false, true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_praise:
			// No PraiseTask is started for an articlelId that VotePrefrences reports as already
			// voted.
			if (VotePrefrences.isVoted(article.articlelId)) {
				showToast("已经点过赞了");
			} else {
				PraiseTask praiseTask = new PraiseTask(this, this);
				praiseTask.start();
			}
			break;
		case R.id.layout_forward:
			TopicCreateActivity.startWithId(this, article.articlelId, 4);
			break;
		case R.id.layout_share:
			PhotoPicker2 photp = new PhotoPicker2(this, "share.jpg");
			ShareTask shareTask = new ShareTask(this, StoryDetailActivity.this, photp);
			shareTask.start();
			break;
		case R.id.button_send:
			// The rate check comes before the login check, so even a logged-out tap is refused
			// while the "commentStory" limit is in force.
			if (VotePrefrences.isTimeUp3In15Minute("commentStory")) {
				showToast("发布太频繁，请稍后尝试！");
				break;
			}
			// With a reply target set, the first replyLength characters of the input are dropped
			// before the same empty and 280-character checks.
			if (replyComment != null) {
				if (LoginActivity.checkLogin(this)) {
					String value = commentInput.getText().toString();
					value = value.substring(replyLength);
					if (TextUtils.isEmpty(value)) {
						showToast("请输入评论内容");
					} else if (value.length() > 280) {
						showToast("评论字数超过限制280字！");
					} else {
						ReplyTask replyTask = new ReplyTask(this, this, value);
						replyTask.start();
					}
				}
			} else if (LoginActivity.checkLogin(this)) {
				String value = commentInput.getText().toString();
				if (TextUtils.isEmpty(value)) {
					showToast("请输入评论内容");
				} else if (value.length() > 280) {
					showToast("评论字数超过限制280字！");
				} else if (lastComment.equals(value)) {
					showToast("请勿重复提交评论！");
				} else {
					// Recorded before the task starts, so a resend of the same text is refused
					// whatever the task's outcome.
					lastComment = value;
					CommentTask commentTask = new CommentTask(this, StoryDetailActivity.this, value);
					commentTask.start();
				}
			}
			break;
		case R.id.header_image:
			// Opens the list item's head value, not the articleInfo.articleHead that the header
			// displays.
			ImageViewActivity.startWithStatus(this, article.head);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_topic_detail);
		article = (_ArticleItem) getIntent().getSerializableExtra("topic");
		initActionbar();
		commentInput = (EditText) findViewById(R.id.edittext_comment);
		refreshList = (PullToRefreshListView) findViewById(R.id.listview);
		listView = (ListView) refreshList.getRefreshableView();
		refreshList.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		findViewById(R.id.groudTop_userInfo).setVisibility(View.GONE);
		findViewById(R.id.button_send).setOnClickListener(this);
		findViewById(R.id.headbar_rightwg).setVisibility(View.GONE);
		findViewById(R.id.layout_praise).setOnClickListener(this);
		findViewById(R.id.layout_forward).setOnClickListener(this);
		findViewById(R.id.layout_share).setOnClickListener(this);
		// Inflated without a parent and added as the list header before any loading, so bindHeader
		// has a view to fill.
		headerView = LayoutInflater.from(this).inflate(R.layout.layout_magazine_detail_header, null);
		listView.addHeaderView(headerView);
		// The first load sets neither the refresh flag nor the next-page flag.
		loadComments(false, false);
		// Applies title, style and any header data once at creation.
		onDataLoaded();

		commentInput.addTextChangedListener(new CommentTextWatcher(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventHub.getInstance().unregister(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}

/*
 * Shows one question's answer statistics as a list header above a pull-to-refresh list of
 * comments. CommentLoader fills the list on first show, on pull-down refresh and on load-more.
 * Tapping a comment stores it in replyComment and prefills the input with a reply prefix. The send
 * button then posts through ReplyPoster when replyComment is set, or through CommentPoster
 * otherwise, after rate, login and length checks.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.adapter.CommentAdapter;
import com.renrerix.marriagescoring.ui.model.Comment;
import com.renrerix.marriagescoring.ui.model.Discovery;
import com.renrerix.marriagescoring.ui.view.DiscoveryView;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;

public class DiscoveryDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ActivityCallback,
		OnRefreshListener {
	private Discovery item;
	PullToRefreshListView pullList;
	ListView listView;
	CommentAdapter commentAdapter;
	int roleType;
	int position;
	EditText commentInput;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen. The item travels under
	 * the key "title" and is read back with getSerializableExtra.
	 */
	public static void start(Context context, Discovery item, int roleType,
			int position) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("roleType", roleType);
		intent.putExtra("position", position);
		intent.putExtra("title", item);
		intent.setClass(context, DiscoveryDetailActivity.class);
		context.startActivity(intent);
	}

	/**
	 * init means refresh from the top and load means load more. A load-more with no comments yet
	 * only stops the refresh indicator.
	 */
	private void loadComments(boolean init, boolean load) {
		if (load && (commentAdapter == null || commentAdapter.isEmpty())) { // 不够load
			pullList.onRefreshComplete();
			return;
		}
		new CommentLoader(this, this, init, load).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discovery_detail);

		roleType = getIntent().getIntExtra("roleType", 0);
		position = getIntent().getIntExtra("position", 0);
		item = (Discovery) getIntent().getSerializableExtra("title");
		// Converts the zero-based question index to one-based, so 3 becomes 4.
		position++;

		initActionbar();

		commentInput = (EditText) this.findViewById(R.id.comment_input);

		pullList = (PullToRefreshListView) this.findViewById(R.id.list);

		listView = (ListView) pullList.getRefreshableView();
		pullList.setOnRefreshListener(this);
		// 波段
		this.findViewById(R.id.wave_div).setVisibility(View.GONE);

		// header部分解释
		headerLayout = LayoutInflater.from(this).inflate(
				R.layout.item_comment_header, null);
		discoveryView = (DiscoveryView) headerLayout
				.findViewById(R.id.discovery_view);
		titleView = (TextView) headerLayout.findViewById(R.id.title);
		titleView.setText(item.question);
		discoveryView.fillData(item);
		// The header takes list position 0, which is why onItemClick subtracts 1.
		listView.addHeaderView(headerLayout);
		listView.setOnItemClickListener(this);

		this.findViewById(R.id.btn_comment).setOnClickListener(this);

		// Initial load, neither a refresh nor a load-more.
		loadComments(false, false);
		onThemeChanged();

		EventHub.getInstance().register(this);

		commentInput.addTextChangedListener(new CommentInputWatcher(this));
	}

	private void showSoftInput(EditText input) {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
	}

	@Override
	public final void onLogin() {
	}

	@Override
	public final void onLogout() {
	}

	private View headerLayout;
	private DiscoveryView discoveryView;
	private TextView titleView;

	@Override
	public final void onThemeChanged() {
		initActionbar();
		mActionbar.setTitle("评论详情");
		// Reapplies background, night mode and divider, so it must run after pullList is assigned.
		checkBackground(pullList);
		if (isAltStyle()) {
			findViewById(R.id.input_layout).setBackgroundColor(
					getResources().getColor(R.color.normal_white_nt));
		}
		if (commentAdapter != null) {
			commentAdapter.notifyDataSetChanged();
		}
		pullList.setNightMode(isAltStyle());
		pullList.getRefreshableView().setDivider(getResources().getDrawable(isAltStyle() ? R.drawable.list_divider_nt
				: R.drawable.list_divider));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventHub.getInstance().unregister(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_comment:
			// The rate limit is checked before login and before any content checks.
			if (VotePrefrences.isTimeUp3In15Minute("commentDiscovery")) {
				showToast("发布太频繁，请稍后尝试！");
				return;
			} else if (replyComment != null) { // 回复
				if (!LoginActivity.checkLogin(this))
					return;
				// Strips the "回复 @name：" prefix by its recorded length, unless the user edited it.
				String text = commentInput.getText().toString();
				// For the name "Li" the prefix "回复 @Li：" has 7 characters, so "回复 @Li：hi" sends
				// "hi". A bare prefix leaves empty content and shows the empty-input toast.
				String content = text.startsWith("回复 @" + replyComment.name + "：")
						? text.substring(replyLength) : text;
				if (TextUtils.isEmpty(content)) {
					showToast("请输入评论内容");
					return;
				}
				// The limit counts Java chars, so 280 of them is accepted and 281 is rejected.
				if (content.length() > 280) {
					showToast("评论字数超过限制280字！");
					return;
				}
				new ReplyPoster(this, this, content).start();
			} else {
				if (!LoginActivity.checkLogin(this))
					return;
				String content = commentInput.getText().toString();
				if (TextUtils.isEmpty(content)) {
					showToast("请输入评论内容");
					return;
				}
				if (content.length() > 280) {
					showToast("评论字数超过限制280字！");
					return;
				}
				new CommentPoster(this, this, content).start();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onRefresh() {
		// A pull from the top refreshes; a pull from the bottom loads more.
		if (pullList.hasPullFromTop()) { // 刷新
			loadComments(true, false);
		} else {
			// 加载更多
			loadComments(false, true);
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (position > 0) {
			// 0是header
			replyComment = (Comment) commentAdapter.getItem(position - 1);
			// 更新输入框
			String prefix = "回复 @" + replyComment.name + "：";
			// replyLength records the prefix length so that onClick can cut it off later.
			replyLength = prefix.length();
			commentInput.setText(prefix);
			commentInput.setSelection(prefix.length());
			commentInput.requestFocus();
			showSoftInput(commentInput);
		}
	}
}

/*
 * Shows one HongBao topic as a header above its list of replies, with pull-to-refresh loading
 * through HappyDetailLoader. onCreate reads the topic from the Intent and checks the session user
 * to decide two things: whether the right action-bar button shares or toggles designate mode, and
 * whether grabbing is allowed. It then fills the header, starts a load and registers with
 * ListenerHub and EventHub, which onDestroy undoes. Tapping a reply opens
 * HappyDetailCommentActivity and records its index, so a later action result of type 9 can mark
 * that reply as designated.
 */
package com.renrerix.marriagescoring.ui.activity.grabmoney;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import com.renrerix.marriagescoring.lib.tool.ApnUtil;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.core.ListenerHub;
import com.renrerix.marriagescoring.manager.callback.ActionCallback;
import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.ui.adapter.GrabDetailAdapter;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.dialog.ShareDialog;
import com.renrerix.marriagescoring.ui.model.HongBao;
import com.renrerix.marriagescoring.ui.model.HongBaoReply;
import com.renrerix.marriagescoring.ui.view.NameViewHolder;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

/**
 * 抢话题评论列表。
 * 
 * @see android.app.Activity
 */
public class HappyDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		ActivityCallback, ActionCallback, OnRefreshListener {

	PullToRefreshListView pullRefreshList;
	ListView contentListView;
	GrabDetailAdapter adapter;

	/**
	 * Static, so it is shared by every instance; onCreate resets it to false.
	 */
	public static boolean isActive = false;

	HongBao topic;
	/**
	 * Cleared in onCreate only for a designated-mode topic that the session user owns and that is
	 * not finished. In that case the right button toggles designate mode instead of sharing.
	 */
	boolean showShare = true;
	/**
	 * False when the session user owns the topic. onClick checks it before opening the comment
	 * screen.
	 */
	boolean canGrab = true;

	public static void start(Context context, HongBao topic) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("topic", topic);
		intent.setClass(context, HappyDetailActivity.class);
		context.startActivity(intent);
	}

	private View headerView;

	/**
	 * When not grabbed, the amount goes into the status view, colored through an HTML font tag
	 * built from the color resource's integer value, and the money view is hidden. When grabbed,
	 * the status reads that the hongbao is all taken and the amount moves into the money view.
	 */
	void showGrabStatus(boolean isGrabbed) {
		TextView status = (TextView) headerView.findViewById(R.id.status_view);
		TextView money = (TextView) headerView.findViewById(R.id.money_view);
		if (!isGrabbed) {
			String mString = "<html><body><font color=\"" + getResources().getColor(R.color.light_red) + "\">" + topic.amount + "</font> 美币" + "</body></html>";
			money.setVisibility(View.INVISIBLE);
			status.setVisibility(View.VISIBLE);
			status.setText(Html.fromHtml(mString));

		} else {
			status.setText("已抢完");
			money.setVisibility(View.VISIBLE);
			money.setText(topic.amount + "美币");

		}

		mActionbar.setRightRes(isAltStyle() ? R.drawable.btn_top_grad_public_input_focus : R.drawable.btn_top_grad_public_input_normal);

	}

	/**
	 * With clearOld set, the load is skipped and only the refresh spinner is stopped when the
	 * adapter is missing or empty or there is no network. For example, a bottom pull on an empty
	 * list just completes the refresh. In every other case HappyDetailLoader runs with the same
	 * flag.
	 */
	private void loadList(boolean clearOld) {
		if (clearOld && (adapter == null || adapter.isEmpty() || !ApnUtil.isConnected(this))) {
			if (!ApnUtil.isConnected(this)) {
				ToastError();
			}
			pullRefreshList.onRefreshComplete();
		} else {
			new HappyDetailLoader(this, this, clearOld).start();
		}
	}

	@Override
	public final void onDataLoaded() {
		// The style cache is cleared before the isAltStyle() calls below, which then pick the gold
		// or plain look for the pull list.
		resetStyleCache();
		mActionbar.setTitle(topic.name + "的哄包");
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pullRefreshList.setGoldTheme(isAltStyle());
		pullRefreshList.setLoadingImage(isAltStyle() ? R.drawable.bg_refresh_ptr_rotate_gold : R.drawable.bg_refresh_ptr_rotate);
	}

	@Override
	public final void onActionResult(int type, String msg) {
		// Only type 9 is acted on, and only when selectedIndex lies inside the adapter's rows;
		// otherwise nothing changes.
		if (9 == type) {
			if (adapter != null && adapter.selectedIndex >= 0 && adapter.selectedIndex < adapter.getCount()) {
				HongBaoReply detail = (HongBaoReply) adapter.getItem(adapter.selectedIndex);
				detail.markDesignated();
				adapter.resetItem(adapter.selectedIndex, detail);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public final void onLoadStarted() {
	}

	@Override
	public final void onLoadFailed() {
	}

	@Override
	public final void onRefresh() {
		// A pull from the top reloads with clearOld false. A pull from the bottom passes true,
		// which is the case loadList may skip.
		if (pullRefreshList.hasPullFromTop()) {
			loadList(false);
		} else {
			loadList(true);
		}
	}

	@Override
	public final void onActionbarRightClick() {
		super.onActionbarRightClick();
		// showShare decides the button's role. In designate mode, each tap flips the adapter's
		// mode and swaps the label between 指定 and 完成.
		if (showShare) {
			new ShareDialog(this).share("快来和我一起抢哄包吧，天天都有现金哦！", "http://www.app-home.example/");
		} else {
			if (adapter != null) {
				if (adapter.isDesignateMode()) {
					mActionbar.setRightText("指定");
					adapter.setDesignateMode(false);
					adapter.notifyDataSetChanged();
				} else {
					adapter.setDesignateMode(true);
					adapter.notifyDataSetChanged();
					mActionbar.setRightText("完成");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_grad_btn:
			if (LoginActivity.checkLogin(this)) {
				// A topic with a null userId also leads to the own-hongbao toast, because the
				// first condition fails.
				if (topic.userId != null && !topic.userId.equals(SessionManager.getUserId())) {
					if (canGrab) {
						HappyCommentActivity.start(this, topic);

					} else {
						showToast("亲，哄包只能抢一次哦");
					}
				} else {
					showToast("亲，你不能抢自己的哄包哦");
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle save) {
		super.onCreate(save);
		setContentView(R.layout.activity_detail_grad);

		isActive = false;
		topic = (HongBao) getIntent().getSerializableExtra("topic");

		initActionbar();
		mActionbar.setRightText("指定");

		// Every header field below reads from topic, so without one the screen finishes at once,
		// with the action bar already set up.
		if (topic == null) {
			finish();
			return;
		}

		if (!topic.isRandom()) {
			if (topic.userId != null && topic.userId.equals(SessionManager.getUserId())) {
				if (!topic.isFinished()) {
					showShare = false;
				}
			}
		}

		// This check does not depend on mode: any topic owned by the session user blocks grabbing.
		if (topic.userId != null && topic.userId.equals(SessionManager.getUserId())) {
			canGrab = false;
		}

		// 初始化数据
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		contentListView = (ListView) pullRefreshList.getRefreshableView();

		LayoutInflater inflater = LayoutInflater.from(this);

		headerView = inflater.inflate(R.layout.listview_item_topic, null);

		// The header takes list position 0, which is why onItemClick subtracts one to reach
		// adapter rows.
		contentListView.addHeaderView(headerView);

		NameViewHolder binder = new NameViewHolder(this);
		binder.initView(headerView);
		binder.fillView(topic);

		TextView mTopicTitleView = (TextView) headerView.findViewById(R.id.title);

		TextView status = (TextView) headerView.findViewById(R.id.status_view);
		TextView mTopicContentView = (TextView) headerView.findViewById(R.id.topic_content);
		View mTopicIcon = headerView.findViewById(R.id.topic_icon);

		String mString = "<html><body><font color=\"" + getResources().getColor(R.color.light_red) + "\">" + topic.amount + "</font> 美币" + "</body></html>";
		status.setText(Html.fromHtml(mString));

		mTopicTitleView.setText(topic.isRandom() ? "随机哄包" : "指定哄包");
		mTopicIcon.setBackgroundResource(topic.isRandom() ? R.drawable.icon_topic_random : R.drawable.icon_topic_designate);
		mTopicContentView.setText(topic.content);

		TextView mSubmitView = (TextView) headerView.findViewById(R.id.submit_grad_btn);
		// 设置背景会重置内边距，先保存再恢复
		int paddingBottom = mSubmitView.getPaddingBottom();
		int paddingTop = mSubmitView.getPaddingTop();
		int paddingRight = mSubmitView.getPaddingRight();
		int paddingLeft = mSubmitView.getPaddingLeft();
		mSubmitView.setBackgroundResource(isAltStyle() ? R.drawable.short_btn_send_red_ok : R.drawable.short_btn_send_red);
		mSubmitView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		mSubmitView.setOnClickListener(this);

		// When showShare is false, the header keeps the amount markup set above, and the action
		// bar keeps the 指定 text.
		if (showShare) {
			showGrabStatus(topic.isFinished());
		}

		pullRefreshList.setOnRefreshListener(this);
		pullRefreshList.setGoldTheme(isAltStyle());

		contentListView.setOnItemClickListener(this);
		// loadList(false) always starts the loader, because the skip path needs clearOld to be
		// true.
		loadList(false);

		ListenerHub.getInstance().register(this);

		// onDataLoaded is called once directly, so the title and theme are applied before any load
		// result arrives.
		onDataLoaded();
		EventHub.getInstance().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ListenerHub.getInstance().unregister(HappyDetailActivity.this);
		EventHub.getInstance().unregister(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header and is ignored. Tapping list position n stores n - 1 as
		// selectedIndex; for example, position 3 selects adapter item 2.
		if (position > 0 && adapter != null) {
			adapter.selectedIndex = position - 1;
			HongBaoReply detail = (HongBaoReply) adapter.getItem(adapter.selectedIndex);
			HappyDetailCommentActivity.start(HappyDetailActivity.this, detail);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadList(false);
	}

}

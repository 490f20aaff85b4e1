/*
 * Shows one channel: a header view above a pull-to-refresh list of topic Timelines, filled ten at
 * a time, and an input bar for posting. The first page also updates the Channel fields and redraws
 * the header and title, so a Channel that carries only an id is complete after loading. Posting
 * runs one Work at a time and reloads the first page on success. The CountViewModel and
 * TopicViewModel listeners are registered in onCreate and dropped in onDestroy; they keep comment
 * counts and deletions made on the detail screen in step with the list.
 */
package com.renrerix.marriagescoring.ui.activity.met;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.controller.CountViewModel;
import com.renrerix.marriagescoring.manager.controller.TopicViewModel;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._Topic;
import com.renrerix.marriagescoring.manager.http.response._TopicInfo;
import com.renrerix.marriagescoring.manager.http.response._TopicItem;
import com.renrerix.marriagescoring.manager.interfaces.ICountChangeListener;
import com.renrerix.marriagescoring.manager.interfaces.ITopicListener;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivityLogin;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.AdapterTopic;
import com.renrerix.marriagescoring.ui.model.Channel;
import com.renrerix.marriagescoring.ui.model.Timeline;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道: one channel's head (picture, name, theme, creator) over its topics, and a bar to post a
 * topic with text and an optional picture. The channel's creator can edit it from the action bar.
 */
public class ActivityTopic extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener, ICountChangeListener, ITopicListener {

	/**
	 * Intent extra key for the Channel, used both to open this screen and to hand the channel to
	 * ActivityChannelCreate for editing.
	 */
	private static final String CHANNEL = "channel";
	/**
	 * Request code of the edit screen, told apart from ChannelPhoto's requests in
	 * onActivityResult.
	 */
	private final int REQ_EDIT_CHANNEL = 41;

	private Channel mChannel;
	private PullToRefreshListView mPullToRefreshListView;
	private AdapterTopic mAdapter;
	private View headView;
	private EditText mEditView;
	private ImageView mPhotoView;
	/**
	 * Gets the saved bundle in onCreate and writes to it on save, so a photo pick spans
	 * recreation.
	 */
	private ChannelPhoto mPhoto;
	/**
	 * Local path of the picture for the next post; null when none is chosen, and cleared after a
	 * successful post.
	 */
	private String mPhotoPath;
	/**
	 * Text of the last successful post here, used to block posting the same text twice; empty
	 * content is never compared with it.
	 */
	private String lastPosted = "";
	/**
	 * Adapter row of the topic opened last, so a comment made there is counted on it; -1 for none.
	 */
	private int position = -1;

	/**
	 * The channel may carry only its id; the rest comes with the first page of topics.
	 */
	public static void showDetail(Context context, Channel channel) {
		Intent intent = new Intent();
		// NEW_TASK lets an adapter start this from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(CHANNEL, channel);
		intent.setClass(context, ActivityTopic.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same list-and-input layout as the topic detail screen.
		setContentView(R.layout.activity_topic_detail);
		super.initActionbar();
		mChannel = (Channel) getIntent().getSerializableExtra(CHANNEL);
		// The shared layout's gift button is hidden on this screen.
		findViewById(R.id.askdetail_iv_gift).setVisibility(View.GONE);
		findViewById(R.id.askdetail_btn_send).setOnClickListener(this);
		mPhotoView = (ImageView) findViewById(R.id.askdetail_iv_photo);
		mPhotoView.setOnClickListener(this);
		mEditView = (EditText) findViewById(R.id.askdetail_et);
		mEditView.setHint("请输入话题内容");
		mPhoto = new ChannelPhoto(this, savedInstanceState);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.recommend_lv);
		mPullToRefreshListView.setOnRefreshListener(this);
		ListView listView = mPullToRefreshListView.getRefreshableView();
		headView = LayoutInflater.from(this).inflate(R.layout.inc_channel_head, null);
		headView.findViewById(R.id.item_tv_creater).setOnClickListener(this);
		// The header takes list index 0, which shifts every adapter row by one in onItemClick.
		listView.addHeaderView(headView);
		listView.setOnItemClickListener(this);
		mAdapter = new AdapterTopic(this);
		mAdapter.setUniqId(mChannel.id);
		listView.setAdapter(mAdapter);

		// The header is first drawn from the extra, then redrawn when the first page brings the
		// channel info.
		fillHeadView();
		refresh(false, false);
		// These registrations are paired with the unregister calls in onDestroy.
		CountViewModel.getInstance().registerAccountStateChangeListener(this);
		TopicViewModel.getInstance().registerTopicListener(this);
	}

	/**
	 * Redraws the title, the edit button and the header from mChannel; it is called on create and
	 * after each first page that carries channel info.
	 */
	private void fillHeadView() {
		mActionbar.setTitle(mChannel.name);
		// Only the creator may edit the channel.
		mActionbar.setRightText(!TextUtils.isEmpty(mChannel.createrId)
				&& mChannel.createrId.equals(UserPrefrences.getUserId()) ? "编辑" : null);
		ImageLoader.setImageViewBitmap(mChannel.icon, (ImageView) headView.findViewById(R.id.item_iv_icon),
				R.drawable.ic_channel_left_default);
		((TextView) headView.findViewById(R.id.item_tv_name)).setText(mChannel.name);
		((TextView) headView.findViewById(R.id.item_tv_content)).setText(mChannel.themes);
		((TextView) headView.findViewById(R.id.item_tv_creater)).setText(mChannel.createrName);
		((TextView) headView.findViewById(R.id.item_tv_time)).setText(
				TextUtils.isEmpty(mChannel.createTime) ? "" : DateUtil.getShowTime(mChannel.createTime) + " 创建");
	}

	/**
	 * refresh says a pull started the load, which enables the success and failure toasts; add
	 * loads the page after the last row instead of the first page.
	 */
	private void refresh(final boolean refresh, final boolean add) {
		// Loading more pages from the last topic shown, so it needs one.
		if (add && mAdapter.isEmpty()) {
			mPullToRefreshListView.onRefreshComplete();
			return;
		}
		new Work<BaseHttpResponse>() {
			@Override
			protected void onNetDisConnected() {
				mPullToRefreshListView.onRefreshComplete();
			}

			@Override
			protected BaseHttpResponse loadInThread() {
				if (add) {
					// The last adapter row's id is the paging cursor; the empty check above keeps
					// getCount() - 1 at 0 or more.
					String topicId = mAdapter.getItem(mAdapter.getCount() - 1).id;
					return HttpProccess.getTopicHttpProccess().getTopicsInfomationUpSlide(mChannel.id, topicId, 10);
				}
				return HttpProccess.getTopicHttpProccess().getTopicsInfomation(mChannel.id, 10);
			}

			@Override
			protected void postInUiThread(BaseHttpResponse res) {
				super.postInUiThread(res);
				mPullToRefreshListView.onRefreshComplete();
				_TopicInfo info = null;
				// A _Topic reply with channelInfo carries the channel head; a plain _TopicInfo
				// reply carries only topics and the last-page flag; any other reply, null
				// included, leaves info null.
				if (res instanceof _Topic && ((_Topic) res).channelInfo != null) {
					// The first page also brings the channel's head.
					info = ((_Topic) res).channelInfo;
					mPullToRefreshListView.isAutoLoadingMore = !((_Topic) res).isLast();
					// An empty name from the server keeps the one already shown, while the other
					// fields are overwritten even when empty.
					if (!TextUtils.isEmpty(info.content)) {
						mChannel.name = info.content;
					}
					mChannel.icon = info.channelHead;
					mChannel.themes = info.themes;
					// createrId decides the edit button in fillHeadView, so it is set before that
					// call.
					mChannel.createrId = info.createUserLoginId;
					mChannel.createrName = info.createUserName;
					mChannel.createTime = info.createTime;
					fillHeadView();
				} else if (res instanceof _TopicInfo) {
					info = (_TopicInfo) res;
					mPullToRefreshListView.isAutoLoadingMore = !info.isLast();
				}
				List<Timeline> lists = new ArrayList<Timeline>();
				if (info != null && info.topics != null) {
					for (_TopicItem item : info.topics) {
						lists.add(new Timeline(item));
					}
				}
				// Paging appends rows or reports the end; it never clears existing rows.
				if (add) {
					if (lists.size() == 0) {
						Toast("已全部加载完毕！");
					} else {
						mAdapter.append(lists);
						mAdapter.notifyDataSetChanged();
					}
				} else {
					// A failed first-page load keeps the old rows, and only a user pull gets a
					// toast about it.
					if (info == null) {
						if (refresh) {
							Toast("刷新失败，请稍后重试！");
						}
						return;
					}
					if (refresh) {
						Toast("刷新成功！");
					}
					// A successful first page replaces all rows, even when it holds no topics.
					mAdapter.setDatas(lists);
					mAdapter.notifyDataSetChanged();
				}
			}
		}.run();
	}

	/**
	 * Checks in order: login, something to post, length, repeated text, rate limit, then a post
	 * still in flight. The first failing check shows its toast and nothing is sent.
	 */
	private void submitTopic() {
		if (!ActivityLogin.checkLogin(this)) {
			return;
		}
		final String content = mEditView.getText().toString().trim();
		// The path is captured now, so a new pick during the upload does not change what is sent.
		final String path = mPhotoPath;
		// Text or a picture is enough to post.
		if (TextUtils.isEmpty(content) && path == null) {
			Toast("请输入话题内容");
		} else if (content.length() > 280) {
			Toast("话题字数超过限制280字！");
		} else if (!TextUtils.isEmpty(content) && content.equals(lastPosted)) {
			Toast("请勿重复发布话题！");
		} else if (VotePrefrences.isTimeUp3In15Minute("submitTopics" + mChannel.id)) {
			// Three posts in 15 minutes per channel.
			Toast("发布太频繁，请稍后尝试！");
		} else if (mWork == null || !mWork.isRunning()) {
			mWork = new Work<BaseHttpResponse>() {
				@Override
				protected void preInUiThread() {
					Toast("正在发布话题，请稍后！");
					Common.hideSoftInputFromWindow(mContext);
				}

				@Override
				protected BaseHttpResponse loadInThread() {
					return HttpProccess.getTopicHttpProccess().submitTopics(mChannel.id, content, path);
				}

				@Override
				protected void postInUiThread(BaseHttpResponse res) {
					super.postInUiThread(res);
					if (res == null || !res.isSuccess()) {
						Toast("发布失败，请稍后重试！");
						return;
					}
					// The repeat guard and the rate count change only after the server accepts, so
					// a failed post counts for neither.
					lastPosted = content;
					VotePrefrences.addTime("submitTopics" + mChannel.id);
					mEditView.setText("");
					mPhotoPath = null;
					mPhotoView.setImageDrawable(null);
					Toast("发布成功");
					// Quietly reloads the first page so the new topic appears; false, false means
					// no toast.
					refresh(false, false);
				}
			}.run();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The edit screen's result is handled here and never reaches ChannelPhoto.
		if (requestCode == REQ_EDIT_CHANNEL) {
			if (resultCode == RESULT_OK) {
				// A saved edit reloads the first page, which brings the new icon and theme into
				// the header.
				refresh(false, false);
			}
			return;
		}
		// Other request codes go to ChannelPhoto; a null path keeps the current picture.
		String path = mPhoto.onResult(requestCode, resultCode, data);
		if (path != null) {
			mPhotoPath = path;
			ImageLoader.setImageViewBitmap("file://" + path, mPhotoView, R.drawable.icon_default);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mPhoto.onSaveInstanceState(outState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.askdetail_btn_send:
			submitTopic();
			break;
		case R.id.askdetail_iv_photo:
			mPhoto.choose();
			break;
		case R.id.item_tv_creater:
			// The user page closes itself for the current user or an unknown creator.
			ActivityChannelUser.chat(this, mChannel.toBaseContent());
			break;
		}
	}

	@Override
	public void onActionbarRightClick() {
		// Opens the edit form with the current channel; its result comes back under
		// REQ_EDIT_CHANNEL.
		Intent intent = new Intent(this, ActivityChannelCreate.class);
		intent.putExtra(CHANNEL, mChannel);
		startActivityForResult(intent, REQ_EDIT_CHANNEL);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		// Index 0 is the channel head.
		position = index - 1;
		// List index 3 opens adapter row 2 and keeps 2 for onCountAdded; a header tap stores -1,
		// so later counts are ignored.
		if (position >= 0 && position < mAdapter.getCount()) {
			ActivityTopicDetail.showDetail(this, mAdapter.getItem(position));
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

	@Override
	public void onCountAdded(int type, String id, int count) {
		// A comment posted on the opened topic.
		if (type == CountViewModel.TOPIC_COMMENT && position >= 0 && position < mAdapter.getCount()) {
			// The event's id and count are not used; the row at the stored position takes the
			// change.
			mAdapter.getItem(position).praiseComment();
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onTopicDelete(String topic) {
		// A topic deleted from its detail screen leaves the list too.
		mAdapter.remove(topic);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the callbacks from reaching this closed screen.
		CountViewModel.getInstance().unRegisterAccountStateChangeListener(this);
		TopicViewModel.getInstance().unRegisterTopicListener(this);
	}
}

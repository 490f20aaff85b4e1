/*
 * Shows one channel, passed in the "topic" extra, as a header (creator, alias or name, creation
 * time, cover) above a pull-to-refresh list of AskItem entries, with an input bar and photo button
 * for posting a new entry. Photos go through PhotoPicker2 to a camera (request 1) or gallery
 * (request 2) result, then a crop (3 via CropImage, 4 via the system crop intent), and the chosen
 * image is kept in the picker's photo file that the send button reads. onCreate registers with
 * ContactStats, EventHub and ListenerHub and onDestroy unregisters; the hub callbacks update the
 * item at selectedPosition or remove items by id. The unsent input text is kept as a draft under
 * "topicEdit" between instances, and the static needRefresh flag makes onResume reload the list.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.cropimage.CropImage;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.manager.callback.ActionCallback;
import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.callback.ChatListener;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.event.ContactStats;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.core.ListenerHub;
import com.renrerix.marriagescoring.ui.adapter.TopicListAdapter;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.activity.timeline.UserMessageActivity;
import com.renrerix.marriagescoring.ui.model.AskItem;
import com.renrerix.marriagescoring.ui.model.ChannelInfo;
import com.renrerix.marriagescoring.ui.model.UserProfile;
import com.renrerix.marriagescoring.ui.dialog.PhotoPicker2;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.io.File;

public class TopicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ActivityCallback, ActionCallback,
		ChatListener, OnRefreshListener {

	/**
	 * Views inside the list header inflated in onCreate; they are filled by refreshHeader.
	 */
	private View headerView;
	private TextView creatorNameView;
	private TextView contentView;
	private TextView createTimeView;
	private ImageView coverImageView;

	// bottom
	EditText inputBox;

	// photo
	PhotoPicker2 photoPicker;

	PullToRefreshListView pullListView;

	ImageView photoButton;

	private int offsetStart = 0;
	private int offsetEnd = 0;

	/**
	 * Toggled by the action bar button and mirrored into the adapter; onResume resets it to false
	 * when it reloads.
	 */
	boolean editMode = false;
	Bitmap pickedBitmap;

	TopicListAdapter adapter;
	/**
	 * Static, so one flag is shared by every instance; onResume clears it and reloads only when an
	 * adapter exists.
	 */
	public static boolean needRefresh = false;
	// 话题信息
	ChannelInfo topic;

	/**
	 * Adapter index of the last tapped item (list position minus the header); onTopicEvent applies
	 * later events to this index.
	 */
	private int selectedPosition;
	// 记录发布的话题
	String lastPostedText = "";

	/**
	 * Returns null on any failure, printing the exception, so callers must null-check the result.
	 */
	private Bitmap loadBitmap(Uri uri) {
		Bitmap bitmap = null;

		try {
			bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(),
					uri);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets ctx be a non-Activity context; onCreate reads the channel back
	 * with getSerializableExtra.
	 */
	public static void start(Context ctx, ChannelInfo channel) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("topic", channel);
		intent.setClass(ctx, TopicActivity.class);
		ctx.startActivity(intent);
	}

	/**
	 * Square crop whose side is min(640, screen width): a 720 px wide screen gives 640, a 480 px
	 * one gives 480; the result returns as request 3.
	 */
	private void startCrop(Uri uri, String str) {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra("image-url", str);
		intent.putExtra("image-path", uri.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		final int height = Math.min(640, getResources()
				.getDisplayMetrics().widthPixels);
		intent.putExtra("outputX", height);
		intent.putExtra("outputY", height);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	// Loads the topic list; a load-more request on an empty list only ends the pull state
	private void loadTopics(boolean reset, boolean loadMore) {
		if (loadMore && (adapter == null || adapter.isEmpty())) {
			pullListView.onRefreshComplete();
			return;
		}

		// Only one load runs at a time; a request made while mWork is running is dropped, not
		// queued.
		if (mWork == null || !mWork.isRunning()) {
			mWork = new LoadTopicsTask(this, this, reset, loadMore)
					.start();
		}
	}

	// 刷新头布局的数据
	final void refreshHeader() {
		// The edit action stays only when the topic has a creator, a user is logged in and the two
		// ids match; every other case hides it.
		if (!TextUtils.isEmpty(topic.userId)) {
			if (!TextUtils.isEmpty(SessionManager.getUserId())) {
				if (topic.userId.equals(SessionManager.getUserId())) {
					mActionbar.setRightText("编辑");
				} else {
					hideAction();
				}
			} else {
				hideAction();
			}
		} else {
			hideAction();
		}

		creatorNameView.setText(topic.title);
		creatorNameView.setTextColor(getResources().getColor(
				isAltStyle() ? 2131230740 : 2131230739));
		// A non-empty alias is shown in place of the channel name.
		contentView.setText(TextUtils.isEmpty(topic.alias) ? topic.name : topic.alias);
		createTimeView.setText(new StringBuilder(String
				.valueOf(DateUtil.getShowTime(topic.createTime)))
				.append(" 创建").toString());

		// load channel avatar
		ImageLoader.setImageViewBitmap(
				topic.imageUrl,
				coverImageView,
				isAltStyle() ? 2130837942
						: 2130838143);
	}

	@Override
	public final void refreshUi() {
		clearState();
		initViews();

		mActionbar.setRightText("编辑");
		mActionbar.setTitle(topic.name);

		refreshAdapter();

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		// Pull-to-refresh is enabled only in the alternate style.
		pullListView.setPullEnabled(isAltStyle());
		pullListView.setBackgroundResource(isAltStyle() ? 2130837801
				: 2130837800);

		photoButton.setImageResource(isAltStyle() ? 2130837993
				: 2130837992);
	}

	@Override
	public final void onTopicEvent(int type, String args) {
		if (3 == type && adapter != null && selectedPosition >= 0
				&& selectedPosition < adapter.getCount()) {
			// update the selected item in list
			AskItem askItem = (AskItem) adapter.getItem(selectedPosition);
			askItem.applyReplyEvent();
			adapter.setItem(selectedPosition, askItem);
			adapter.notifyDataSetChanged();
		}
		if (7 == type && adapter != null && selectedPosition >= 0
				&& selectedPosition < adapter.getCount()) {
			// update the selected item in list
			AskItem askItem = (AskItem) adapter.getItem(selectedPosition);
			askItem.applyStarEvent();
			adapter.setItem(selectedPosition, askItem);
			adapter.notifyDataSetChanged();
		}
		if (4 == type && adapter != null && selectedPosition >= 0
				&& selectedPosition < adapter.getCount()) {
			// update the selected item in list
			AskItem askItem = (AskItem) adapter.getItem(selectedPosition);
			askItem.applyJoinEvent();
			adapter.setItem(selectedPosition, askItem);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public final void removeTopic(String itemId) {

		if (adapter != null) {
			TopicListAdapter adapter = this.adapter;
			for (int i = 0; i < adapter.getCount(); i++) {
				AskItem item = (AskItem) adapter.getItem(i);
				if (item.itemId.equals(itemId)) {
					adapter.removeAt(i);
					adapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

	@Override
	public final void onLoadStart() {
	}

	@Override
	public final void onLoadEnd() {
	}

	@Override
	public final void onRefresh() {
		// A pull from the top reloads from the start; a pull from the bottom asks for more.
		if (pullListView.hasPullFromTop()) {
			loadTopics(true, false);
		} else {
			loadTopics(false, true);
		}
	}

	@Override
	public final void onActionbarRightClick() {
		super.onActionbarRightClick();
		// Each tap flips edit mode, switching the adapter and the right label between edit and
		// done.
		editMode = !editMode;
		if (editMode) {
			adapter.setEditMode(true);
			mActionbar.setRightText("完成");
		} else {
			adapter.setEditMode(false);
			mActionbar.setRightText("编辑");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request codes: 1 camera capture, 2 gallery pick, 3 CropImage result, 4 system crop
		// result; super runs after all of them.
		switch (requestCode) {

		case 1:
			if (resultCode == RESULT_OK) {
				// The camera wrote into the picker's file, so that same path is both the crop
				// source and its url.
				Uri uri = Uri.fromFile(photoPicker.getPhotoFile(getApplicationContext()));
				startCrop(uri, uri.getPath());
			}
			break;
		case 2:
			if (data != null) {
				Uri uri1 = data.getData();
				try {
					// Resolves the gallery URI to a file path through the DATA column; the crop
					// output url is the picker's photo file.
					String column[] = new String[] { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(uri1, column, null, null, null);
					int columnIndex = cursor.getColumnIndexOrThrow(column[0]);
					cursor.moveToFirst();
					String path = cursor.getString(columnIndex);
					startCrop(Uri.fromFile(new File(path)), photoPicker.getPhotoFile(this)
							.getAbsolutePath());
				} catch (Exception ex1) {
					// Any failure in the lookup (for example a null cursor or missing column)
					// falls back to the system crop on the original URI, side min(320, screen
					// width), returning the bitmap inline as request 4.
					final int height = Math.min(320,
							getResources().getDisplayMetrics().widthPixels);
					Intent intent = new Intent("com.android.camera.action.CROP");
					intent.setDataAndType(uri1, "image/*");
					intent.putExtra("crop", "true");
					intent.putExtra("aspectX", 1);
					intent.putExtra("aspectY", 1);
					intent.putExtra("outputX", height);
					intent.putExtra("outputY", height);
					intent.putExtra("return-data", true);
					startActivityForResult(intent, 4);
				}
			}
			break;
		case 3:
			if (data != null) {
				Uri uri3 = data.getData();
				// The cropped image is read from the returned URI and only its thumbnail is shown
				// on the button.
				pickedBitmap = loadBitmap(uri3);
				if (pickedBitmap != null) {
					TopicActivity.this.photoButton.setImageBitmap(PhotoPicker2
							.thumbnail(pickedBitmap));
				}
			}
			break;
		case 4:
			if (data != null) {
				// The system crop returns the bitmap inline; after orientation fixing it is saved
				// to the picker file so sending finds it through getPhotoFile.
				pickedBitmap = (Bitmap) data.getParcelableExtra("data");
				pickedBitmap = photoPicker.fixOrientation(pickedBitmap);
				if (pickedBitmap != null) {
					photoButton.setImageBitmap(PhotoPicker2.thumbnail(pickedBitmap));
					photoPicker.saveBitmap(getApplicationContext(), pickedBitmap);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_avatar:
			// onCreate already creates a picker, so this only covers a missing one, named by the
			// current time.
			if (photoPicker == null) {
				photoPicker = new PhotoPicker2(this, System.currentTimeMillis()
						+ ".jpg");
			}
			photoPicker.show();
			break;

		case R.id.tv_create_name:
			// Tapping the creator opens their message screen, except when there is no creator or
			// it is the logged-in user; the channel title is used as nickname.
			if (TextUtils.isEmpty(topic.userId)
					|| topic.userId.equals(SessionManager.getUserId())) {
				break;
			}
			ChannelInfo channel = topic;
			UserProfile userProfile = new UserProfile();
			userProfile.userId = channel.userId;
			userProfile.nickname = channel.title;
			UserMessageActivity.start(TopicActivity.this, userProfile);
			break;
		case R.id.btn_send:
			// Checks run in order after the login gate: text or photo required, at most 280
			// characters after trimming, not equal to lastPostedText, then a rate limit; e.g. 281
			// characters are rejected even with a photo.
			if (LoginActivity.checkLogin(this)) {
				String msg = inputBox.getText().toString().trim();
				File file = photoPicker.getPhotoFile(getApplicationContext());
				String path = null;
				// A file of two bytes or less counts as no photo.
				if (file.exists() && file.length() > 2) {
					path = file.getAbsolutePath();
				}

				if (TextUtils.isEmpty(msg) && path == null) {
					showToast("请输入话题内容");
					return;
				}
				if (msg.length() > 280) {
					showToast("话题字数超过限制280字！");
					return;
				}
				if (!TextUtils.isEmpty(lastPostedText) && lastPostedText.equals(msg)) {
					showToast("请勿重复发布话题！");
					return;
				}
				// The rate-limit key includes the channel id, so each channel is limited
				// separately.
				if (VotePrefrences.isTimeUp3In15Minute("submitTopics" + topic.id)) {
					showToast("发布太频繁，请稍后尝试！");
				} else {
					new SubmitTopicTask(this, this, msg, path).start();
				}
			}
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(2130903122);
		initActionbar();
		topic = (ChannelInfo) getIntent().getSerializableExtra("topic");

		// Without a topic extra the activity finishes before any view setup; onDestroy null-checks
		// inputBox for this path.
		if (this.topic == null) {
			finish();
			return;
		}

		photoPicker = new PhotoPicker2(TopicActivity.this, System.currentTimeMillis()
				+ ".jpg");

		// ask msg send action
		inputBox = (EditText) findViewById(R.id.input_box);
		inputBox.setHint("请输入话题内容");

		// Restores the draft that onDestroy saved under the same key.
		String saveTopic = (String) FilePrefrences.getObject("topicEdit");
		if (!TextUtils.isEmpty(saveTopic)) {
			inputBox.setText(saveTopic);
		}

		pullListView = (PullToRefreshListView) findViewById(R.id.list_container);
		contentList = (ListView) pullListView.getRefreshableView();
		pullListView.setOnRefreshListener(this);
		contentList.setOnItemClickListener(this);

		// header view
		this.headerView = LayoutInflater.from(this).inflate(
				2130903146, null);
		creatorNameView = (TextView) headerView.findViewById(R.id.tv_create_name);
		contentView = (TextView) headerView.findViewById(R.id.tv_ask_content);
		createTimeView = (TextView) headerView.findViewById(R.id.tv_create_time);
		coverImageView = (ImageView) headerView.findViewById(R.id.img_ask_image);
		// The header becomes list position 0, which is why onItemClick subtracts one.
		contentList.addHeaderView(headerView);

		headerView.setOnClickListener(new HeaderClickListener(this));

		findViewById(R.id.btn_send).setOnClickListener(this);

		photoButton = (ImageView) this.findViewById(R.id.img_avatar);
		photoButton.setOnClickListener(this);

		// The header and first list load start before refreshUi; refreshHeader runs last using the
		// topic from the intent.
		new LoadHeaderTask(this, this).start();
		loadTopics(false, false);
		refreshUi();

		// Each registration is paired with an unregister in onDestroy.
		ContactStats.getInstance().register(this);
		EventHub.getInstance().register(this);
		ListenerHub.getInstance().register(this);

		creatorNameView.setOnClickListener(this);

		refreshHeader();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ContactStats.getInstance().unregister(this);
		EventHub.getInstance().unregister(this);
		ListenerHub.getInstance().unregister(this);

		if (inputBox != null) {
			// The draft is saved even when empty, replacing any earlier draft.
			FilePrefrences.saveObject("topicEdit", inputBox.getText().toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header and is ignored; a real item is marked read, its index kept for
		// later events, and its detail screen opened.
		if (position > 0) {
			selectedPosition = position - 1;
			AskItem topicItem = (AskItem) adapter.getItem(selectedPosition);
			topicItem.markRead();
			adapter.setItem(selectedPosition, topicItem);
			adapter.notifyDataSetChanged();
			TopicDetailActivity.start(this, topicItem);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is consumed once: edit mode is left, the header redrawn and the list reloaded
		// from the start.
		if (needRefresh && adapter != null) {
			needRefresh = false;
			adapter.setEditMode(false);
			editMode = false;
			refreshHeader();
			loadTopics(true, false);
		}
	}
}

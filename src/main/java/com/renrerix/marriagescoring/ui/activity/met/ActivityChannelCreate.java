/*
 * Builds the create-or-edit form from the intent: a null channel extra means create; otherwise the
 * fields are prefilled and the name is locked. A tap on the picture asks ChannelPhoto to choose
 * one, and onActivityResult takes the chosen path back and previews it. ChannelPhoto's state is
 * carried across recreation through the saved bundle. The action-bar button validates the input
 * and runs a single Work that calls the create or edit endpoint and returns the result to the
 * caller.
 */
package com.renrerix.marriagescoring.ui.activity.met;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._ChannelCreate;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.model.Channel;

import java.util.Calendar;

/**
 * 创建频道: name, theme and picture of a new channel. Started with a "channel" extra it edits that
 * channel's theme and picture instead, and the name stays. Both end with RESULT_OK; a new channel
 * returns its id as "ChannelId".
 */
public class ActivityChannelCreate extends BaseActivity implements View.OnClickListener {

	private EditText mNameView;
	private EditText mThemesView;
	private ImageView mIconView;
	/**
	 * Gets the saved bundle in onCreate and writes to it in onSaveInstanceState, so its state
	 * spans activity recreation.
	 */
	private ChannelPhoto mPhoto;
	/**
	 * Local path of the newly chosen picture; null until one is chosen, and passed unchanged to
	 * the create or edit call.
	 */
	private String mIconPath;
	/**
	 * Non-null only when editing; it decides which checks run and which endpoint is called.
	 */
	private Channel mChannel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_channel_create);
		super.initActionbar();
		mNameView = (EditText) findViewById(R.id.channel_et_name);
		mThemesView = (EditText) findViewById(R.id.channel_et_themes);
		mIconView = (ImageView) findViewById(R.id.channel_iv_icon);
		mIconView.setOnClickListener(this);
		mPhoto = new ChannelPhoto(this, savedInstanceState);
		mChannel = (Channel) getIntent().getSerializableExtra("channel");
		if (mChannel != null) {
			mActionbar.setTitle("编辑频道");
			mNameView.setText(mChannel.name);
			mNameView.setEnabled(false);
			mThemesView.setText(mChannel.themes);
			// Shows the channel's current icon, with the default drawable as placeholder.
			ImageLoader.setImageViewBitmap(mChannel.icon, mIconView, R.drawable.ic_channel_left_default);
		}
	}

	@Override
	public void onClick(View v) {
		// Only mIconView has this listener, so every click means choose a picture.
		mPhoto.choose();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = mPhoto.onResult(requestCode, resultCode, data);
		// A null path leaves the current picture and mIconPath unchanged.
		if (path != null) {
			mIconPath = path;
			ImageLoader.setImageViewBitmap("file://" + path, mIconView, R.drawable.ic_channel_left_default);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mPhoto.onSaveInstanceState(outState);
	}

	@Override
	public void onActionbarRightClick() {
		// Both texts are trimmed, so lengths count without outer spaces: "  ab  " has length 2 and
		// fails the 3 to 15 rule.
		final String name = mNameView.getText().toString().trim();
		final String themes = mThemesView.getText().toString().trim();
		// The name and the picture are checked only for a new channel; an edit keeps both when
		// no new picture is chosen.
		if (mChannel == null && (name.length() < 3 || name.length() > 15)) {
			Toast("频道名称只能输入3—15字！");
		} else if (themes.length() < 3 || themes.length() > 50) {
			Toast("频道主题只能输入3—50字！");
		} else if (mChannel == null && mIconPath == null) {
			Toast("请选择频道图片！");
		} else if (mWork != null && mWork.isRunning()) {
			Toast("正在提交，请勿重复操作！");
		} else {
			mWork = new Work<BaseHttpResponse>() {
				@Override
				protected BaseHttpResponse loadInThread() {
					// Create sends name, picture path and theme; edit sends the channel id in
					// place of the name.
					if (mChannel == null) {
						return HttpProccess.getChannelHttpProccess().submitChannelTwoPointFour(name, mIconPath, themes);
					}
					return HttpProccess.getTopicHttpProccess().editChannelThemes(mChannel.id, mIconPath, themes);
				}

				@Override
				protected void postInUiThread(BaseHttpResponse res) {
					super.postInUiThread(res);
					// Any failure keeps the form open with the server's message or a generic retry
					// text.
					if (res == null || !res.isSuccess()) {
						Toast(res == null || TextUtils.isEmpty(res.message) ? "提交失败，请稍后重试！" : res.message);
						return;
					}
					Intent data = new Intent();
					// The publish time and ChannelId are set only when the reply is a
					// _ChannelCreate.
					if (res instanceof _ChannelCreate) {
						// Starts the one-channel-a-day limit that FragmentMainMet checks with
						// canPublish.
						VotePrefrences.setPublishTime(DateUtil.formatCalendar(Calendar.getInstance()));
						data.putExtra("ChannelId", ((_ChannelCreate) res).channelId);
					}
					// An edit returns an empty Intent with RESULT_OK, which ActivityTopic reads
					// under REQ_EDIT_CHANNEL to reload the channel.
					setResult(RESULT_OK, data);
					finish();
				}
			}.run();
		}
	}
}

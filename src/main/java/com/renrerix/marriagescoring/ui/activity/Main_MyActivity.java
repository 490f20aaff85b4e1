package com.renrerix.marriagescoring.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.callback.BackPressCallback;
import com.renrerix.marriagescoring.manager.callback.TopicListener;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.core.AccountManager;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.core.SettingsManager;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.activity.my.RecommendAppActivity;
import com.renrerix.marriagescoring.ui.activity.my.SetActivity;
import com.renrerix.marriagescoring.ui.activity.my.TimelineActivity;
import com.renrerix.marriagescoring.ui.activity.my.UserInfoActivity;
import com.renrerix.marriagescoring.ui.dialog.PhotoPicker2;

/**
 * My tab: avatar, nickname, unread badge and links to profile, messages, recommendations and
 * settings.
 */
public class Main_MyActivity extends BaseActivity implements View.OnClickListener, ActivityCallback,
		TopicListener, BackPressCallback
{
	private TextView messageBadge;

	private ImageView avatarView;
	private TextView nameText;
	/**
	 * Empty, so the recommendation row is never hidden in the shown code.
	 */
	String[] reviewChannels = new String[0];

	@Override
	public final void onDataRefreshed()
	{
		initActionbar();
		setTitle(R.string.main_tab_my);
		checkMyBackgroundById(R.id.my_group_message_layout);
		checkMyBackgroundById(R.id.my_recommend_layout);
		checkMyBackgroundById(R.id.my_settings_layout);
		checkMyBackgroundById(R.id.user_info_layout);
		ImageLoader.setImageViewBitmap(SessionManager.getAvatarUrl(), avatarView,
				isAltStyle() ? R.drawable.me_img_default_nightmode : R.drawable.default_boy, true);

		// Logged-out users see a fixed label instead of a nickname.
		if (!SessionManager.isLoggedIn())
			nameText.setText("未登录");
		else
			nameText.setText(SessionManager.getNickname());
	}

	@Override
	public final void onCountChanged(int count)
	{
	}

	@Override
	public final void onUnreadCountChanged(int count)
	{
		messageBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public final void onUserProfileChanged()
	{
		nameText.setText(SessionManager.getNickname());
	}

	@Override
	public final void onDialogEvent(int type, Object... data)
	{
		// Type 0 carries a new nickname in data[0]; type 6 opens the avatar picker. Other types
		// are ignored.
		switch (type)
		{
		case 0:
			nameText.setText(data[0].toString());
			break;
		case 6:
			PhotoPicker2 picker = new PhotoPicker2(this);
			picker.pickAvatar(this, avatarView, isAltStyle() ? R.drawable.me_img_nightmode_avatar
					: R.drawable.default_girl);
			break;
		}
	}

	@Override
	public final void onSessionReset()
	{
	}

	@Override
	public void onClick(View v)
	{
		Intent i;
		switch (v.getId())
		{
		case R.id.user_info_layout:
			// Profile and messages first require login; recommendations and settings do not.
			if (LoginActivity.checkLogin(this))
			{
				i = new Intent(this, UserInfoActivity.class);
				startActivity(i);
			}
			break;
		case R.id.my_group_message_layout:
			if (LoginActivity.checkLogin(this))
			{
				i = new Intent(this, TimelineActivity.class);
				startActivity(i);
			}
			break;
		case R.id.my_recommend_layout:
			i = new Intent(this, RecommendAppActivity.class);
			startActivity(i);
			break;
		case R.id.my_settings_layout:
			i = new Intent(this, SetActivity.class);
			startActivity(i);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_my);
		messageBadge = (TextView) findViewById(R.id.message_badge);
		avatarView = (ImageView) findViewById(R.id.user_icon_image);
		nameText = (TextView) findViewById(R.id.user_name_text);
		String channel = MarryApplication.getChannel(this);
		for (String review : reviewChannels)
		{
			if (channel.equals(review))
			{
				findViewById(R.id.my_recommend_layout).setVisibility(View.GONE);
				findViewById(R.id.my_recommend_line).setVisibility(View.GONE);
			}
		}
		findViewById(R.id.my_recommend_layout).setOnClickListener(this);
		findViewById(R.id.my_settings_layout).setOnClickListener(this);
		findViewById(R.id.user_info_layout).setOnClickListener(this);
		findViewById(R.id.my_group_message_layout).setOnClickListener(this);
		// The badge is set from the current count now; later changes arrive through
		// onUnreadCountChanged.
		messageBadge.setVisibility(SettingsManager.getInstance().getMessageCount() > 0 ? View.VISIBLE : View.GONE);
		SettingsManager.getInstance().register(this);
		AccountManager.getInstance().register(this);
		EventHub.getInstance().register(this);
		// Runs after all views are found, since it writes to avatarView and nameText.
		onDataRefreshed();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		AccountManager.getInstance().unregister(this);
		SettingsManager.getInstance().unregister(this);
		EventHub.getInstance().unregister(this);
	}
}

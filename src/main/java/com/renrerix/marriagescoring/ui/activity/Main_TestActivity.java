/*
 * Runs the test tab: a banner gallery that scrolls by itself, where a tapped position, taken
 * modulo the number of real pictures, picks the feature activity to start, plus two custom views
 * that open tests through their listeners. `showDialog` opens a role picker preset to the current
 * role, and `changeRole` either warns that the role is unchanged or starts a `RoleChangeTask`.
 * `refreshMainView` rewrites the main view's subtitle for the role. Gallery scrolling starts in
 * `onCreate` and `onResume` and stops in `onPause` and `onDestroy`; `EventHub` registration
 * follows `onCreate` and `onDestroy`.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.UniqueIdUtils;
import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.data.RetestHistory;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.http.response._IndexPictureItem;
import com.renrerix.marriagescoring.ui.adapter.GalleryAdapter;
import com.renrerix.marriagescoring.ui.activity.coin.CoinHistoryActivity;
import com.renrerix.marriagescoring.ui.activity.grabmoney.HappyListActivity;
import com.renrerix.marriagescoring.ui.activity.lonely.LoneListActivity;
import com.renrerix.marriagescoring.ui.activity.social.HelpChoiceActivity;
import com.renrerix.marriagescoring.ui.activity.test.EvaluationActivity;
import com.renrerix.marriagescoring.ui.activity.test.RaffleActivity;
import com.renrerix.marriagescoring.ui.activity.test.RankActivity;
import com.renrerix.marriagescoring.ui.dialog.DialogChoose;
import com.renrerix.marriagescoring.ui.model.EvaluationLocal;
import com.renrerix.marriagescoring.ui.model.InterestTestData;
import com.renrerix.marriagescoring.ui.view.TestItemView;
import com.renrerix.marriagescoring.ui.view.TestMainView;
import com.renrerix.marriagescoring.ui.view.gallery.IndicatorScrollGallery;

import java.util.ArrayList;
import java.util.List;

public class Main_TestActivity extends FragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ActivityCallback
{
	private IndicatorScrollGallery galleryView;
	boolean firstLoad = true;

	/**
	 * Six banners; position modulo 6 reaches cases 0 to 5 in `onItemClick`.
	 */
	private int[] bannerPictures = new int[] { R.drawable.app_placeholder_960x270_1,
			R.drawable.app_placeholder_960x270_2, R.drawable.app_placeholder_960x270_3,
			R.drawable.app_placeholder_960x270_4, R.drawable.app_placeholder_960x270_5,
			R.drawable.app_placeholder_960x270_6 };

	/**
	 * The seventh banner makes case 6 reachable; this set is used only for the one channel checked
	 * in `onCreate`.
	 */
	private int[] bannerPicturesExtra = new int[] { R.drawable.app_placeholder_960x270_1,
			R.drawable.app_placeholder_960x270_2, R.drawable.app_placeholder_960x270_3,
			R.drawable.app_placeholder_960x270_4, R.drawable.app_placeholder_960x270_5,
			R.drawable.app_placeholder_960x270_6, R.drawable.app_placeholder_960x270_7 };
	/**
	 * Read once when the instance is created; `changeRole` reads it again and replaces it if it is
	 * empty.
	 */
	String roleName = SessionManager.getUserId();

	TestItemView itemView;

	TestMainView mainView;

	GalleryAdapter pictureAdapter;

	// Without a stored user id, device id plus timestamp is used
	static void changeRole(Main_TestActivity activity, int role)
	{
		// Choosing the current role only shows a toast and starts no task.
		if (role == SessionManager.getRole())
		{
			activity.showToast("当前已经是该角色");
		}
		else
		{
			activity.roleName = SessionManager.getUserId();
			activity.roleName = TextUtils.isEmpty(activity.roleName)
					? String.valueOf(UniqueIdUtils.getDeviceId(activity)) + System.currentTimeMillis()
					: activity.roleName;
			new RoleChangeTask(activity, activity, role).start();
		}
	}

	static void refreshMainView(Main_TestActivity activity)
	{
		// The doubled backslash in Java source yields a single backslash between the words;
		// married roles get a different word list.
		activity.mainView.setContent("情感测试",
				RoleType.isMarrage(SessionManager.getRole()) ? "暧昧\\出轨\\小三" : "暧昧\\备胎\\出轨");
		activity.mainView.invalidate();
	}

	@Override
	public final void onDataRefreshed()
	{
		initActionbar();
		mActionbar.setTitle(R.string.main_tab_test);
		setLeftButton(R.id.home_listtab_button);
		setRightIcon(isAltStyle() ? R.drawable.home_day_night_model_icon_night
				: R.drawable.home_day_night_model_icon_day);

		ImageView arrow = (ImageView) findViewById(R.id.arrow_image);
		arrow.setImageResource(isAltStyle() ? R.drawable.home_arrow_red : R.drawable.home_arrow_blue);

		itemView.setColor(getResources().getColor(
				isAltStyle() ? R.color.crisis_color : R.color.happy_color));
		itemView.invalidate();

		mainView.setColor(getResources().getColor(isAltStyle() ? R.color.crisis_color : R.color.happy_color));
		mainView.invalidate();

		if (pictureAdapter != null)
			pictureAdapter.notifyDataSetChanged();
	}

	@Override
	public final void onUserProfileChanged()
	{
	}

	@Override
	public final void onSessionReset()
	{
	}

	@Override
	protected final void showDialog()
	{
		super.showDialog();
		// Maps dialog rows to role codes: 4, 0, 2 in the normal style and 5, 1, 3 in the alternate
		// style. Example: role 2 in the normal style gives `defaultIndex` 2; a role not in the
		// list leaves it at 0.
		int[] classData = { 4, 0, 2 };
		int defaultIndex = 0;
		int purpose = SessionManager.getRole();
		if (isAltStyle())
		{
			classData = new int[] { 5, 1, 3 };
		}
		int i = 0;
		while (i < 3)
		{
			if (classData[i] == purpose)
			{
				defaultIndex = i;
				break;
			}
			i++;
		}

		DialogChoose rd = new RoleOptionDialog(this, this, defaultIndex);
		rd.setCallBack(new RoleSelectListener(this));
		rd.show();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		default:
			break;
		}
	}

	RoleOptionDialog roleDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_test);
		String channel = MarryApplication.getChannel(this);
		galleryView = (IndicatorScrollGallery) findViewById(R.id.advertise_gallery);
		galleryView.setVisibility(View.VISIBLE);
		FrameLayout galleryLayout = (FrameLayout) findViewById(R.id.gallery_layout);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) galleryLayout.getLayoutParams();
		// Sets the gallery height to 95% of a third of the screen height; for example, 1920 px
		// gives (int)(1920 * 0.95 / 3) = 608.
		lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.95F / 3);
		galleryLayout.requestLayout();
		galleryView.setOnItemClickListener(this);
		List<_IndexPictureItem> pictureItems = new ArrayList<_IndexPictureItem>();
		// Assumes `getChannel` returns a non-null string, since `equals` is called on it.
		int[] pics = channel.equals("nearme") ? bannerPicturesExtra : bannerPictures;
		for (int pic : pics)
		{
			_IndexPictureItem item = new _IndexPictureItem();
			item.indexPictureResource = pic;
			pictureItems.add(item);
		}
		pictureAdapter = new GalleryAdapter(this, pictureItems);
		galleryView.setAdapter(pictureAdapter);
		// Starts the banner's automatic scrolling.
		galleryView.startScroll();
		galleryView.setOnItemSelectListener(new GalleryListener(this));
		itemView = (TestItemView) findViewById(R.id.test_item_view);
		itemView.setMulContent("更多", "测试");
		itemView.setTextSize(16);
		itemView.setOnClickListener(new TestItemClickListener(this));
		mainView = (TestMainView) findViewById(R.id.test_main_view);
		// Uses the same subtitle rule as `refreshMainView`, so the first display matches later
		// refreshes.
		mainView.setContent("情感测试",
				RoleType.isMarrage(SessionManager.getRole()) ? "暧昧\\出轨\\小三" : "暧昧\\备胎\\出轨");
		mainView.setOnClickListener(new TestMainClickListener(this));
		// Must come after `itemView`, `mainView` and `pictureAdapter` are assigned, because
		// `onDataRefreshed` uses them.
		onDataRefreshed();
		EventHub.getInstance().register(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventHub.getInstance().unregister(this);
		if (galleryView != null)
		{
			galleryView.stopScroll();
			galleryView.removeAllViews();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			Intent intent;
			// Gallery positions can go past the real count, and the modulo maps them back; with 6
			// pictures, position 13 gives 1, which starts the ask screen. A real count of 0 throws
			// `ArithmeticException`, which the catch swallows, so the tap does nothing.
			switch (position % pictureAdapter.getRealCount())
			{
			case 0:
				intent = new Intent(this, HappyListActivity.class);
				startActivity(intent);
				break;
			case 1:
				intent = new Intent(this, Main_AskActivity.class);
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(this, LoneListActivity.class);
				startActivity(intent);
				break;
			case 3:
				// Singles need the interest test before the ranking; others need the initial
				// evaluation. Without it, the test starts and a toast explains why.
				if (RoleType.isSingle())
				{
					if (SessionManager.isMeetTested())
					{
						intent = new Intent(this, RankActivity.class);
						startActivity(intent);
					}
					else
					{
						EvaluationActivity.start(this, InterestTestData.tests[SessionManager.getRole()][0]);
						showToast("请先进行艳遇测试");
					}
				}
				else if (RetestHistory.hasDoneFirstEvaluation())
				{
					intent = new Intent(this, RankActivity.class);
					startActivity(intent);
				}
				else
				{
					EvaluationActivity.start(this, EvaluationLocal.EVALUATIONS[SessionManager.getRole()]);
					showToast("请先进行情感初评");
				}
				break;
			case 4:
				intent = new Intent(this, HelpChoiceActivity.class);
				startActivity(intent);
				break;
			case 5:
				intent = new Intent(this, CoinHistoryActivity.class);
				startActivity(intent);
				break;
			// Reached only when the seven-picture set is in use.
			case 6:
				intent = new Intent(this, RaffleActivity.class);
				startActivity(intent);
				break;
			}
		}
		catch (Exception e)
		{
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Stops scrolling while the screen is not in the foreground; `onResume` starts it again.
		if (galleryView != null)
			galleryView.stopScroll();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (galleryView != null)
			galleryView.startScroll();
	}
}

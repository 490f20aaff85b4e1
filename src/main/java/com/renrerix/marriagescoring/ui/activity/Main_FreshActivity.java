/*
 * Shows the daily fresh-test screen: `loadFreshData` starts a `FreshLoadTask` unless one is
 * already running, and `showFresh` fills the scores, day counters, chart and mood views from a
 * `_Fresh` result. `testState`, `residueTimes`, `lastTotalDays` and the `calendar` load stamp
 * carry state between loads. `onResume` reloads after a failed load, when the static `needRefresh`
 * flag is set, or when the day has changed since the stamp. The right button opens the test only
 * while attempts remain. `EventHub` and a date-changed broadcast receiver are registered in
 * `onCreate` and released in `onDestroy`.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.data.TipPrefs;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.http.response._Fresh;
import com.renrerix.marriagescoring.manager.http.response._FreshInfo;
import com.renrerix.marriagescoring.manager.http.response._FreshMood;
import com.renrerix.marriagescoring.ui.activity.fresh.FreshTestActivity;
import com.renrerix.marriagescoring.ui.dialog.FreshHeartTipDialog;
import com.renrerix.marriagescoring.ui.dialog.ShareDialog;
import com.renrerix.marriagescoring.ui.view.CharView;
import com.renrerix.marriagescoring.ui.view.GifView;

import java.util.Calendar;

public class Main_FreshActivity extends BaseActivity implements View.OnClickListener, ActivityCallback
{
	TextView continuationDaysText;
	TextView totalDaysText;
	/**
	 * Indexed by `_FreshMood.getIconPosition()`, so valid icon positions are 0 to 13.
	 */
	static final int[] moodIcons = new int[]{
		R.drawable.mood_0, R.drawable.mood_1, R.drawable.mood_2, R.drawable.mood_3,
		R.drawable.mood_4, R.drawable.mood_5, R.drawable.mood_6, R.drawable.mood_7,
		R.drawable.mood_8, R.drawable.mood_9, R.drawable.mood_10, R.drawable.mood_11,
		R.drawable.mood_12, R.drawable.mood_13
	};
	ImageView moodImage;
	TextView commentText;
	ImageView dayImageFirst;
	ImageView dayImageSecond;
	CharView chartView;
	String happinessScore;
	String crisisScore;

	private ImageView dayMarkImage;

	private Calendar calendar;

	/**
	 * While this stays -1, `showFresh` picks a gif resource ahead of time when the total reaches 6
	 * or 13 days.
	 */
	int lastMilestone = -1;

	private final BroadcastReceiver dateChangedReceiver = new DateChangedReceiver(this);

	// Shows the loaded fresh data; a null result marks the load as failed
	static void showFresh(Main_FreshActivity activity, _Fresh fresh)
	{
		if (fresh != null)
		{
			// 1 marks a successful load; the null branch sets 0 so that `onResume` retries.
			activity.testState = 1;
			activity.residueTimes = fresh.getResidueTime();
			int totalDays = fresh.getFreshTotalDays();
			if (activity.lastMilestone == -1)
			{
				if (totalDays == 6)
					activity.gifView.setResource(2131034114);
				else if (totalDays == 13)
					activity.gifView.setResource(2131034112);
			}
			// The gif is shown only when the total steps from 6 to 7 between two loads in this
			// instance. `lastTotalDays` starts at 0, so the first load never triggers it;
			// `scheduleRefresh` then posts a task 3 s later.
			if (totalDays == 7 && activity.lastTotalDays == 6)
			{
				activity.gifView.setVisibility(View.VISIBLE);
				activity.gifView.requestLayout();
				activity.scheduleRefresh();
			}
			if (totalDays == 14 && activity.lastTotalDays == 13)
			{
				activity.gifView.setVisibility(View.VISIBLE);
				activity.gifView.requestLayout();
				activity.scheduleRefresh();
			}
			// Saved so the next load can detect the step across a milestone.
			activity.lastTotalDays = fresh.getFreshTotalDays();
			activity.happinessScore = fresh.happinessScore;
			activity.crisisScore = fresh.crisisScore;
			activity.showScores(activity.happinessScore, activity.crisisScore);
			activity.continuationDaysText.setText(fresh.freshContionuationDays);
			activity.totalDaysText.setText(fresh.freshTotalDays);
			try
			{
				// `freshTotalDays` is a string; if parsing fails, the empty catch leaves both day
				// images as they were. Example: 3 days gives icons 3 and 0; 10 days gives 7 and 3;
				// 14 or more gives 7 and 7.
				int days = Integer.parseInt(fresh.freshTotalDays);
				activity.dayImageFirst.setImageResource(days >= 7 ? activity.dayIcons[7] : activity.dayIcons[days % 7]);
				activity.dayImageSecond.setImageResource(days >= 14 ? activity.dayIcons[7]
						: days <= 7 ? activity.dayIcons[0] : activity.dayIcons[days % 7]);
			}
			catch (Exception e)
			{
			}
			// Scores arrive newest first; the chart takes them oldest first
			float[] scores = new float[fresh.freshInfo.size()];
			for (int i = fresh.freshInfo.size() - 1; i >= 0; i--)
			{
				_FreshInfo info = (_FreshInfo) fresh.freshInfo.get(i);
				// With 3 entries, i=2 writes slot 0 and i=0 writes slot 2.
				scores[scores.length - i - 1] = info.getScore();
			}
			activity.chartView.setScores(scores);
			activity.chartView.setTotalDays(fresh.freshTotalDays);
			_FreshMood mood = fresh.mood;
			// An icon position outside 0 to 13 throws here, because this part is not inside a try
			// block.
			activity.moodImage.setImageResource(moodIcons[mood.getIconPosition()]);
			activity.commentText.setText(mood.comment);
			return;
		}
		activity.testState = 0;
	}

	private void showScores(String happiness, String crisis)
	{
		// Both score spans use the same color, which depends on the style; the color int is
		// inserted as a decimal number.
		String str = "<html><body>今日<font color=\"" + getResources().getColor(isAltStyle() ? R.color.crisis_color : R.color.happy_color) + "\">" + happiness + "</font>分计入幸福指数" +
			"    \t<font color=\"" + getResources().getColor(isAltStyle() ? R.color.crisis_color : R.color.happy_color) + "\">" +
			crisis + "</font>分计入危机指数</body></html>";
		scoreText.setText(Html.fromHtml(str));
	}

	/**
	 * -1 means no load has finished yet, 0 means the last load failed, and 1 means it succeeded.
	 */
	int testState = -1;
	/**
	 * Stays 3 until a load replaces it; 0 blocks the test button with a toast.
	 */
	int residueTimes = 3;

	final int[] dayIcons = new int[]{
		R.drawable.fresh_day_0, R.drawable.fresh_day_1, R.drawable.fresh_day_2, R.drawable.fresh_day_3,
		R.drawable.fresh_day_4, R.drawable.fresh_day_5, R.drawable.fresh_day_6, R.drawable.fresh_day_7
	};

	final void loadFreshData()
	{
		// Stamps the load time for the day comparison in `onResume`. A task that is already
		// running is not restarted, which prevents overlapping loads.
		calendar = (Calendar) Calendar.getInstance().clone();
		if (mWork == null || !mWork.isRunning())
			mWork = new FreshLoadTask(this, this).start();
	}

	int lastTotalDays = 0;

	/**
	 * Static, so another screen can request a reload; `onResume` clears it after reloading.
	 */
	public static boolean needRefresh = false;

	@Override
	public final void onDataRefreshed()
	{
		initActionbar();
		mActionbar.setTitle(R.string.main_tab_fresh);
		setLeftButton(R.id.common_tip_button);
		setRightButton(R.id.common_right_button);
		if (isAltStyle())
		{
			continuationDaysText.setTextColor(getResources().getColor(R.color.happy_color));
			totalDaysText.setTextColor(getResources().getColor(R.color.crisis_color));
		}
		chartView.setNightMode(isAltStyle());
		dayMarkImage.setImageResource(isAltStyle() ? R.drawable.fresh_crisis_mark : R.drawable.fresh_happy_mark);
		showScores(happinessScore, crisisScore);
		// Every style or data refresh also triggers a reload.
		loadFreshData();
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
		String msg = "逼格太低的就不要来了，不想把控自己情感状态的也不要来了，美活只与掌控自己情感的人为伍";
		String url = "http://www.share.example/";
		ShareDialog sd = new ShareDialog(this);
		sd.share(msg, url);
	}

	final void scheduleRefresh()
	{
		// The `Handler` is tied to the calling thread's looper, which is the main thread here; the
		// delay is 3000 ms.
		new Handler().postDelayed(new ScheduleRefreshTask(this), 3 * 1000);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.common_left_button:
			FreshHeartTipDialog hintDialog = new FreshHeartTipDialog(this);
			hintDialog.show();
			// Persists that the tip was seen, so the divider starts hidden the next time the
			// screen is created.
			TipPrefs.markTipShown();
			hintDivider.setVisibility(View.GONE);
			break;
		case R.id.common_right_button:
			if (residueTimes == 0)
				showToast("今日鲜活测试次数已经到达上限，明日再来测试吧！");
			else
			{
				Intent intent = new Intent(this, FreshTestActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	private TextView scoreText;
	private View hintDivider;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_fresh);
		initActionbar();
		calendar = (Calendar) Calendar.getInstance().clone();
		moodImage = (ImageView) findViewById(R.id.mood_image);
		commentText = (TextView) findViewById(R.id.mood_text);
		dayImageFirst = (ImageView) findViewById(R.id.day_image_first);
		dayImageSecond = (ImageView) findViewById(R.id.day_image_second);
		dayMarkImage = (ImageView) findViewById(R.id.day_mark_image);
		scoreText = (TextView) findViewById(R.id.score_text);
		continuationDaysText = (TextView) findViewById(R.id.continuation_days_text);
		totalDaysText = (TextView) findViewById(R.id.total_days_text);
		findViewById(R.id.common_right_button).setOnClickListener(this);
		findViewById(R.id.common_left_button).setOnClickListener(this);
		dayMarkImage.setOnClickListener(this);
		hintDivider = findViewById(R.id.hint_divider);
		hintDivider.setVisibility(TipPrefs.isTipShown() ? View.GONE : View.VISIBLE);
		gifView = (GifView)findViewById(R.id.fresh_gif);
		// All views must be assigned before the `onDataRefreshed` call below, which uses
		// `chartView`, `dayMarkImage` and the text views.
		gifView.init();
		chartView = (CharView) findViewById(R.id.chart_view);
		onDataRefreshed();
		EventHub.getInstance().register(this);

		// Date changes are delivered to `dateChangedReceiver` until `onDestroy` unregisters it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_DATE_CHANGED);
		registerReceiver(dateChangedReceiver, filter);
	}

	GifView gifView;

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventHub.getInstance().unregister(this);
		unregisterReceiver(dateChangedReceiver);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Example: if `calendar` was stamped yesterday, the days-between result is nonzero, so the
		// scores show "0.00" placeholders and a reload starts.
		if (testState == 0 || needRefresh || DateUtil.get2CalendarDaysBetween(calendar, Calendar.getInstance()) != 0)
		{
			showScores("0.00", "0.00");
			loadFreshData();
			needRefresh = false;
		}
	}
}

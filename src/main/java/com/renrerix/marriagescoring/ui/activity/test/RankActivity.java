/*
 * Shows the happiness and crisis rankings or, for singles, the affair and charm rankings, chosen
 * by the test type passed to start. onCreate reads that type, binds the views, labels the test
 * button and registers with three event managers, which onDestroy undoes. setupViews picks tab
 * names, title and the first tab. onTabChecked shows a cached chart from FilePrefrences and sets
 * the labels. It then renders the rank user and list already held for that tab, or starts a
 * RankRefreshTask. Result codes 1 to 3 chain a camera or gallery photo through a square crop into
 * a saved image.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.callback.BackPressCallback;
import com.renrerix.marriagescoring.manager.callback.RefreshCallback;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.core.AccountManager;
import com.renrerix.marriagescoring.manager.state.ActivityStateManager;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.core.EventRegistry;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.response._RankUser;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.MainActivity;
import com.renrerix.marriagescoring.ui.dialog.PicDialog;
import com.renrerix.marriagescoring.ui.dialog.ShareDialog;
import com.renrerix.marriagescoring.ui.model.InterestTestData;
import com.renrerix.marriagescoring.ui.view.RankCharView;
import com.renrerix.marriagescoring.ui.view.RankEntry;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends BaseActivity implements OnClickListener, ActivityCallback, RefreshCallback, BackPressCallback {
	private static String extraKey = "key";
	
	Bitmap cropBitmap;

	/**
	 * Per-tab rank data; when a tab's user and list are both set, onTabChecked renders them
	 * without starting a task.
	 */
	_RankUser happinessRankUser;
	_RankUser crisisRankUser;
	
	List happinessList;
	List crisisList;

	RankCharView rankChart;
	
	private TextView titleView, scoreLabelView;
	TextView rateView, scoreView;
	private ImageView iconView;

	PicDialog imageHelper;

	/**
	 * Test type from the launching intent, -1 when absent; it picks titles, tabs, cache keys and
	 * the test button's target.
	 */
	int testType = -1;

	/**
	 * Crop edge in pixels, computed once by getCropSize; -1 means not yet computed.
	 */
	int cropSize = -1;

	private static String formatPercentPrecise(String text) {
		try {
			// Turns a fraction into a percent truncated to two decimals: "0.123456" gives 1234,
			// then "12.34". Text that does not parse is returned unchanged.
			int value = (int) (Double.parseDouble(text) * 10000);
			text = value * 1.0 / 100 + "";
		} catch (Exception e) {

		}
		return text;
	}
	
	static String formatPercent(String text) {
		try {
			// Truncates to two decimals, not rounding: "85.678" gives 8567, then "85.67"; "85"
			// gives "85.0". Text that does not parse is returned as given.
			int value = (int) (Double.parseDouble(text) * 100);
			text = value * 1.0 / 100 + "";
		} catch (Exception e) {

		}
		return text;
	}

	// 输出排名列表中每一项的标签
	static List logRankEntries(List list) {
		new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			// Each element must be a RankEntry or the cast throws; the list itself is returned
			// unchanged.
			System.out.println(i + ">>" + ((RankEntry) list.get(i)).label);
		}
		return list;
	}

	/** Singles rank by the affair (艳遇) and charm (魅力) tests instead of the evaluation. */
	boolean isInterestMode() {
		return RoleType.isSingle();
	}

	/** The share bar shares the rankings as the action bar's button does. */
	private void initShareBar(int id) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onActionbarRightClick();
			}
		});
	}

	public static void start(Context context, int testType) {
		Intent intent = new Intent(context, RankActivity.class);
		// NEW_TASK lets callers that are not activities start this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(extraKey, testType);
		context.startActivity(intent);
	}

	private void cropImage(Uri uri, int outputSize) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputSize);
		intent.putExtra("outputY", outputSize);
		// With return-data set, the cropped bitmap comes back in the result extras under "data",
		// handled as request code 3 in onActivityResult.
		intent.putExtra("return-data", true);

		startActivityForResult(intent, 3);
	}

	private int getCropSize() {
		if (cropSize == -1) {
			// 80 dp in pixels: density 2.0 gives 160.
			cropSize = (int) (getResources().getDisplayMetrics().density * 80);
		}
		return cropSize;
	}

	@Override
	public final void setupViews() {
		initActionbar();
		
		// Default tab names; interest mode replaces them for test types 3 and 4, or for advanced
		// users.
		setTopTabContent("幸福排名", "危机排名");
		if (isInterestMode()) {
			switch (testType) {
			case 1:
				mActionbar.setTitle("艳遇指数排名");
				break;
			case 2:
				mActionbar.setTitle("魅力指数排名");
				break;
			case 3:
			case 4:
				setTopTabContent("艳遇排名", "魅力排名");
				break;
			default:
				if (SessionManager.isAdvancedUser()) {
					setTopTabContent("艳遇排名", "魅力排名");
				} else {
					mActionbar.setTitle("艳遇指数排名");
				}
			}
		}
		
		
		dismissLoadingView();
		getWindow().setBackgroundDrawableResource(!isAltStyle() ? R.drawable.rank_icon_day_bg : R.drawable.rank_icon_night_bg);
		initShareBar(R.id.layoutShare);

		checkBackgroundById(R.id.buttonTest);
		checkBackgroundById(R.id.textRate);
		checkBackgroundById(R.id.textScore);

		if (!isAltStyle()) {
			rankChart.applyHighlightColor();
		}
		// A held rank user means the data was loaded before: both users are dropped and
		// isLeftChecked is flipped, so checkTab is called with the current tab as a switch away
		// from the other one.
		if (happinessRankUser != null) {
			happinessRankUser = null;
			crisisRankUser = null;
			boolean tmp = isLeftChecked;
			isLeftChecked = !isLeftChecked;
			checkTab(tmp);
		} else {
			// In interest mode, test types 2 and 4 open on the right (charm) tab; every other case
			// opens on the left tab.
			if ((isInterestMode()
					&& testType == 2)
					|| (isInterestMode()
						&& testType == 4)) {
				isLeftChecked = true;
				checkTab(false);
			} else {
				checkTab(true);
			}
		}
	}

	@Override
	public final void onTaskMessage(int taskId, Object... parameters) {
		// Only task 6 is handled; it starts a RankLoadTask with this activity in both roles. Other
		// ids are ignored.
		switch (taskId) {
		case 6:
			new RankLoadTask(this, this).start();
			break;
		}
	}

	@Override
	public final void onCleanup() {

	}

	@Override
	protected final void onTabChecked(boolean isHappiness) {
		// Set when the cache misses, or when a rank user is already held for this tab outside
		// interest mode; it is passed on to RankRefreshTask.
		boolean reloadRankTable = false;
		// load rank data
		if (isInterestMode()) {
			// Cache key joins user id, "char_", test type, role and tab, e.g. user 42, type 1,
			// role 0, left tab gives "42char_1_0_true".
			List cachedList = (List) FilePrefrences.getObject(SessionManager.getUserId() + "char_" + testType + "_" + SessionManager.getRole() + "_"+ isHappiness);
			if (cachedList != null) {
				rankChart.setEntries(cachedList);
			} else {
				reloadRankTable = true;
			}
		} else {
			if (isHappiness) {
				if (happinessRankUser == null) {
					List cachedList = (List) FilePrefrences.getObject(SessionManager.getUserId() + "char_" + testType + "_" + SessionManager.getRole() + "_"+ isHappiness);
					if (cachedList != null) {
						rankChart.setEntries(cachedList);
					} else {
						reloadRankTable = true;
					}
				} else {
					reloadRankTable = true;
				}
			} else {
				if (crisisRankUser == null) {
					List cachedList = (List) FilePrefrences.getObject(SessionManager.getUserId() + "char_" + testType + "_" + SessionManager.getRole() + "_"+ isHappiness);
					if (cachedList != null) {
						rankChart.setEntries(cachedList);
					} else {
						reloadRankTable = true;
					}
				} else {
					reloadRankTable = true;
				}
			}
		}

		// init titles
		if (isInterestMode()) {
			switch (testType) {
			case 1:
				titleView.setText("完胜艳遇排名");
				scoreLabelView.setText("艳遇指数");
				break;
			case 2:
				titleView.setText("完胜魅力排名");
				scoreLabelView.setText("魅力指数");
				break;
			case 3:
			case 4:
				titleView.setText(isHappiness ? "完胜艳遇排行" : "完胜魅力排行");
				scoreLabelView.setText(isHappiness ? "艳遇指数" : "魅力指数");
				break;
			default:
				if (SessionManager.isAdvancedUser()) {
					titleView.setText(isHappiness ? "完胜艳遇排行" : "完胜魅力排行");
					scoreLabelView.setText(isHappiness ? "艳遇指数" : "魅力指数");
				} else {
					titleView.setText("完胜艳遇排名");
					scoreLabelView.setText("艳遇指数");
				}
			}
		} else {
			titleView.setText(isHappiness ? "完胜幸福排行" : "击败危机排行");
			scoreLabelView.setText(isHappiness ? "幸福指数" : "危机指数");
		}
		
		// Positive icon for the left tab, negative for the right.
		iconView.setImageResource(isHappiness ? R.drawable.rank_icon_positive : R.drawable.rank_icon_negative);

		// load rank info upper table
		if (isHappiness) {
			// Both the rank user and its list must be present to skip the network task; with
			// either missing the refresh task runs.
			if (happinessRankUser != null && happinessList != null) {
				rankChart.setEntries(happinessList);
				rateView.setText(formatPercent(happinessRankUser.happinessRate) + "%");
				scoreView.setText(formatPercent(happinessRankUser.happinessScore) + "");
				return;
			}
		} else {
			if (crisisRankUser != null && crisisList != null) {
				rankChart.setEntries(crisisList);
				rateView.setText(formatPercent(crisisRankUser.crisisRate) + "%");
				scoreView.setText(formatPercent(crisisRankUser.crisisScore) + "");
				return;
			}
		}

		// Reached only when the chosen tab has no complete in-memory data.
		new RankRefreshTask(this, this, reloadRankTable, isHappiness).start();
	}

	@Override
	public final void onRetry() {

	}

	@Override
	public final void reloadData() {
		// Clearing both users defeats the early return in onTabChecked, so the current tab always
		// starts a RankRefreshTask.
		happinessRankUser = null;
		crisisRankUser = null;
		onTabChecked(isLeftChecked);
	}

	@Override
	protected final void onBackClicked() {
		// A one-shot flag: it is cleared before MainActivity opens, so only the first exit after
		// it is set opens the main screen.
		if (ActivityStateManager.getInstance().openMainOnExit) {
			ActivityStateManager.getInstance().openMainOnExit = false;
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public final void onActionbarRightClick() {
		new ShareDialog(this).show("文艺青年，二逼青年，普通青年都可以与明星比拼一下幸福指数，要上榜看排名吗？那就来乐享做个情感初评吧", "http://www.marryapp.example/");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// Code 1 is a camera capture; the photo is read from the dialog's cache file, not
				// from the returned intent.
				Uri photoUri = Uri.fromFile(imageHelper.getCacheFile(getApplicationContext()));
				cropImage(photoUri, getCropSize());
			}
			break;
		case 2:
			if (data != null) {
				// Code 2 is a gallery pick; its content URI goes to the same crop step.
				cropImage(data.getData(), getCropSize());
			}
			break;
		case 3:
			if (data != null) {
				// Code 3 is the crop result; the bitmap is passed through resetBitmap and saved
				// only if that yields a bitmap.
				cropBitmap = (Bitmap) data.getParcelableExtra("data");
				cropBitmap = imageHelper.resetBitmap(cropBitmap);
				if (cropBitmap != null) {
					imageHelper.saveBitmap2File(getApplicationContext(), cropBitmap);
				}
			}
			break;
		}
		// Called for every request code, after the local handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		if (ActivityStateManager.getInstance().openMainOnExit) {
			ActivityStateManager.getInstance().openMainOnExit = false;
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buttonTest) {
			if (isInterestMode()) {
				// Test types 1 and 2 open the opposite interest test from the one ranked, 3 and 4
				// open the test list, and any other type depends on advanced status; every branch
				// finishes this screen.
				switch (testType) {
				case 1:
					EvaluationActivity.start(this, InterestTestData.tests[SessionManager.getRole()][1]);
					finish();
					break;
				case 2:
					EvaluationActivity.start(this, InterestTestData.tests[SessionManager.getRole()][0]);
					finish();
					break;
				case 3:
				case 4:
					MoreTestsActivity.start(this);
					finish();
					break;
				default:
					if (SessionManager.isAdvancedUser()) {
						MoreTestsActivity.start(this);
						finish();
					} else {
						EvaluationActivity.start(this, InterestTestData.tests[SessionManager.getRole()][1]);
						finish();
					}
				}
			} 				
			
			// Outside interest mode the evaluation index opens and this screen stays on the back
			// stack.
			if (!isInterestMode()) {
				startActivity(new Intent(this, IndexActivity.class));
			}			
			
			
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rank_activity_layout);
		initActionbar();

		MainActivity.sResumed = true;
	
		imageHelper = new PicDialog(this);
		rankChart = (RankCharView) findViewById(R.id.chartBar);
		titleView = (TextView) findViewById(R.id.textHeader);
		scoreLabelView = (TextView) findViewById(R.id.textScoreHeader);
		rateView = (TextView) findViewById(R.id.textRate);
		scoreView = (TextView) findViewById(R.id.textScore);
		iconView = (ImageView) findViewById(R.id.iconType);

		Button testButton = (Button) findViewById(R.id.buttonTest);
		testButton.setOnClickListener(this);

		// Read before setupViews, which branches on it.
		testType = getIntent().getIntExtra(extraKey, -1);
		if (isInterestMode()) {
			switch (testType) {
			case 1:
				testButton.setText("测我的魅力指数");
				break;
			case 2:
				testButton.setText("测我的艳遇指数");
				break;
			case 3:
			case 4:
				testButton.setText("兴趣测试");
				break;
			default:
				if (SessionManager.isAdvancedUser()) {
					testButton.setText("兴趣测试");
				} else {
					testButton.setText("测我的魅力指数");
					// Non-advanced singles with no usable test type are switched to type 1
					// app-wide.
					MarryApplication.selectedTestType = 1;
				}
			}
		}

		rankChart.setCallback(new RankCharListener(this));
		setupViews();
		// Registration happens after setupViews; onDestroy unregisters from the same three
		// managers.
		AccountManager.getInstance().register(this);
		EventRegistry.getInstance().register(this);
		EventHub.getInstance().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventRegistry.getInstance().unregister(this);
		AccountManager.getInstance().unregister(this);
		EventHub.getInstance().unregister(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// rankChart is null before onCreate binds it; after binding, the chart and the held lists
		// get the current avatar.
		if (rankChart != null) {
			rankChart.refreshSelfAvatar();

			// update avatar in cached list
			int i = 0;
			if (happinessList != null) {
				for (; i < happinessList.size(); ++i) {
					RankEntry re = (RankEntry) happinessList.get(i);
					// Only the first entry marked as self in each list is updated.
					if (re.isSelf) {
						re.avatarUrl = SessionManager.getAvatarUrl();
						happinessList.set(i, re);
						break;
					}
				}
			}
			
			// update avatar in cached list
			if (crisisList != null) {
				for (i = 0; i < crisisList.size(); ++i) {
					RankEntry re = (RankEntry) crisisList.get(i);
					if (re.isSelf) {
						re.avatarUrl = SessionManager.getAvatarUrl();
						crisisList.set(i, re);
						break;
					}
				}
			}
		}
	}
}

/*
 * Shows the outcome of a test in one of two modes, chosen by which extra the starting intent
 * carries. Fresh answers (under KEY and VALUE) are scored locally, drawn at once, then saved to
 * the server. The server's statistics then fill in the percentages, the chart, the praise counts
 * and the recommendations. A test already taken (under TESTID) is drawn only from the server's
 * stored result while a loading view covers the page. Both modes share the score, mTest and the
 * view fields, and the operate flag lets one request at a time run for praise, step or comment.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response5._TestConsultResult;
import com.renrerix.marriagescoring.manager.http.response5._TestResultItem;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivityLogin;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityExpertList;
import com.renrerix.marriagescoring.ui.adapter.ConsultRecommendAdapter;
import com.renrerix.marriagescoring.ui.dialog.CommentPostDialog;
import com.renrerix.marriagescoring.ui.dialog.ShareDialog;
import com.renrerix.marriagescoring.ui.model.Evaluation;
import com.renrerix.marriagescoring.ui.model.local.Test;
import com.renrerix.marriagescoring.ui.view.ArcProgressbar;
import com.renrerix.marriagescoring.ui.view.TestCharView;
import com.renrerix.marriagescoring.ui.view.TestHexView;
import com.renrerix.marriagescoring.ui.view.drag.MyShapeDrawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Result screen for one test; also handles its own buttons for praise, step, comment, share,
 * retest and consulting.
 */
public class ActivityTestResult extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Key under which this screen looks up and later removes a blurred background image, the same
	 * way retest and consult store an image under their target's TAG before starting it.
	 */
	public static final String TAG = ActivityTestResult.class.getSimpleName();

	/**
	 * Extra holding the Test when fresh answers are passed; its presence selects initView over
	 * initViewTested.
	 */
	private static final String KEY = "key";
	/**
	 * Extra holding the answered Evaluation list that goes with KEY.
	 */
	private static final String VALUE = "value";
	/**
	 * Extra holding the Test when only a stored result is shown; used only when KEY is absent.
	 */
	private static final String TESTID = "testid";

	/**
	 * Starts the screen in fresh-answer mode; the list is cast to Serializable, so the caller must
	 * pass a list type that implements it (such as ArrayList) or the cast throws
	 * ClassCastException. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
	 */
	public static void saveAndShowResult(Context mContext, Test test,
			List<Evaluation> results) {
		Intent intent = new Intent(mContext, ActivityTestResult.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(KEY, test);
		intent.putExtra(VALUE, (Serializable) results);
		mContext.startActivity(intent);
	}

	/**
	 * Starts the screen in stored-result mode; no answers are passed, so the score comes from the
	 * server response.
	 */
	public static void showResult(Context mContext, Test test) {
		Intent intent = new Intent(mContext, ActivityTestResult.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(TESTID, test);
		mContext.startActivity(intent);
	}

	/**
	 * Total score; summed from answer indexes in initView or parsed from the server in
	 * initViewTested, and read later by runProgress and the praise-free result texts.
	 */
	protected int score = 0;

	protected TestCharView mCharView;
	protected Test mTest;
	protected ScrollView mScrollView;
	protected ListView listView;

	protected View praiseContaintView;
	protected TextView praiseTextView;

	protected View stepContaintView;
	protected TextView stepTextView;

	/**
	 * Reuses a running instance for a new result: scrolls to the top and rebuilds in whichever
	 * mode the new intent selects.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		overridePendingTransition(R.anim.activity_animation_new_in,
				R.anim.activity_animation_old_out);
		// move2Top needs mScrollView from an earlier initialisation. Any exception while
		// rebuilding is caught, so the activity keeps running with whatever views were already
		// updated.
		try {
			move2Top();
			if (intent.hasExtra(KEY)) {
				initView(intent);
			} else {
				initViewTested(intent);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Lays out the page, sets the background, fills it in the intent's mode and then wires the six
	 * buttons to onClick.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_result);

		super.initActionbar();

		// A missing or recycled blur image falls back to the default translucent background; a
		// recycled bitmap can't be drawn, so it is checked as well as null.
		Bitmap oldBitmap = BitmapUtil.getTopBlurImage(TAG);
		if (oldBitmap == null || oldBitmap.isRecycled()) {
			findViewById(R.id.container).setBackgroundResource(
					R.drawable.bg_default_trans);
		} else {
			BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),
					oldBitmap);
			Common.setBackgroundDrawable(findViewById(R.id.container),
					bitmapDrawable);
		}

		Intent intent = getIntent();
		if (intent.hasExtra(KEY)) {
			initView(intent);
		} else {
			initViewTested(intent);
		}

		findViewById(R.id.result_fl_praise).setOnClickListener(this);
		findViewById(R.id.result_fl_down).setOnClickListener(this);
		findViewById(R.id.result_tv_comment).setOnClickListener(this);
		findViewById(R.id.result_ll_share).setOnClickListener(this);
		findViewById(R.id.result_ll_retest).setOnClickListener(this);
		findViewById(R.id.result_tv_consultmore).setOnClickListener(this);
	}

	/**
	 * Shared guard for praise, step and comment requests: set before a Work starts and cleared in
	 * postInUiThread or onNetDisConnected, so taps made while one is in flight are ignored.
	 */
	private boolean operate = false;

	@Override
	public void onClick(View arg0) {
		final int id = arg0.getId();
		if (id == R.id.result_fl_praise) {
			// Praise and step share one preference key per test, so after either one succeeds both
			// buttons only show the toast.
			if (UserPrefrences.is("praisestep" + mTest.id, false)) {
				Toast("你已经赞过或踩过");
			} else {
				if (!operate) {
					operate = true;
					// Sends the praise request off the UI thread; on success it stores the flag,
					// tints the button and adds one to the shown count.
					new Work<BaseHttpResponse>() {
						@Override
						protected void preInUiThread() {

						}

						@Override
						protected BaseHttpResponse loadDataInThread() {
							return HttpProccess.getTestNewHttpProccess()
									.praise(mTest.id);
						}

						// Without a network the result callback is not relied on, so the guard is
						// cleared here too or the buttons would stay locked.
						@Override
						protected void onNetDisConnected() {
							operate = false;
							super.onNetDisConnected();
						}

						@Override
						protected void postInUiThread(BaseHttpResponse res) {
							operate = false;
							if (res != null && res.isSuccessNew()) {
								UserPrefrences.set("praisestep" + mTest.id, true);
								// XOR with 0x66000000 changes only the alpha byte: for example
								// 0xFFE91E63 becomes 0x99E91E63, a partly transparent form of the
								// test color that marks the chosen button.
								setBackgroundDrawable(praiseContaintView,
										(mTest.color ^ 0x66000000), 44);

								// Adds one to the count as displayed instead of fetching it again;
								// if the text isn't a plain integer it is left as it is.
								try {
									int count = Integer.parseInt(praiseTextView
											.getText().toString());
									praiseTextView
											.setText(String.valueOf(count + 1));
								} catch (Exception e) {
								}

								Toast("点赞成功");
							} else {
								Toast("你已经赞过或踩过");
							}
						}
					}.run();
				}
			}
		} else if (id == R.id.result_fl_down) {
			// Same flow as praise, but it calls step and updates the step button and count.
			if (UserPrefrences.is("praisestep" + mTest.id, false)) {
				Toast("你已经赞过或踩过");
			} else {
				if (!operate) {
					operate = true;
					new Work<BaseHttpResponse>() {
						@Override
						protected void preInUiThread() {

						}

						@Override
						protected BaseHttpResponse loadDataInThread() {
							return HttpProccess.getTestNewHttpProccess().step(
									mTest.id);
						}

						@Override
						protected void onNetDisConnected() {
							operate = false;
							super.onNetDisConnected();
						}

						@Override
						protected void postInUiThread(BaseHttpResponse res) {
							operate = false;
							if (res != null && res.isSuccessNew()) {
								UserPrefrences.set("praisestep" + mTest.id, true);
								setBackgroundDrawable(stepContaintView,
										(mTest.color ^ 0x66000000), 44);

								try {
									int count = Integer.parseInt(stepTextView
											.getText().toString());
									stepTextView.setText(String
											.valueOf(count + 1));
								} catch (Exception e) {
								}

								Toast("点踩成功");
							} else {
								Toast("你已经赞过或踩过");
							}
						}
					}.run();
				}
			}
		} else if (id == R.id.result_tv_comment) {
			showComment();
		} else if (id == R.id.result_ll_share) {
			new ShareDialog(ActivityTestResult.this)
					.invited("美活 | 情感测试大全，情感困惑一测便知，超准！",
							"Ta是喜欢吗？我要表白吗？Ta有暧昧吗？我要分手号？我要挽回吗？我是备胎吗？");
		} else if (id == R.id.result_ll_retest) {
			// Stores a blurred copy of the page under the next screen's TAG before starting it, so
			// that screen can use it as its background.
			BitmapUtil.setBlurBitmap(ActivityTestStart.TAG, this,
					findViewById(R.id.container));
			ActivityTestStart.startEvaluation(ActivityTestResult.this, mTest);
		} else if (id == R.id.result_tv_consultmore) {
			BitmapUtil.setBlurBitmap(ActivityExpertList.TAG, this,
					findViewById(R.id.container));
			ActivityExpertList.showDetail(ActivityTestResult.this);
		}
	}

	@Override
	public void onActionbarRightClick() {

	}

	/**
	 * Trims the title and splits a long one into two lines. A full-width question mark present in
	 * the title is left out of the length. Example: a 9-character title with the mark gives length
	 * 8, which is over 6, so it splits at 8 - 7 + 2 = 3: three characters, a newline, then the
	 * other six.
	 */
	protected void resetTitle() {
		final TextView title = (TextView) findViewById(R.id.evaluation_tv_title);
		mTest.title = mTest.title.trim();
		try {
			int length = 0;
			if (mTest.title.contains("？")) {
				length = 1;
			}
			length = mTest.title.length() - length;

			if (length <= 6) {
				title.setText(mTest.title);
			} else {
				title.setText(mTest.title.substring(0, length - 7 + 2) + "\n"
						+ mTest.title.substring(length - 7 + 2));
			}
		} catch (Exception e) {
			title.setText(mTest.title);
		}
	}

	/**
	 * Fresh-answer mode: sums the answers, records them, draws everything that can be computed
	 * locally with placeholder statistics, then saves the result and loads the server's
	 * statistics. The list must hold at least two answers, since the lowest and highest two are
	 * read by index.
	 */
	protected void initView(Intent intent) {
		mTest = (Test) intent.getSerializableExtra(KEY);

		mResult = (List<Evaluation>) intent.getSerializableExtra(VALUE);
		score = 0;
		// checkBuffer is a field, so it is emptied first and a second call through onNewIntent
		// starts a fresh record.
		checkBuffer.setLength(0);
		// Example: answer indexes 30, 25, 20, 10 give score 85 and checkBuffer
		// "0:30,1:25,2:20,3:10". The buffer is built before the sort below, so positions follow
		// answer order.
		for (int i = 0; i < mResult.size(); i++) {
			Evaluation e = mResult.get(i);
			int index = e.getIndex();
			score += index;
			if (i > 0) {
				checkBuffer.append(",");
			}
			checkBuffer.append(i);
			checkBuffer.append(":");
			checkBuffer.append(e.getIndex());
		}

		// Sorts ascending by index, so the first two entries are the lowest-scoring answers and
		// the last two the highest. In the example above the order becomes 10, 20, 25, 30.
		// Collections.sort is stable, so ties keep answer order.
		Collections.sort(mResult, new ComparatorValues());

		TextView tvCountView = (TextView) findViewById(R.id.evaluation_tv_count);
		tvCountView.setText(score + "");

		// The progress arc is animated a little later and reads score then, so score must already
		// be final here.
		runProgress();

		mScrollView = (ScrollView) findViewById(R.id.testreuslt_sv);

		resetTitle();
		resetTipView(R.id.result_ll_result, R.id.result_tv_tip);
		resetTipView(R.id.result_ll_chart, R.id.result_tv_chart);
		resetTipView(R.id.result_ll_data, R.id.result_tv_data);
		resetTipView(R.id.result_ll_support, R.id.result_tv_support);
		resetTipView(R.id.result_ll_consult, R.id.result_tv_consult);

		TextView resultView = (TextView) findViewById(R.id.evaluation_tv_result);
		// A score of at least 100 gets the short text. Otherwise the two lowest answers (indexes 0
		// and 1 after the sort) are named as the places where points were lost.
		// mTest.getResult(score) adds the verdict in both cases.
		if (score >= 100) {
			resultView.setText(Html
					.fromHtml("<font color=\"0xffffff\">经过智能测试后，"
							+ mTest.resultTitle + "</font>" + "<font color=\""
							+ mTest.color + "\">" + score + "</font>"
							+ "<font color=\"0xffffff\">。</font>"
							+ mTest.getResult(score) + "</font>"));
		} else {
			resultView.setText(Html
					.fromHtml("<font color=\"0xffffff\">经过智能测试后，"
							+ mTest.resultTitle + "</font>" + "<font color=\""
							+ mTest.color + "\">" + score + "</font>"
							+ "<font color=\"0xffffff\">，在</font>"
							+ "<font color=\"" + mTest.color + "\"> \""
							+ mResult.get(0).question + "\" </font>"
							+ "<font color=\"0xffffff\">" + "和"
							+ "</font><font color=\"" + mTest.color + "\"> \""
							+ mResult.get(1).question + "\" </font>"
							+ "<font color=\"0xffffff\">等几项中有失分。"
							+ mTest.getResult(score) + "</font>"));
		}

		mCharView = (TestCharView) findViewById(R.id.chart);
		mCharView.setColor(mTest.color);
		mCharView.fillDatas(new int[] { score });

		// At 100 or more the highest and lowest sections are hidden; otherwise they name the last
		// two and first two questions of the sorted list.
		if (score >= 100) {
			findViewById(R.id.evaluation_oc_data3).setVisibility(View.GONE);
			findViewById(R.id.evaluation_oc_data3d).setVisibility(View.GONE);
			findViewById(R.id.evaluation_oc_data4).setVisibility(View.GONE);
			findViewById(R.id.evaluation_oc_data3d).setVisibility(View.GONE);
		} else {
			TextView resultTopView = (TextView) findViewById(R.id.evaluation_tv_data3);
			resultTopView.setText(Html
					.fromHtml("<font color=\"0xffffff\">得分最高的两项是</font>"
							+ "<font color=\""
							+ mTest.color
							+ "\"> \""
							+ mResult.get(mResult.size() - 1).question
							+ "\" </font>"
							+ "<font color=\"0xffffff\">"
							+ "和"
							+ "</font><font color=\""
							+ mTest.color
							+ "\"> \""
							+ mResult.get(mResult.size() - 2).question
							+ "\" </font>"));

			TextView resultBottomView = (TextView) findViewById(R.id.evaluation_tv_data4);
			resultBottomView.setText(Html
					.fromHtml("<font color=\"0xffffff\">得分最低的两项是</font>"
							+ "<font color=\""
							+ mTest.color
							+ "\"> \""
							+ mResult.get(0).question
							+ "\" </font>"
							+ "<font color=\"0xffffff\">"
							+ "和"
							+ "</font><font color=\""
							+ mTest.color
							+ "\"> \""
							+ mResult.get(1).question
							+ "\" </font>"));

			// Percent cells show "- " until the server reply replaces them in postInUiThread.
			TestHexView mHexView1 = (TestHexView) findViewById(R.id.evaluation_hv_data1);
			mHexView1.setParams("- ", mTest.color, true);

			TestHexView mHexView2 = (TestHexView) findViewById(R.id.evaluation_hv_data2);
			mHexView2.setParams("- ", mTest.color, true);

			TestHexView mHexView31 = (TestHexView) findViewById(R.id.evaluation_hv_data31);
			mHexView31.setParams("- ", mTest.color, true);

			TestHexView mHexView32 = (TestHexView) findViewById(R.id.evaluation_hv_data32);
			mHexView32.setParams("- ", mTest.color, true);

			TestHexView mHexView41 = (TestHexView) findViewById(R.id.evaluation_hv_data41);
			mHexView41.setParams("- ", mTest.color, true);

			TestHexView mHexView42 = (TestHexView) findViewById(R.id.evaluation_hv_data42);
			mHexView42.setParams("- ", mTest.color, true);

			TestHexView mHexView5 = (TestHexView) findViewById(R.id.evaluation_hv_data5);
			mHexView5.setParams("- ", mTest.color, false);
		}

		resetPointView(R.id.evaluation_dot_data1);
		resetPointView(R.id.evaluation_dot_data2);
		resetPointView(R.id.evaluation_dot_data3);
		resetPointView(R.id.evaluation_dot_data4);
		resetPointView(R.id.evaluation_dot_data5);

		praiseContaintView = findViewById(R.id.result_ll_praise);
		praiseTextView = (TextView) findViewById(R.id.result_tv_praise);
		// Praise and step start in the neutral dark tint; the server's getPraise value later marks
		// the one already chosen.
		setBackgroundDrawable(praiseContaintView, 0x44000000, 44);

		stepContaintView = findViewById(R.id.result_ll_down);
		stepTextView = (TextView) findViewById(R.id.result_tv_down);
		setBackgroundDrawable(stepContaintView, 0x44000000, 44);

		TextView consultView = (TextView) findViewById(R.id.result_tv_consultmore);
		consultView.setTextColor(0xff000000);
		setBackgroundDrawable(consultView, (mTest.color ^ 0x66000000), 15);

		// An empty adapter keeps the list blank until the server sends consulting entries.
		listView = (ListView) findViewById(R.id.result_lv_consult);
		List<_TestConsultResult> lists = new ArrayList<_TestConsultResult>();
		ConsultRecommendAdapter adapter = new ConsultRecommendAdapter(this,
				lists);
		adapter.setColor(mTest.color);
		listView.setAdapter(adapter);

		setBackgroundDrawable(findViewById(R.id.result_ll_share), 0xAAFFFFFF,
				44);
		setBackgroundDrawable(findViewById(R.id.result_ll_retest), 0x88000000,
				44);

		TextView commentView = (TextView) findViewById(R.id.result_tv_comment);
		commentView.setTextColor(0xff000000);
		setBackgroundDrawable(commentView, (mTest.color ^ 0x66000000), 16);

		// Saving must succeed before the statistics are requested. The saved record is the score
		// plus the checkBuffer text, and the labels come from the test's tags.
		new Work<_TestResultItem>() {
			@Override
			protected void preInUiThread() {

			}

			@Override
			protected _TestResultItem loadDataInThread() {
				BaseHttpResponse saveResult = HttpProccess
						.getTestNewHttpProccess().saveResult(mTest.id, score,
								checkBuffer.toString());
				// A failed save returns null, so postInUiThread skips every update and the
				// placeholders stay.
				if (saveResult == null || !saveResult.isSuccessNew()) {
					return null;
				}

				return HttpProccess.getTestNewHttpProccess().getResult(mTest.id,
						MarryApplication.getLabelId(mTest.tags));
			}

			@Override
			protected void postInUiThread(_TestResultItem res) {
				// Fills the real statistics only on a successful reply with data; on failure the
				// page keeps its local values.
				if (res != null && res.isSuccessNew() && res.datasource != null) {
					mTest.resetComment(res.datasource.countTestComment);

					mCharView.fillDatas(res.datasource.getTestResultChar());

					TestHexView mHexView1 = (TestHexView) findViewById(R.id.evaluation_hv_data1);
					mHexView1.setParams(res.datasource.sameTestPer, mTest.color,
							true);

					TestHexView mHexView2 = (TestHexView) findViewById(R.id.evaluation_hv_data2);
					mHexView2.setParams(res.datasource.overTestPer, mTest.color,
							true);

					TestHexView mHexView31 = (TestHexView) findViewById(R.id.evaluation_hv_data31);
					// Percent lookups need each question's position in mTest.questions, so the
					// sorted answers are mapped back through getQuestionPosition.
					mHexView31.setParams(
							res.datasource
									.getHighPercent(getQuestionPosition(mResult
											.get(mResult.size() - 1).question)),
							mTest.color, true);

					TestHexView mHexView32 = (TestHexView) findViewById(R.id.evaluation_hv_data32);
					mHexView32.setParams(
							res.datasource
									.getHighPercent(getQuestionPosition(mResult
											.get(mResult.size() - 2).question)),
							mTest.color, true);

					TestHexView mHexView41 = (TestHexView) findViewById(R.id.evaluation_hv_data41);
					mHexView41.setParams(
							res.datasource
									.getLowerPercent(getQuestionPosition(mResult
											.get(0).question)), mTest.color,
							true);

					TestHexView mHexView42 = (TestHexView) findViewById(R.id.evaluation_hv_data42);
					mHexView42.setParams(
							res.datasource
									.getLowerPercent(getQuestionPosition(mResult
											.get(1).question)), mTest.color,
							true);

					TestHexView mHexView5 = (TestHexView) findViewById(R.id.evaluation_hv_data5);
					mHexView5.setParams(res.datasource.getChange(),
							mTest.color, false);

					// getPraise returns 1 for praise and 2 for step; any other value leaves both
					// buttons neutral.
					int praise = res.datasource.getPraise();
					setBackgroundDrawable(praiseContaintView,
							(praise == 1 ? (mTest.color ^ 0x66000000)
									: 0x44000000), 44);
					setBackgroundDrawable(stepContaintView,
							(praise == 2 ? (mTest.color ^ 0x66000000)
									: 0x44000000), 44);

					praiseTextView.setText(res.datasource.praise);
					stepTextView.setText(res.datasource.step);

					if (res.datasource.consultingList != null) {
						ConsultRecommendAdapter adapter = new ConsultRecommendAdapter(
								ActivityTestResult.this,
								res.datasource.consultingList);
						adapter.setColor(mTest.color);
						listView.setAdapter(adapter);
					}

					move2Top();
				}
			}
		}.run();
	}

	/**
	 * Stored-result mode: styles the static parts, then hides the page behind a loading view until
	 * the server result arrives. The score, texts, chart and percentages all come from that reply.
	 */
	protected void initViewTested(Intent intent) {
		mTest = (Test) intent.getSerializableExtra(TESTID);

		mScrollView = (ScrollView) findViewById(R.id.testreuslt_sv);

		resetTipView(R.id.result_ll_result, R.id.result_tv_tip);
		resetTipView(R.id.result_ll_chart, R.id.result_tv_chart);
		resetTipView(R.id.result_ll_data, R.id.result_tv_data);
		resetTipView(R.id.result_ll_support, R.id.result_tv_support);
		resetTipView(R.id.result_ll_consult, R.id.result_tv_consult);

		resetPointView(R.id.evaluation_dot_data1);
		resetPointView(R.id.evaluation_dot_data2);
		resetPointView(R.id.evaluation_dot_data3);
		resetPointView(R.id.evaluation_dot_data4);
		resetPointView(R.id.evaluation_dot_data5);

		setBackgroundDrawable(findViewById(R.id.result_ll_share), 0xAAFFFFFF,
				44);
		setBackgroundDrawable(findViewById(R.id.result_ll_retest), 0x88000000,
				44);

		TextView commentView = (TextView) findViewById(R.id.result_tv_comment);
		commentView.setTextColor(0xff000000);
		setBackgroundDrawable(commentView, (mTest.color ^ 0x66000000), 15);

		praiseContaintView = findViewById(R.id.result_ll_praise);
		praiseTextView = (TextView) findViewById(R.id.result_tv_praise);

		stepContaintView = findViewById(R.id.result_ll_down);
		stepTextView = (TextView) findViewById(R.id.result_tv_down);

		// The scroll view is shown again whether or not the request succeeds, but its content is
		// filled only on success.
		new Work<_TestResultItem>() {
			@Override
			protected void preInUiThread() {
				mScrollView.setVisibility(View.INVISIBLE);
				showLoadingView();
			}

			@Override
			protected _TestResultItem loadDataInThread() {
				return HttpProccess.getTestNewHttpProccess().getResult(mTest.id,
						MarryApplication.getLabelId(mTest.tags));
			}

			@Override
			protected void postInUiThread(_TestResultItem res) {
				dismissLoadingView();
				mScrollView.setVisibility(View.VISIBLE);

				if (res != null && res.isSuccessNew() && res.datasource != null) {
					mTest.resetComment(res.datasource.countTestComment);

					// The score is taken from the first entry of testResultList. If that list is
					// empty or its score isn't an integer, score keeps its previous value (0 on a
					// first start).
					if (res.datasource.testResultList != null
							&& res.datasource.testResultList.size() > 0) {
						try {
							score = Integer
									.parseInt(res.datasource.testResultList
											.get(0).score);
						} catch (Exception e) {
						}
					}

					TextView tvCountView = (TextView) findViewById(R.id.evaluation_tv_count);
					tvCountView.setText(score + "");

					// Called only after score is set, because the delayed runnable reads score
					// when it runs.
					runProgress();

					resetTitle();

					TextView resultView = (TextView) findViewById(R.id.evaluation_tv_result);
					if (score >= 100) {
						resultView.setText(Html
								.fromHtml("<font color=\"0xffffff\">经过智能测试后，"
										+ mTest.resultTitle
										+ "</font>"
										+ "<font color=\""
										+ mTest.color
										+ "\">"
										+ score
										+ "</font>"
										+ "<font color=\"0xffffff\">。</font>"
										+ mTest.getResult(score) + "</font>"));
					} else {
						// Unlike initView, the lowest questions come from positions the server
						// reports, used directly as indexes into mTest.questions.
						resultView.setText(Html
								.fromHtml("<font color=\"0xffffff\">经过智能测试后，"
										+ mTest.resultTitle
										+ "</font>"
										+ "<font color=\""
										+ mTest.color
										+ "\">"
										+ score
										+ "</font>"
										+ "<font color=\"0xffffff\">，在</font>"
										+ "<font color=\""
										+ mTest.color
										+ "\"> \""
										+ mTest.questions[res.datasource
												.getLowerPosition(0)]
										+ "\" </font>"
										+ "<font color=\"0xffffff\">"
										+ "和"
										+ "</font><font color=\""
										+ mTest.color
										+ "\"> \""
										+ mTest.questions[res.datasource
												.getLowerPosition(1)]
										+ "\" </font>"
										+ "<font color=\"0xffffff\">等几项中有失分。"
										+ mTest.getResult(score) + "</font>"));
					}

					mCharView = (TestCharView) findViewById(R.id.chart);
					mCharView.setColor(mTest.color);
					mCharView.fillDatas(res.datasource.getTestResultChar());

					TestHexView mHexView1 = (TestHexView) findViewById(R.id.evaluation_hv_data1);
					mHexView1.setParams(res.datasource.sameTestPer, mTest.color,
							true);

					TestHexView mHexView2 = (TestHexView) findViewById(R.id.evaluation_hv_data2);
					mHexView2.setParams(res.datasource.overTestPer, mTest.color,
							true);

					// Same 100-point rule as initView, but the highest and lowest names and
					// percentages come from the server's positions and percent getters.
					if (score >= 100) {
						findViewById(R.id.evaluation_oc_data3).setVisibility(
								View.GONE);
						findViewById(R.id.evaluation_oc_data3d).setVisibility(
								View.GONE);
						findViewById(R.id.evaluation_oc_data4).setVisibility(
								View.GONE);
						findViewById(R.id.evaluation_oc_data3d).setVisibility(
								View.GONE);
					} else {
						TextView resultTopView = (TextView) findViewById(R.id.evaluation_tv_data3);
						resultTopView
								.setText(Html
										.fromHtml("<font color=\"0xffffff\">得分最高的两项是</font>"
												+ "<font color=\""
												+ mTest.color
												+ "\"> \""
												+ mTest.questions[res.datasource
														.getHighPosition(0)]
												+ "\" </font>"
												+ "<font color=\"0xffffff\">"
												+ "和"
												+ "</font><font color=\""
												+ mTest.color
												+ "\"> \""
												+ mTest.questions[res.datasource
														.getHighPosition(1)]
												+ "\" </font>"));

						TextView resultBottomView = (TextView) findViewById(R.id.evaluation_tv_data4);
						resultBottomView
								.setText(Html
										.fromHtml("<font color=\"0xffffff\">得分最低的两项是</font>"
												+ "<font color=\""
												+ mTest.color
												+ "\"> \""
												+ mTest.questions[res.datasource
														.getLowerPosition(0)]
												+ "\" </font>"
												+ "<font color=\"0xffffff\">"
												+ "和"
												+ "</font><font color=\""
												+ mTest.color
												+ "\"> \""
												+ mTest.questions[res.datasource
														.getLowerPosition(1)]
												+ "\" </font>"));

						// Percentages come from the server's own first and second getters instead
						// of looking up the local answers.
						TestHexView mHexView31 = (TestHexView) findViewById(R.id.evaluation_hv_data31);
						mHexView31.setParams(
								res.datasource.getHighPercent1(), mTest.color,
								true);

						TestHexView mHexView32 = (TestHexView) findViewById(R.id.evaluation_hv_data32);
						mHexView32.setParams(
								res.datasource.getHighPercent2(), mTest.color,
								true);

						TestHexView mHexView41 = (TestHexView) findViewById(R.id.evaluation_hv_data41);
						mHexView41.setParams(
								res.datasource.getLowerPercent1(), mTest.color,
								true);

						TestHexView mHexView42 = (TestHexView) findViewById(R.id.evaluation_hv_data42);
						mHexView42.setParams(
								res.datasource.getLowerPercent2(), mTest.color,
								true);
					}

					TestHexView mHexView5 = (TestHexView) findViewById(R.id.evaluation_hv_data5);
					mHexView5.setParams(res.datasource.getChange(),
							mTest.color, false);

					praiseContaintView = findViewById(R.id.result_ll_praise);
					praiseTextView = (TextView) findViewById(R.id.result_tv_praise);

					stepContaintView = findViewById(R.id.result_ll_down);
					stepTextView = (TextView) findViewById(R.id.result_tv_down);

					int praise = res.datasource.getPraise();
					setBackgroundDrawable(praiseContaintView,
							(praise == 1 ? (mTest.color ^ 0x66000000)
									: 0x44000000), 44);
					setBackgroundDrawable(stepContaintView,
							(praise == 2 ? (mTest.color ^ 0x66000000)
									: 0x44000000), 44);

					praiseTextView.setText(res.datasource.praise);
					stepTextView.setText(res.datasource.step);

					TextView consultView = (TextView) findViewById(R.id.result_tv_consultmore);
					consultView.setTextColor(0xff000000);
					setBackgroundDrawable(consultView, (mTest.color ^ 0x66000000), 15);

					listView = (ListView) findViewById(R.id.result_lv_consult);

					if (res.datasource.consultingList != null) {
						ConsultRecommendAdapter adapter = new ConsultRecommendAdapter(
								ActivityTestResult.this,
								res.datasource.consultingList);

						adapter.setColor(mTest.color);
						listView.setAdapter(adapter);
					}

					move2Top();
				}
			}
		}.run();
	}

	/**
	 * Posts the arc update 300 ms later on a new Handler; setting 0 before score restarts the arc
	 * from empty on every call, including a rebuild from onNewIntent.
	 */
	private void runProgress() {
		new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						ArcProgressbar mArcProgressbar = (ArcProgressbar) findViewById(R.id.retest_apb_progress);
						mArcProgressbar.setProgress(0);
						mArcProgressbar.setColor(0xAAAAAAAA, mTest.color);
						mArcProgressbar.setProgress(score);
					}
				}, 300);
	}

	/**
	 * Scrolls to the top and gives focus to the top view; mScrollView must already be set, which
	 * both init methods do.
	 */
	protected void move2Top() {
		View topView = findViewById(R.id.retest_ll_interest);
		mScrollView.fullScroll(ScrollView.FOCUS_UP);
		topView.setFocusable(true);
		topView.setFocusableInTouchMode(true);
		topView.requestFocus();
	}

	/**
	 * Linear search by equal text; returns 0 when nothing matches, the same as the first question.
	 * The question must not be null, since equals is called on it.
	 */
	private int getQuestionPosition(String question) {
		for (int i = 0; i < mTest.questions.length; i++) {
			if (question.equals(mTest.questions[i])) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Orders Evaluations ascending by getIndex, returning 0 for equal indexes.
	 */
	public static final class ComparatorValues implements
			Comparator<Evaluation> {

		@Override
		public int compare(Evaluation object1, Evaluation object2) {
			int m1 = object1.getIndex();
			int m2 = object2.getIndex();
			int result = 0;
			if (m1 > m2) {
				result = 1;
			}
			if (m1 < m2) {
				result = -1;
			}
			return result;
		}
	}

	/**
	 * Answers from the intent, sorted ascending after initView; read again by the server callback
	 * to look up percentages.
	 */
	private List<Evaluation> mResult;
	/**
	 * Answer record sent with saveResult, in "position:index" pairs joined by commas.
	 */
	private StringBuffer checkBuffer = new StringBuffer();

	/**
	 * Needs a logged-in user. A test already commented on opens the comment list; otherwise a
	 * dialog over a blurred copy of the page takes a new comment.
	 */
	protected void showComment() {
		if (ActivityLogin.checkLogin(this)) {
			if (mTest.isCommented) {
				ActivityTestComment.showComment(this, mTest);
			} else {
				CommentPostDialog commentPostDialog2 = new CommentPostDialog(
						ActivityTestResult.this, mTest,
						BitmapUtil.blurView(this, findViewById(R.id.container))) {
					@Override
					public void onCommit(final int indexQuestion, final String str) {
						if (!operate) {
							// Input is checked before the guard is set: empty text or a length
							// outside 3 to 280 characters only shows a toast and leaves the dialog
							// open.
							if (TextUtils.isEmpty(str)) {
								Toast("请输入评论内容！");
							} else if (str.length() < 3 || str.length() > 280) {
								Toast("字数限制在3-280之内");
							} else {
								// The dialog closes before the request, so a failed save does not
								// bring back the typed text.
								dismiss();
								operate = true;
								new Work<BaseHttpResponse>() {
									@Override
									protected void preInUiThread() {
										showLoadingView("提交评论中，请稍后");
									}

									@Override
									protected BaseHttpResponse loadDataInThread() {
										return HttpProccess
												.getTestNewHttpProccess()
												.saveComment(mTest.id, str,
														null);
									}

									@Override
									protected void onNetDisConnected() {
										operate = false;
										super.onNetDisConnected();
									}

									@Override
									protected void postInUiThread(
											BaseHttpResponse res) {
										operate = false;
										dismissLoadingView();
										if (res != null && res.isSuccessNew()) {
											// Marks the test as commented both in preferences and
											// on mTest, so the next tap on comment opens the list
											// directly.
											UserPrefrences
													.set("comment_"
															+ mTest.id, true);
											mTest.isCommented = true;
											Toast("评论成功");
											ActivityTestComment.showComment(
													ActivityTestResult.this,
													mTest);
										}
									}
								}.run();
							}
						}
					}
				};
				commentPostDialog2.show();
			}
		}
	}

	/**
	 * Colors a small marker with the test color using the shared rounded-shape helper.
	 */
	protected void resetPointView(int resId) {
		setBackgroundDrawable(findViewById(resId), mTest.color, 4);
	}

	/**
	 * Shows a section, gives it a dark rounded background and styles its tip label in the test
	 * color. p4 is what Common.getPixels returns for 4, so the label gets p4 padding top and
	 * bottom and three times that on the sides.
	 */
	protected void resetTipView(int resId, int tipId) {
		findViewById(resId).setVisibility(View.VISIBLE);
		setBackgroundDrawable(findViewById(resId), 0x44000000, 8);

		TextView resultTipView = (TextView) findViewById(tipId);
		setBackgroundDrawable(resultTipView, mTest.color, 15);

		int p4 = Common.getPixels(ActivityTestResult.this, 4);
		resultTipView.setPadding(p4 * 3, p4, p4 * 3, p4);
		resultTipView.setGravity(Gravity.CENTER);
	}

	/**
	 * Drops the blurred background stored under TAG once this screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BitmapUtil.removeTopBlur(TAG);
	}

	/**
	 * Wraps the view's background in a rounded rectangle of the given color from MyShapeDrawable;
	 * the third value is passed through unchanged.
	 */
	private void setBackgroundDrawable(View view, int color ,int strick) {
		Common.setBackgroundDrawable(
				view,
				MyShapeDrawable.getRoundRectShape(
						this, color,strick));
	}
}

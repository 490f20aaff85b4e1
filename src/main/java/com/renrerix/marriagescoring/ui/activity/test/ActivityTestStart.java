/*
 * Runs one test as a quiz with one question per page. The Test comes from the intent or, when the
 * intent has none, from EvaluationLocal.EVALUATIONS at the index UserPrefrences.getRole() returns.
 * Each question becomes an Evaluation page in a ViewPager. Each call of the adapter's callback
 * either moves to the next page, updating the large question number and the RunProgressView, or,
 * on the last page, passes the adapter's data to ActivityTestResult and closes. A blurred
 * background bitmap stored under TAG is used when present and removed in onDestroy.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.EvaluationAdapter;
import com.renrerix.marriagescoring.ui.model.Evaluation;
import com.renrerix.marriagescoring.ui.model.EvaluationLocal;
import com.renrerix.marriagescoring.ui.model.local.Test;
import com.renrerix.marriagescoring.ui.view.RunProgressView;

import java.util.ArrayList;
import java.util.List;

/***
 * 
 * description 开始测评
 * 
 * 
 */
public class ActivityTestStart extends BaseActivity {
	/**
	 * Also the key under which BitmapUtil holds this screen's blurred background.
	 */
	public static final String TAG = ActivityTestStart.class.getSimpleName();

	private ViewPager mViewPager;
	private TextView mTextView;
	private RunProgressView mProgressView;
	private EvaluationAdapter adapter;
	private Test mTest;

	public static void startEvaluation(Context context, Test test) {
		Intent intent = new Intent(context, ActivityTestStart.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A null test adds no extra, which makes onCreate fall back to the role-based default.
		if (test != null) {
			intent.putExtra(KEY, test);
		}
		context.startActivity(intent);
	}

	private static final String KEY = "key";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_test_start);

		super.initActionbar();

		if (getIntent().hasExtra(KEY)) {
			mTest = (Test) getIntent().getSerializableExtra(KEY);
		} else {
			// getRole() must return a valid index into EVALUATIONS.
			mTest = EvaluationLocal.EVALUATIONS[UserPrefrences.getRole()];
		}
		mActionbar.setTitle(mTest.title);
		Bitmap bitmap = BitmapUtil.getTopBlurImage(TAG);
		// A missing or recycled bitmap falls back to a default background drawable.
		if (null == bitmap || bitmap.isRecycled()) {
			findViewById(R.id.container).setBackgroundResource(R.drawable.bg_default_trans);
		} else {
			Common.setBackgroundDrawable(findViewById(R.id.container), new BitmapDrawable(getResources(), bitmap));
		}

		LinearLayout linear = (LinearLayout) findViewById(R.id.evaluation_ll_progress);
		mProgressView = new RunProgressView(this, linear);
		// One progress step is built per question.
		mProgressView.build(mTest.questions.length);
		TextView countView = ((TextView) findViewById(R.id.evaluation_tv_count));
		countView.setText(this.getString(R.string.evaluation_progress, mTest.questions.length));
		countView.setVisibility(View.INVISIBLE);
		mTextView = (TextView) findViewById(R.id.evaluation_tv_num);
		mViewPager = (ViewPager) findViewById(R.id.evaluation_viewpager);

		mTextView.setTextColor(mTest.color);
		((TextView) findViewById(R.id.evaluation_tv_di)).setTextColor(mTest.color);
		((TextView) findViewById(R.id.evaluation_tv_ti)).setTextColor(mTest.color);

		List<Evaluation> items = new ArrayList<Evaluation>();
		Evaluation evaluation;
		// answers and indexs, and types when it is non-null, must each have at least as many
		// entries as questions.
		for (int i = 0; i < mTest.questions.length; i++) {
			evaluation = new Evaluation();
			if (mTest.types != null) {
				evaluation.type = mTest.types[i];
			}
			evaluation.question = mTest.questions[i];
			evaluation.answers = mTest.answers[i];
			evaluation.indexs = mTest.indexs[i];
			evaluation.getRandom();
			items.add(evaluation);
		}
		adapter = new EvaluationAdapter(this, items);
		adapter.selectColor = mTest.color;
		adapter.setCallBack(new ICallBack() {
			@Override
			public void onCallBack(Object... params) {
				// With 20 questions the last page is index 19, and a callback there saves and
				// shows the result instead of advancing.
				if (mViewPager.getCurrentItem() == adapter.getCount() - 1) {
					ActivityTestResult.saveAndShowResult(ActivityTestStart.this, mTest, adapter.getDatas());
					finish();
				} else {
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);

					// The page index is 0-based and the number shown is 1-based, so moving to
					// index 9 shows 10.
					mTextView.setText(mViewPager.getCurrentItem() + 1 + "");
					// From question 10 on, the number uses size 56 instead of 64 so that two
					// digits fit.
					if (mViewPager.getCurrentItem() + 1 >= 10) {
						mTextView.setTextSize(56);
						// shift the number down once, when it first becomes two digits
						if (mViewPager.getCurrentItem() + 1 == 10) {
							int bottom = mTextView.getPaddingBottom();
							int top = mTextView.getPaddingTop();
							int right = mTextView.getPaddingRight();
							int left = mTextView.getPaddingLeft();
							mTextView.setPadding(left, top + 10, right, bottom);
						}
					} else {
						mTextView.setTextSize(64);
					}
					// setProgress takes the 0-based page index.
					mProgressView.setProgress(mViewPager.getCurrentItem(), mTest.color);
				}
			}
		});
		mViewPager.setAdapter(adapter);
		mProgressView.setProgress(0, mTest.color);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the blurred image stored under TAG, the same key onCreate read it from.
		BitmapUtil.removeTopBlur(TAG);
	}

	@Override
	public void onActionbarRightClick() {
	}

}

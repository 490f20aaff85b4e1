/*
 * Shows a retest result with two scores, their labels and a text that the share bar sends. A
 * caller of startWithResult supplies the scores and result texts; they are shown at once and the
 * quit and retest buttons are hidden. A caller of startWithScore supplies only a prior score, so a
 * RetestResultLoadTask runs and the retest count for the test title goes up by one. The retest
 * button moves on to the next retest or to the rankings, then finishes this screen.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.core.AccountManager;
import com.renrerix.marriagescoring.manager.data.RetestHistory;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.model.IndexTestData;
import com.renrerix.marriagescoring.ui.dialog.ShareDialog;
import com.renrerix.marriagescoring.ui.model.local.Test;

import java.util.ArrayList;

/** 复查结果 */
public class RetestResultActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Prior score from the "title" extra, 0 when absent.
	 */
	float titleValue;
	/**
	 * Required label; its suffix chooses happiness or crisis wording.
	 */
	String resultType;

	Test category;
	
	TextView leftValueView, rightValueView, firstLabelView, totalLabelView, resultTextView;

	public static void startWithScore(Context context, Test item,
			float preScore, String label) {
		Intent intent = new Intent(context, RetestResultActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("key", item);
		// The prior score goes under "title", the same key the activity reads into titleValue.
		intent.putExtra("title", preScore);
		intent.putExtra("type", label);
		context.startActivity(intent);
	}

	/** 启动复查结果 */
	public static void startWithResult(Context context, Test item,
			ArrayList resultList, String label, String score1, String score2) {

		Intent intent = new Intent(context, RetestResultActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("key", item);
		intent.putExtra("type", label);
		intent.putExtra("s1", score1);
		intent.putExtra("s2", score2);
		// No "result" extra is added by startWithScore, so this extra alone decides which path
		// onCreate takes.
		intent.putStringArrayListExtra("result", resultList);
		context.startActivity(intent);
	}

	/** The share bar shares the result's text. */
	private void initShareLayout(int id) {
		findViewById(id).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new ShareDialog(RetestResultActivity.this).share(resultTextView.getText().toString());
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonRetest:
			// A one-shot flag, cleared before use, so only one result screen continues into the
			// next retest.
			if (AccountManager.continueRetest) {		
				AccountManager.continueRetest = false;
				
				// The follow-up retest is the fourth index test for the user's role.
				Test item = IndexTestData.tests[SessionManager.getRole()][3];
				
				if (RetestHistory.isLimitReached(item.title)) {
					// 如果当期的复测主题已达到上限，则跳转到排名
					startActivity(new Intent(this, RankActivity.class));
				} else {
					// 启动复测流程
					RetestActivity.start(this, item);
				}
			} else {
				
				startActivity(new Intent(this, RankActivity.class));
			}

			// Every branch of this button closes the result screen.
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retest_result_activity_layout);
		initActionbar();

		category = (Test) getIntent().getSerializableExtra("key");
		// Used only as a fallback default here; startWithResult callers never set it.
		titleValue = getIntent().getFloatExtra("title", 0);
		resultType = getIntent().getStringExtra("type");

		mActionbar.setTitle(category.title);

		leftValueView = (TextView) findViewById(R.id.scoreValue1);
		rightValueView = (TextView) findViewById(R.id.scoreValue2);

		firstLabelView = (TextView) findViewById(R.id.scoreText1);
		totalLabelView = (TextView) findViewById(R.id.scoreText2);
		resultTextView = (TextView) findViewById(R.id.textTip);

		findViewById(R.id.buttonRetest).setOnClickListener(this);	
		initShareLayout(R.id.layoutResultShare);
		checkBackgroundById(R.id.buttonRetest);
		
		if (!isAltStyle()) {
			leftValueView.setTextColor(getResources().getColor(R.color.yellow_color));
			rightValueView.setTextColor(getResources().getColor(R.color.yellow_color));

			ImageView checkMark = (ImageView) findViewById(R.id.checkMark1);
			ImageView checkMark2 = (ImageView) findViewById(R.id.checkMark2);
			checkMark.setImageResource(R.drawable.interest_test_result_icon_day_mark_1);
			checkMark2.setImageResource(R.drawable.interest_test_result_icon_day_mark_2);
		}

		// 传入了复测结果时直接显示，否则启动后台数据加载的任务
		if (getIntent().hasExtra("result")) {
			// 接受前面的两个分数
			String score1 = getIntent().getStringExtra("s1");
			String score2 = getIntent().getStringExtra("s2");

			StringBuffer result = new StringBuffer();
			ArrayList<String> list = getIntent().getStringArrayListExtra(
					"result");
			// 设置显示信息来自列表
			if (list != null) {
				// 文本组装的时候在两个结果之间添加两个换行
				for (int i = 0; i < list.size(); i++) {
					result.append(list.get(i));
					// Results are joined with a blank line between them: ["A", "B"] gives
					// "A\n\nB".
					if (i < list.size() - 1) {
						result.append("\n\n");
					}
				}
			}

			leftValueView.setText(score1);
			rightValueView.setText(score2);
			// Labels ending in retest_category_1 or retest_category_2 are happiness results; every
			// other label is treated as crisis.
			if (resultType.endsWith("retest_category_1")
					|| resultType.endsWith("retest_category_2")) {
				firstLabelView.setText("幸福指数");
				totalLabelView.setText("幸福总指数");
			} else {
				firstLabelView.setText("危机指数");
				totalLabelView.setText("危机总指数");
			}

			String resultValue = result.toString();
			// An empty or missing result list falls back to a message matching the same happiness
			// or crisis split.
			if (TextUtils.isEmpty(resultValue)) {
				if (resultType.endsWith("retest_category_1")
						|| resultType.endsWith("retest_category_2")) {
					resultValue = "亲，你的复测结果为零，可能你的情感还没有新的进展吧，过一段再测\u55bd！";
				} else {
					resultValue = "亲，你的复测结果为零，证明你的情感还没有新的危机吧，过一段再测\u55bd！";

				}
			}

			resultTextView.setText(resultValue);
			// 退出按钮隐藏
			findViewById(R.id.buttonQuit).setVisibility(View.GONE);
			// 隐藏继续测试
			findViewById(R.id.buttonRetest).setVisibility(View.GONE);
			// Only this path hides the loading view here; the other path leaves it to the load
			// task.
			dismissLoadingView();
		} else {
			// The task runs before the retest count for the title is increased.
			new RetestResultLoadTask(this, this).start();
			// 增加一次复测次数
			RetestHistory.increase(category.title);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

/*
 * Runs a quiz as a ViewPager of Evaluation items taken from the question set indexed by the stored
 * role. The order of the items is rotated by an offset kept in SessionManager. Each answer
 * recomputes the running score and moves to the next page. At the tenth question of each group of
 * ten, the result dialog is shown instead, and ResultUploader sends the group's answers, score and
 * result text.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.copy.CopyOfEvaluationActivity;
import com.renrerix.marriagescoring.ui.dialog.TestResultDialog;
import com.renrerix.marriagescoring.ui.model.Evaluation;
import com.renrerix.marriagescoring.ui.model.EvaluationLocal;
import com.renrerix.marriagescoring.ui.model.local.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import com.renrerix.marriagescoring.manager.data.SessionManager;

public class EvaluationActivity extends BaseActivity implements
		View.OnClickListener {
	int currentGroup = 0;
	AnswerAdapter answerAdapter;
	ViewPager pager;
	private ProgressBar progressBar;
	private TextView progressText;
	ProgressBar scoreBar;
	TextView scoreText;
	float density;
	TestResultDialog resultDialog;
	boolean finished = false;
	Test questionSet;
	private ImageView avatar;

	/**
	 * The test is attached under "key" only when it is non-null. FLAG_ACTIVITY_NEW_TASK lets a
	 * non-Activity context start the screen.
	 */
	public static void start(Context context, Test test) {
		Intent intent = new Intent(context, CopyOfEvaluationActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (test != null) {
			intent.putExtra("key", test);
		}
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluation);

		initActionbar();

		// A negative avatar index is reset to 0 so that the icon arrays and getExScore get a
		// usable index.
		if (SessionManager.getAvatarIndex() < 0) {
			SessionManager.setAvatarIndex(0);
		}
		// A role of -1 means none was chosen, so the screen closes before anything indexes
		// EVALUATIONS.
		if (SessionManager.getRole() == -1) {
			showToast("请先选择你的角色！");
			finish();
			return;
		}
		// The stored role indexes EvaluationLocal.EVALUATIONS.
		questionSet = EvaluationLocal.EVALUATIONS[SessionManager.getRole()];
		mActionbar.setTitle(questionSet.title);
		density = getResources().getDisplayMetrics().density;
		// 加载背景特效
		animateView(R.id.ev_item1, -1, 3);
		animateView(R.id.ev_item2, 3, 7);
		animateView(R.id.ev_item3, 7, 11);

		progressText = (TextView) this.findViewById(R.id.progress_text);
		scoreText = (TextView) this.findViewById(R.id.current_score);
		scoreBar = (ProgressBar) findViewById(R.id.score_progress);
		progressBar = (ProgressBar) this.findViewById(R.id.progress);

		ImageView avatarView = (ImageView) findViewById(R.id.avatar);
		int avatarRes = isAltStyle() ? R.drawable.avatar_big_nt : R.drawable.avatar_big;
		if (SessionManager.getAvatarIndex() >= 0) {
			if (isAltStyle()) {
				avatarRes = RoleType.iconGirl[SessionManager.getAvatarIndex()];
			} else {
				avatarRes = RoleType.iconBoy[SessionManager.getAvatarIndex()];
			}
		}
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), avatarRes);
		// A radius of half the width turns a square image into a circle.
		bitmap = BitmapUtil.roundBitmap(bitmap, bitmap.getWidth() / 2);
		avatarView.setImageBitmap(bitmap);

		pager = (ViewPager) this.findViewById(R.id.question_list);
		answerAdapter = new AnswerAdapter(this, this, buildAnswers());
		pager.setAdapter(answerAdapter);

		resultDialog = new TestResultDialog(this).setCallback(
				new ResultDialogListener(this)).setStyle(isAltStyle());
		// -1 shows question 1. A score bar of 50 is the midpoint that matches a score of 0,
		// because onAnswerChosen sets the bar to 50 + score.
		updateProgress(-1);
		scoreText.setText("0");
		scoreBar.setProgress(50);
	}

	void updateProgress(int lastPosition) {
		// The shown number is (lastPosition + 1) % 10 + 1, so lastPosition 12 shows 4. The total
		// is the item count divided by 3: 30 items give 10. The bar gets the shown number times
		// 10.
		String text = "<html><body><font color=\"" + getResources().getColor(R.color.ev_progress_blue) + "\">" + ((lastPosition + 1) % 10 + 1)
		+ "</font>/<font color=\"" + getResources().getColor(R.color.ev_progress_text) + "\">" + (answerAdapter.getCount() / 3) + "</font></body></html>";
		progressText.setText(Html.fromHtml(text));
		progressBar.setProgress(((lastPosition + 1) % 10 + 1) * 10);
	}

	private List buildAnswers() {
		List list = new ArrayList();
		// 答案的初始顺序
		for (int i = 0; i < questionSet.answers.length; i++) {
			Evaluation item = new Evaluation();
			if (questionSet.typedes != null) {
				item.type = questionSet.typedes[i];
			}
			item.question = questionSet.questions[i];
			item.answers = questionSet.answers[i];
			item.indexs = questionSet.indexs[i];
			item.getRandom();
			list.add(item);
		}
		int pos = SessionManager.getQuestionOffset();
		// Rotation example with 30 items and stored offset 4: items 5 to 29 come first, then 4, 3,
		// 2, 1, 0. The offset saved for the next run is 5.
		if (pos >= 0) {
			List fuckOld = new ArrayList();
			// The offset is capped at size - 2, so at least one item follows it. Once the stored
			// offset reaches size - 1 it stays there.
			if (pos >= list.size() - 1) {
				pos = list.size() - 2;
			}
			for (int i = pos + 1; i < list.size(); i++) {
				Evaluation fuckItem = (Evaluation) list.get(i);
				fuckOld.add(fuckItem);
			}
			for (int i = pos; i >= 0; i--) {
				Evaluation fuckItem = (Evaluation) list.get(i);
				fuckOld.add(fuckItem);
			}
			if (pos >= list.size()) {
				pos = -1;
			}
			pos++;
			SessionManager.setQuestionOffset(pos);
			list = fuckOld;
		} else {
			// A negative stored offset keeps the original order and resets the offset to 0.
			SessionManager.setQuestionOffset(0);
		}
		return list;
	}

	/** Updates the score after an answer; shows the result at the end of every group of ten. */
	void onAnswerChosen() {
		List list = answerAdapter.getDatas();
		float total = 0.0f;
		// Sums over every item from the first up to the current page, not only the current group.
		// An unanswered item (-1) counts as option 0.
		for (int i = 0; i < pager.getCurrentItem() + 1; i++) {
			Evaluation item = (Evaluation) list.get(i);
			int selected = item.check;
			if (selected == -1) {
				selected = 0;
			}
			total += item.indexs[selected];
		}
		float score = total + RoleType.getExScore(SessionManager.getAvatarIndex());
		scoreText.setText(formatScore(score));
		// Score 0 gives 50, the midpoint; score -20 gives 30.
		scoreBar.setProgress((int) ((50.0f + score) / 1.0f));
		// Index 9, 19 or 29 ends a group. If the dialog is already showing, nothing happens and
		// the page does not advance.
		if (pager.getCurrentItem() % 10 == 9) {
			if (resultDialog != null && !resultDialog.isShowing()) {
				StringBuffer answers = new StringBuffer();
				String[] letters = { "A", "B", "C" };
				currentGroup = pager.getCurrentItem() / 10;
				for (int i = (currentGroup + 0) * 10; i < (currentGroup + 1) * 10; i++) {
					Evaluation item = (Evaluation) list.get(i);
					int selected = item.check;
					if (selected == -1) {
						selected = 0;
					}
					if (i != 0) {
						answers.append(",");
					}
					answers.append(letters[selected]);
					// For the first group the text reads like "A1,B2,…,C9,A0": the letter of the
					// chosen option, then the question number, with 0 for the tenth.
					answers.append(i > 8 ? 0 : i + 1);
				}
				Test test = questionSet;
				// The score is mapped to a result level; a level outside results gives an empty
				// result text.
				int level = test.getPosition(score);
				String result;
				if (test.results != null && level < test.results.length) {
					result = test.results[level];
				} else {
					result = "";
				}
				String answerText = answers.toString();
				String testName = pager.getCurrentItem() < 10 ? "Threetest1"
						: pager.getCurrentItem() < 20 ? "Threetest2" : "Threetest3";
				String scoreValue = formatScore(score);
				// No new upload starts while a previous one is still running.
				if (mWork == null || !mWork.isRunning()) {
					mWork = new ResultUploader(this, this, testName, answerText, scoreValue, result).start();
				}
				// The dialog is told whether this was the last item of the whole pager.
				resultDialog.setEnd(pager.getCurrentItem() == answerAdapter.getCount() - 1);
				resultDialog.setScore(formatScore(score));
				resultDialog.setResult(result);
				resultDialog.show();
				// Returns without advancing; the pager stays on the tenth question while the
				// dialog is up.
				return;
			}
		} else {
			updateProgress(pager.getCurrentItem());
			pager.setCurrentItem(pager.getCurrentItem() + 1);
		}
	}

	final void animateView(int id, int start, int end) {
		ImageView view = (ImageView) findViewById(id);
		DisplayMetrics dm = getResources().getDisplayMetrics();// 获取DisplayMetrics类来获取尺寸
		// Integer arithmetic: with a width of 1080, start -1 and end 3 give -108 to 324 pixels.
		float fromX = dm.widthPixels * start / 10, toX = dm.widthPixels * end / 10;
		TranslateAnimation animationLeftRight = new TranslateAnimation(fromX, toX, 0, 0);
		animationLeftRight.setFillAfter(true);
		// Duration is random, from 10000 to 59999 ms.
		animationLeftRight.setDuration(new Random().nextInt(50000) + 10000);
		animationLeftRight.setInterpolator(new OvershootInterpolator(1.5f));
		animationLeftRight.setAnimationListener(new AnimationEndListener(this, end, id));
		view.startAnimation(animationLeftRight);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.item_first:
			showToast("answer>1");
			break;
		case R.id.item_second:
			showToast("answer>22");
			break;
		case R.id.item_third:
			showToast("answer>333");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finished = true;
		if (avatar != null) {
			avatar.setImageResource(0);
		}
	}

	private static String formatScore(float f) {
		// Truncates to one decimal toward zero: 12.37 gives 123 and "12.3", and -0.55 gives -5 and
		// "-0.5".
		int value = (int) (f * 10);
		String ret = "";
		try {
			double dou = value * 1.0 / 10.0;
			ret = dou + "";
		} catch (Exception e) {
			ret = "" + f;
		}
		return ret;
	}

}

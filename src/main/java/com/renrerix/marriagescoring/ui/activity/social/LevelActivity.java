/*
 * Shows the level rules for a coin amount passed in the "coin" extra, on three LevelProgressbar
 * bars for the star, diamond and crown tiers. onCreate labels every bar and then picks the tier
 * from the amount. Bars of lower tiers are set full and higher ones empty. The current tier's bar
 * gets the value from computeLevelProgress, and the number of whole twenties in that value also
 * picks the level icon and text. setButtonBackground swaps the score button's background without
 * losing its padding.
 */
package com.renrerix.marriagescoring.ui.activity.social;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.view.LevelProgressbar;

/**
 * 用户等级规则界面
 * 
 */
public class LevelActivity extends BaseActivity {

	private LevelProgressbar starProgress;
	private LevelProgressbar diamondProgress;
	private LevelProgressbar crownProgress;

	private ImageView levelIcon;
	private TextView levelText;
	private Button scoreButton;

	/**
	 * Maps coins onto 0..100 over the five segments of a six-entry threshold array: each segment
	 * fully passed adds 20, and the segment the coins fall in adds up to 20 more by integer
	 * division. Callers keep coins no higher than thresholds[5], so i stops by 4 and thresholds[i
	 * + 1] stays in range. Example with the star array: 300 passes 100 but not 500, so i is 1 and
	 * the result is (300 - 100) / (400 / 100) / 5 + 20 = 30.
	 */
	private static int computeLevelProgress(int coins, int[] thresholds) {
		int progress = 0;
		int i = 0;
		for (; i < 5; i++) {
			if (coins > thresholds[i + 1]) {
				progress += 20;
			} else {
				break;
			}
		}

		// Every span used here is a multiple of 100, so span / 100 is exact, e.g. 400 / 100 = 4
		// for the 100 to 500 segment; coins equal to the upper threshold give a partial part of
		// exactly 20.
		return (coins - thresholds[i]) / ((thresholds[i + 1] - thresholds[i]) / 100) / 5 + progress;
	}

	private void setButtonBackground(int id) {
		// A background with its own padding replaces the view's padding, so the four values are
		// saved first and put back after the swap.
		int paddingBottom = scoreButton.getPaddingBottom();
		int paddingTop = scoreButton.getPaddingTop();
		int paddingRight = scoreButton.getPaddingRight();
		int paddingLeft = scoreButton.getPaddingLeft();
		scoreButton.setBackgroundResource(id);
		scoreButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	/**
	 * 跳到当前Activity
	 * 
	 * @param context
	 * @param coin
	 *            美币数量
	 */
	public static void start(Context context, int coin) {
		Intent intent = new Intent();
		intent.setClass(context, LevelActivity.class);
		intent.putExtra("coin", coin);
		// Needed because the given context may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ranking_level);
		initActionbar();
		mActionbar.setTitle("等级规则");

		// Defaults to 0, which lands in the star branch below.
		int coinAmount = getIntent().getIntExtra("coin", 0);

		levelText = (TextView) findViewById(R.id.textView_level);
		levelIcon = (ImageView) findViewById(R.id.imageView_level);

		scoreButton = (Button) findViewById(R.id.button_score);
		starProgress = (LevelProgressbar) findViewById(R.id.progressbar_star);
		diamondProgress = (LevelProgressbar) findViewById(R.id.progressbar_diamond);
		crownProgress = (LevelProgressbar) findViewById(R.id.progressbar_crown);

		starProgress.setTopContent(new String[] { "", "1星", "2星", "3星", "4星", "5星" });
		starProgress.setBottomContent(new String[] { "0", "100", "500", "1000", "1500", "2000" });
		starProgress.setColor(getResources().getColor(R.color.progress_text_star));

		diamondProgress.setTopContent(new String[] { "5星", "1钻", "2钻", "3钻", "4钻", "5钻" });
		diamondProgress.setBottomContent(new String[] { "2000", "1万", "2万", "4万", "8万", "16万" });
		diamondProgress.setColor(getResources().getColor(R.color.progress_text_diamond));

		crownProgress.setTopContent(new String[] { "5钻", "1冠", "2冠", "3冠", "4冠", "5冠" });
		crownProgress.setBottomContent(new String[] { "16万", "32万", "64万", "128万", "256万", "512万" });
		crownProgress.setColor(getResources().getColor(R.color.progress_text_crown));

		scoreButton.setText("美币积分：" + coinAmount);

		// Tiers are checked from the top down, so each lower branch also knows the amount is below
		// the next tier's start, which computeLevelProgress relies on.
		if (coinAmount >= 5120000) {
			int id = R.drawable.img_level_crown;
			setButtonBackground(R.drawable.img_level_progress_bg_crown);
			levelIcon.setImageResource(id);
			levelText.setText("当前等级：5冠");
			starProgress.setProgress(100.0F);
			diamondProgress.setProgress(100.0F);
			crownProgress.setProgress(100.0F);
		} else if (coinAmount >= 160000) {
			int progress = computeLevelProgress(coinAmount, new int[] { 160000, 320000, 640000, 1280000, 2560000,
					5120000 });

			setButtonBackground(R.drawable.img_level_progress_bg_crown);
			starProgress.setProgress(100.0F);
			diamondProgress.setProgress(100.0F);
			// Below 20 the amount has not yet passed 320000, so the level shown is still the
			// previous tier's top, 5钻; e.g. 200000 gives (40000 / 1600) / 5 = 5.
			if (progress / 20 == 0) {
				int id = R.drawable.img_level_diamond;
				levelIcon.setImageResource(id);
				levelText.setText("当前等级：5钻");
			} else {
				int id = R.drawable.img_level_crown;
				levelIcon.setImageResource(id);
				levelText.setText("当前等级：" + (progress / 20) + "冠");
			}
			crownProgress.setProgress((float) progress);
		} else if (coinAmount >= 2000) {
			int progress = computeLevelProgress(coinAmount, new int[] { 2000, 10000, 20000, 40000, 80000, 160000 });
			setButtonBackground(R.drawable.img_level_progress_bg_diamond);
			starProgress.setProgress(100.0F);
			crownProgress.setProgress(0.0F);
			// Same rule one tier down: 5000 coins give (3000 / 80) / 5 = 7, so 5星 is shown.
			if (progress / 20 == 0) {
				levelIcon.setImageResource(R.drawable.img_level_star);
				levelText.setText("当前等级：5星");
			} else {
				levelIcon.setImageResource(R.drawable.img_level_diamond);
				levelText.setText("当前等级：" + (progress / 20) + "钻");
			}
			diamondProgress.setProgress((float) progress);
		} else {
			int progress = computeLevelProgress(coinAmount, new int[] { 0, 100, 500, 1000, 1500, 2000 });
			setButtonBackground(R.drawable.img_level_progress_bg_star);
			levelIcon.setImageResource(R.drawable.img_level_star);
			diamondProgress.setProgress(0.0F);
			crownProgress.setProgress(0.0F);
			// Amounts under 100 give progress below 20, which reads as 0星; 300 gives 30 and 1星.
			levelText.setText("当前等级：" + (progress / 20) + "星");
			starProgress.setProgress((float) progress);
		}
	}
}

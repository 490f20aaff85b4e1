/*
 * Shows the user's own level on one LevelProgressbar, which showLevel relabels for whichever tier
 * the coin amount falls in. onCreate reads the amount from SessionManager and draws it at once. It
 * then hands AccountManager.fetchCoin a CoinCallback bound to this activity. The two buttons open
 * the rules screen, passing the stored amount, and the score-channel screen.
 */
package com.renrerix.marriagescoring.ui.activity.social;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.core.AccountManager;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.view.LevelProgressbar;

/**
 * 我的等级界面
 * 
 */
public class MyLevelActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Kept when the session value cannot be parsed, and passed to LevelActivity. showLevel takes
	 * its own parameter and never writes this field.
	 */
	int coinAmount = 251899;

	private LevelProgressbar levelProgress;

	private ImageView levelIcon;
	private TextView levelText;
	private Button scoreButton;

	/**
	 * Same twenty-per-segment mapping as in LevelActivity; coins no higher than thresholds[5] give
	 * 0..100. With the starting 251899 and the crown array, i stays 0 and (91899 / 1600) / 5 = 11.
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

		return (coins - thresholds[i]) / ((thresholds[i + 1] - thresholds[i]) / 100) / 5 + progress;
	}

	/**
	 * Every branch sets the button, labels, colour, icon, text and progress anew, so a later call
	 * with a newer amount fully replaces the earlier display.
	 */
	void showLevel(int coinAmount) {
		scoreButton.setText("美币积分：" + coinAmount);
		if (coinAmount >= 5120000) {
			// 最高等级：5冠，进度满
			setButtonBackground(R.drawable.img_level_progress_bg_crown);
			levelProgress.setTopContent(new String[] { "", "1冠", "2冠", "3冠", "4冠", "5冠" });
			levelProgress.setBottomContent(new String[] { "16万", "32万", "64万", "128万", "256万", "512万" });
			levelProgress.setColor(getResources().getColor(R.color.progress_text_crown));
			levelIcon.setImageResource(R.drawable.img_level_crown);
			levelText.setText("当前等级：5冠");
			levelProgress.setProgress(100f);
		} else if (coinAmount >= 160000) {
			// The bar starts at 16万, and progress under 20 still reads 5钻; e.g. 251899 gives 11.
			int progress = computeLevelProgress(coinAmount, new int[] { 160000, 320000, 640000, 1280000, 2560000,
					5120000 });

			setButtonBackground(R.drawable.img_level_progress_bg_crown);
			levelProgress.setTopContent(new String[] { "", "1冠", "2冠", "3冠", "4冠", "5冠" });
			levelProgress.setBottomContent(new String[] { "16万", "32万", "64万", "128万", "256万", "512万" });
			levelProgress.setColor(getResources().getColor(R.color.progress_text_crown));
			if (progress / 20 == 0) {
				int id = R.drawable.img_level_diamond;
				levelIcon.setImageResource(id);
				levelText.setText("当前等级：5钻");
			} else {
				int id = R.drawable.img_level_crown;
				levelIcon.setImageResource(id);
				levelText.setText("当前等级：" + (progress / 20) + "冠");
			}
			levelProgress.setProgress((float) progress);
		} else if (coinAmount >= 2000) {
			int progress = computeLevelProgress(coinAmount, new int[] { 2000, 10000, 20000, 40000, 80000, 160000 });
			setButtonBackground(R.drawable.img_level_progress_bg_diamond);
			levelProgress.setTopContent(new String[] { "", "1钻", "2钻", "3钻", "4钻", "5钻" });
			levelProgress.setBottomContent(new String[] { "2000", "1万", "2万", "4万", "8万", "16万" });
			levelProgress.setColor(getResources().getColor(R.color.progress_text_diamond));
			// Below 20 the diamond bar shows the star tier's top, 5星; e.g. 5000 coins give (3000 /
			// 80) / 5 = 7.
			if (progress / 20 == 0) {
				levelIcon.setImageResource(R.drawable.img_level_star);
				levelText.setText("当前等级：5星");
			} else {
				levelIcon.setImageResource(R.drawable.img_level_diamond);
				levelText.setText("当前等级：" + (progress / 20) + "钻");
			}
			levelProgress.setProgress((float) progress);
		} else {
			int progress = computeLevelProgress(coinAmount, new int[] { 0, 100, 500, 1000, 1500, 2000 });
			setButtonBackground(R.drawable.img_level_progress_bg_star);
			levelIcon.setImageResource(R.drawable.img_level_star);
			levelProgress.setTopContent(new String[] { "", "1星", "2星", "3星", "4星", "5星" });
			levelProgress.setBottomContent(new String[] { "0", "100", "500", "1000", "1500", "2000" });
			levelProgress.setColor(getResources().getColor(R.color.progress_text_star));
			// progress / 20 is the star count; e.g. 300 coins give 30 and so 1星, and anything
			// under 100 gives 0星.
			levelText.setText("当前等级：" + (progress / 20) + "星");
			levelProgress.setProgress((float) progress);
		}
	}

	private void setButtonBackground(int id) {
		// Saved first because a background with its own padding replaces the view's padding.
		int paddingBottom = scoreButton.getPaddingBottom();
		int paddingTop = scoreButton.getPaddingTop();
		int paddingRight = scoreButton.getPaddingRight();
		int paddingLeft = scoreButton.getPaddingLeft();
		scoreButton.setBackgroundResource(id);
		scoreButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_level_rule:
			// The rules screen gets the field value, which after onCreate is the parsed session
			// amount or the starting value.
			LevelActivity.start(this, coinAmount);
			break;
		case R.id.button_level_channels:
			Intent intent = new Intent(this, LevelUpActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_person_level);
		initActionbar();
		mActionbar.setTitle("我的等级");

		checkMyBackgroundById(R.id.button_level_rule);
		checkMyBackgroundById(R.id.button_level_channels);
		findViewById(R.id.button_level_rule).setOnClickListener(this);
		findViewById(R.id.button_level_channels).setOnClickListener(this);

		levelText = (TextView) findViewById(R.id.textView_level);
		levelIcon = (ImageView) findViewById(R.id.imageView_level);

		scoreButton = (Button) findViewById(R.id.button_score);
		levelProgress = (LevelProgressbar) findViewById(R.id.progressbar_level);
		// Any exception from reading or parsing the session coin string is swallowed, and
		// coinAmount keeps its current value.
		try {
			String coinString = SessionManager.getCoin();
			coinAmount = Integer.parseInt(coinString);
		} catch (Exception e) {
		}
		// Drawn from local data first, before the fetch below is started.
		showLevel(coinAmount);

		AccountManager.getInstance().fetchCoin(new CoinCallback(this));
	}
}

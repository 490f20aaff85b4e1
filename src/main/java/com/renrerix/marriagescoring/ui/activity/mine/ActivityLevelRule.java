/*
 * Shows the level rules screen. Three LevelProgressbar tracks label the star, diamond and crown
 * tiers with their coin thresholds. The "coin" extra decides which track is partly filled, plus
 * the icon, the button background and the current-level text. showRule starts the screen from any
 * Context and onCreate sets up the labels on each track. fillProgress then picks the tier, and
 * getProgress turns the coin count into a 0 to 100 position on that tier's track.
 */
package com.renrerix.marriagescoring.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.view.LevelProgressbar;

public class ActivityLevelRule extends BaseActivity {

	private TextView mContentView;
	private ImageView mIconView;
	private Button mCoinView;
	private LevelProgressbar mLevel1View, mLevel2View, mLevel3View;
	ImageView mNewSysmessageView;

	/**
	 * Adds FLAG_ACTIVITY_NEW_TASK so that a Context that is not an Activity can start the screen;
	 * the coin count travels as the "coin" int extra.
	 */
	public static void showRule(Context context, int coin) {
		Intent intent = new Intent();
		intent.setClass(context, ActivityLevelRule.class);
		intent.putExtra("coin", coin);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_level);
		initActionbar();
		mActionbar.setTitle("等级规则");

		// A missing extra counts as 0 coins, which lands in the lowest tier.
		int coin = getIntent().getIntExtra("coin", 0);
		mContentView = (TextView) findViewById(R.id.level_tv_level);
		mIconView = (ImageView) findViewById(R.id.level_iv_topp);
		mCoinView = (Button) findViewById(R.id.level_btn);
		mLevel1View = (LevelProgressbar) findViewById(R.id.level_lp1);
		mLevel2View = (LevelProgressbar) findViewById(R.id.level_lp2);
		mLevel3View = (LevelProgressbar) findViewById(R.id.level_lp3);

		// Each track takes six top labels and six bottom thresholds. fillProgress passes
		// getProgress int arrays holding the same six values, so a threshold change here needs the
		// matching array changed there too.
		mLevel1View.setTopContent(new String[] { "", "1星", "2星", "3星", "4星",
				"5星", });
		mLevel1View.setBottomContent(new String[] { "0", "100", "500", "1000",
				"1500", "2000" });
		mLevel1View.setColor(getResources().getColor(R.color.purple));

		mLevel2View.setTopContent(new String[] { "5星", "1钻", "2钻", "3钻", "4钻",
				"5钻", });
		mLevel2View.setBottomContent(new String[] { "2000", "1万", "2万", "4万",
				"8万", "16万" });
		mLevel2View.setColor(getResources().getColor(R.color.red));

		mLevel3View.setTopContent(new String[] { "5钻", "1冠", "2冠", "3冠", "4冠",
				"5冠", });
		mLevel3View.setBottomContent(new String[] { "16万", "32万", "64万", "128万",
				"256万", "512万" });
		mLevel3View.setColor(getResources().getColor(R.color.yellow_level));

		fillProgress(coin);
	}

	/**
	 * Tiers are tested from the highest down and each branch returns, so only one applies. Tracks
	 * below the active one are set to 100 and tracks above it to 0.
	 */
	private void fillProgress(int coin) {
		mCoinView.setText("美币积分：" + (coin));
		// At or above 5120000 coins, the top of the last table, every track is full; handling this
		// first also keeps getProgress from reading past the end of its table.
		if (coin >= 5120000) {
			setBackgroundResource(R.drawable.circle_yellow);
			mIconView.setImageResource(R.drawable.level_3);
			mContentView.setText("当前等级：" + "5冠");
			mLevel1View.setProgress(100);
			mLevel2View.setProgress(100);
			mLevel3View.setProgress(100);
			return;
		}
		if (coin >= 160000) {
			setBackgroundResource(R.drawable.circle_yellow);
			mLevel1View.setProgress(100);
			mLevel2View.setProgress(100);

			int[] data = { 160000, 320000, 640000, 1280000, 2560000, 5120000 };
			int progress = getProgress(coin, data);
			// Progress below 20 means the first crown segment is not yet complete, so the tier's
			// starting level 5钻 is shown. Example: 200000 coins gives interval 1600 and
			// 40000/1600/5 = 5, so 5钻; from 20 up, progress / 20 is the crown count.
			if (progress / 20 == 0) {
				mIconView.setImageResource(R.drawable.level_2);
				mContentView.setText("当前等级：" + "5钻");
			} else {
				mIconView.setImageResource(R.drawable.level_3);
				mContentView.setText("当前等级：" + (progress / 20) + "冠");
			}
			mLevel3View.setProgress(progress);
			return;
		}
		if (coin >= 2000) {
			setBackgroundResource(R.drawable.circle_red);
			mLevel1View.setProgress(100);
			mLevel3View.setProgress(0);
			int[] data = { 2000, 10000, 20000, 40000, 80000, 160000 };
			int progress = getProgress(coin, data);
			if (progress / 20 == 0) {
				mIconView.setImageResource(R.drawable.level_1);
				mContentView.setText("当前等级：" + "5星");
			} else {
				mIconView.setImageResource(R.drawable.level_2);
				mContentView.setText("当前等级：" + (progress / 20) + "钻");
			}
			mLevel2View.setProgress(progress);
			return;
		}
		setBackgroundResource(R.drawable.circle_purple);
		mIconView.setImageResource(R.drawable.level_1);
		mLevel2View.setProgress(0);
		mLevel3View.setProgress(0);

		int[] data = { 0, 100, 500, 1000, 1500, 2000 };
		int progress = getProgress(coin, data);
		mContentView.setText("当前等级：" + (progress / 20) + "星");
		mLevel1View.setProgress(progress);
	}

	/**
	 * Called by fillProgress to recolour the coin button for each tier while keeping its current
	 * padding.
	 */
	@SuppressWarnings("deprecation")
	void setBackgroundResource(int resid) {		
		int bottom = mCoinView.getPaddingBottom();
		int top = mCoinView.getPaddingTop();
		int right = mCoinView.getPaddingRight();
		int left = mCoinView.getPaddingLeft();

		mCoinView.setBackgroundResource(resid);

		// changing the background resets the padding, so restore it
		mCoinView.setPadding(left, top, right, bottom);
	}

	/**
	 * Walks the six ascending thresholds and adds 20 for each segment the coins have passed. It
	 * then adds up to 20 more for the position inside the current segment, so the result runs from
	 * 0 to 100. Example: with {0,100,500,1000,1500,2000} and 700 coins, 100 and 500 are passed
	 * (level 40) and the loop stops with i = 2. Then interval = (1000-500)/100 = 5 and (700-500)/5
	 * = 40 percent, and 40/5 adds 8, giving 48, shown as 2星.
	 */
	private int getProgress(int coin, int[] data) {
		int level = 0;
		int left = 0, right = 0;
		int interval = 0;
		int i = 0;

		for (i = 0; i < data.length - 1; i++) {
			// The comparison is strict, so coins exactly on a threshold stay in the lower segment
			// but fill it to 20. Example: 500 coins stops at i = 1, interval 4, 400/4/5 = 20,
			// total 40.
			if (coin > data[i + 1]) {
				level += 20;
			} else {
				break;
			}
		}
		left = data[i];
		right = data[i + 1];
		// Callers must keep coin at or below the last threshold, or i + 1 runs past the array.
		// Every span in these tables is at least 100, so interval is at least 1, and integer
		// division drops remainders.
		interval = (right - left) / 100;
		left = coin - left;
		level += (left / interval) / 5;
		return level;
	}

	/**
	 * The action bar's right button does nothing on this screen.
	 */
	@Override
	public void onActionbarRightClick() {
	}
}

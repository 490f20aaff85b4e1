/*
 * Sets up the lucky-draw screen: it sizes the wheel panel and the draw button from the screen
 * width and hands button clicks to a RaffleClickListener built with this activity. The fields hold
 * the spin settings and state, plus eight wheel sectors 45 degrees apart, each with a prize name.
 * A static gate allows one draw, only from August 19 to 21.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

import java.util.Calendar;

/** 幸运抽奖 */
public class RaffleActivity extends BaseActivity {
	private ImageView drawButton;
	// 定义转盘位置图片
	ImageView pointerImage;

	// 定义转盘旋转的持续时间（毫秒）
	long spinDuration = 300;
	int prizeIndex = 0;
	// 定义转盘每个奖品的权重
	int[] prizeWeights = { 18, 26, 36, 23 };

	// 定义奖品对应的扇区在图片上的实际角度
	float[] sectorAngles = new float[] { 0, 45, 90, 135, 180, 225, 270, 315 };
	// 定义奖品名称
	String[] prizeNames = new String[] { "一等奖", "谢谢参与", "三等奖", "二等奖", "一等奖",
			"谢谢参与", "三等奖", "二等奖" };
	boolean canSpin = true;
	int spinCount = 0;
	
	boolean isSpinning = false;

	/** 仅在8月19日至21日之间可以抽奖，且只能抽一次 */
	static boolean checkRaffleAvailable(RaffleActivity activity) {
		boolean available = false;
		Calendar calendar = Calendar.getInstance();
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar months are zero-based, so 7 is August; both day bounds are inclusive.
		if (calendar.get(Calendar.MONTH) == 7 && day >= 19 && day <= 21) {
			if (SessionManager.getBoolean("raffle")) {
				activity.showToast("下次再来吧！");
			} else {
				// The flag is stored as soon as the check passes, so the single chance is spent
				// here, before any spin; a later call inside the window gets the "come back next
				// time" toast.
				SessionManager.putBoolean("raffle", true);
				available = true;
			}
		} else {
			activity.showToast("不在活动时间范围内！");
		}
		return available;
	}

	static void useShortSpinDuration(RaffleActivity activity) {
		// Replaces the default 300 ms with 188 ms for spins that read the field afterwards.
		activity.spinDuration = 188L;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.raffle_activity_layout);
		initActionbar();
		mActionbar.setTitle("幸运抽奖");
		dismissLoadingView();
		View container = findViewById(R.id.panelInfo);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
		// Panel height is 2.2/3 of the screen width: a 1080 px wide screen gives 792 px.
		params.height = (int)(getResources().getDisplayMetrics().widthPixels * 2.2f / 3);
		container.requestLayout();

		drawButton = (ImageView) findViewById(R.id.buttonDraw);
		// 获得转盘位置图片
		pointerImage = (ImageView) findViewById(R.id.pointerImage);

		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) drawButton
				.getLayoutParams();
		// The button is square, a fifth of the screen width per side (0.8/4): 1080 px gives 216
		// px.
		p.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f / 4);
		p.height = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f / 4);
		drawButton.requestLayout();

		// 为抽奖按钮绑定事件监听器
		drawButton.setOnClickListener(new RaffleClickListener(this));
	}
}

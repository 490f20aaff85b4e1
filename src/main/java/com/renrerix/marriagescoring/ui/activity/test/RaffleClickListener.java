/*
 * Handles both the button tap and the end of the spin it starts. The tap picks the prize, sets
 * isSpinning and starts the rotation; onAnimationEnd clears isSpinning, closes the draw through
 * canSpin and names the prize.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;

import java.util.Random;

/**
 * The draw button: while the draw is open, the prize is drawn by the prizes' weights, the pointer
 * turns ten steps and stops on one of the prize's two sectors, and the prize is told.
 */
class RaffleClickListener implements View.OnClickListener, Animation.AnimationListener {
	private final RaffleActivity activity;

	RaffleClickListener(RaffleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Taps during a spin, after a finished draw, or when the activity's availability check
		// fails do nothing.
		if (!activity.canSpin || activity.isSpinning || !RaffleActivity.checkRaffleAvailable(activity)) {
			return;
		}
		Random random = new Random();
		int total = 0;
		for (int weight : activity.prizeWeights) {
			total += weight;
		}
		// total must be positive, as Random.nextInt throws otherwise. With weights {5, 3, 2},
		// total is 10; a draw of 7 is at least 5, leaving 2 at prize 1, and 2 < 3 stops there, so
		// prize 1 wins 3 times in 10.
		int draw = random.nextInt(total);
		int prize = 0;
		while (draw >= activity.prizeWeights[prize]) {
			draw -= activity.prizeWeights[prize++];
		}
		// Each prize has two sectors, at prize and at prize + weights.length, so sectorAngles and
		// prizeNames need twice as many entries as prizeWeights. With 3 prizes, prize 1 lands on
		// sector 1 or 4.
		activity.prizeIndex = prize + activity.prizeWeights.length * random.nextInt(2);
		activity.isSpinning = true;
		activity.spinCount++;
		RotateAnimation spin = new RotateAnimation(0, 360 * 10 + activity.sectorAngles[activity.prizeIndex],
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		// Ten full turns take ten spinDuration units; fillAfter keeps the pointer on the final
		// sector after the animation ends.
		spin.setDuration(activity.spinDuration * 10);
		spin.setFillAfter(true);
		spin.setInterpolator(new DecelerateInterpolator());
		spin.setAnimationListener(this);
		activity.pointerImage.startAnimation(spin);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.isSpinning = false;
		activity.canSpin = false;
		String prize = activity.prizeNames[activity.prizeIndex];
		activity.showToast(prize.equals("谢谢参与") ? prize : "恭喜你获得" + prize + "！");
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

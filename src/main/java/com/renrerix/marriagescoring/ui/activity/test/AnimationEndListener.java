/*
 * Chains one background drift after another: each finished animation builds the next span from
 * where this one ended, and the activity's finished flag stops the chain.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import android.view.animation.Animation;

/**
 * Moves a background strip of the evaluation on when its drift ends: four tenths of the width
 * further, back to the left edge once it has left the screen, until the screen closes.
 */
class AnimationEndListener implements Animation.AnimationListener {
	private final EvaluationActivity activity;
	private final int end;
	private final int id;

	AnimationEndListener(EvaluationActivity activity, int end, int id) {
		this.activity = activity;
		this.end = end;
		this.id = id;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (!activity.finished) {
			// Spans are four units wide and an end of 10 or more wraps to a start of -1, e.g. 4→8,
			// then 8→12, then 12 wraps to -1→3.
			int start = end >= 10 ? -1 : end;
			activity.animateView(id, start, start + 4);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

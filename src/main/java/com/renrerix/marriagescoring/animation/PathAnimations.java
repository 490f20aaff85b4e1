/*
 * Moves path-menu items between the menu button and their resting places by translating each item
 * across the distance its margins put between it and the button. initOffset must run first, since
 * offset starts at 0 and every translation uses it. Items coming in are shown and made clickable
 * before they move. Items going out keep their end position through fill-after, and are hidden and
 * made unclickable only when the move ends.
 */
package com.renrerix.marriagescoring.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Animations of a path menu: each item flies out of the menu button to its place and back. An item
 * shares the button's parent and corner (bottom left); its leftMargin and bottomMargin place it
 * away from that corner, and the button sits offset px in from it.
 */
public class PathAnimations {
	private static int offset;

	public static void initOffset(Context context) {
		// 16 dp in pixels; at density 2 it is 32.
		offset = (int) (16 * context.getResources().getDisplayMetrics().density);
	}

	/** Shows the item and moves it from the button to its place. */
	public static void startAnimationsIn(View item, int durationMillis) {
		item.setVisibility(View.VISIBLE);
		item.setClickable(true);
		item.setFocusable(true);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
		// Starts at the button and ends at the item's place. With offset 32, leftMargin 200 and
		// bottomMargin 150, it starts 168 px to the left and 118 px below, which is 32 px in from
		// the corner.
		Animation animation = new TranslateAnimation(offset - lp.leftMargin, 0, lp.bottomMargin - offset, 0);
		animation.setDuration(durationMillis);
		// Overshoots past the place and settles back.
		animation.setInterpolator(new OvershootInterpolator(2F));
		item.startAnimation(animation);
	}

	/** Moves the item back into the button and hides it. */
	public static void startAnimationsOut(final View item, int durationMillis) {
		Animation animation = getAnimationsOut(item, durationMillis);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				item.setVisibility(View.GONE);
				item.setClickable(false);
				item.setFocusable(false);
			}
		});
		item.startAnimation(animation);
	}

	/** The move of the item back into the button; the caller starts it and hides the item. */
	public static Animation getAnimationsOut(View item, int durationMillis) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) item.getLayoutParams();
		Animation animation = new TranslateAnimation(0, offset - lp.leftMargin, 0, lp.bottomMargin - offset);
		animation.setDuration(durationMillis);
		animation.setInterpolator(new AccelerateInterpolator());
		// Keeps the item drawn at the button after the move, until the listener or the caller
		// hides it.
		animation.setFillAfter(true);
		return animation;
	}

	/** Turns a view about its centre from fromDegrees to toDegrees and keeps the end angle. */
	public static Animation getRotateAnimation(float fromDegrees, float toDegrees, int durationMillis) {
		Animation rotate = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(durationMillis);
		rotate.setFillAfter(true);
		return rotate;
	}
}

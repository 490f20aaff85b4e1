/*
 * Animates a view's layout height between a collapsed value and the height its content needs,
 * choosing the direction once, from the view's height at construction.
 */
package com.renrerix.marriagescoring.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens a view from its collapsed height to the height its content needs, or, when it is open,
 * closes it back to the collapsed height.
 */
public class ExpandAnimation extends Animation {
	private final View target;
	private final boolean expanded;
	private final int from, to;

	public ExpandAnimation(View target, int collapsedHeight) {
		this.target = target;
		expanded = target.getHeight() > collapsedHeight;
		// Exact current width with unspecified height puts the full content height in
		// getMeasuredHeight; the view must already be laid out so getWidth gives its real width.
		target.measure(View.MeasureSpec.makeMeasureSpec(target.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		from = expanded ? target.getHeight() : collapsedHeight;
		to = expanded ? collapsedHeight : target.getMeasuredHeight();
		setDuration(300);
	}

	/** Whether the view was open when the animation was made, so it now closes. */
	public boolean isExpanded() {
		return expanded;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// With collapsed 100 and content 400, an interpolatedTime of 0.5 gives a height of 250;
		// requestLayout makes the new height take effect on this frame.
		target.getLayoutParams().height = (int) (from + (to - from) * interpolatedTime);
		target.requestLayout();
	}
}

/*
 * setCount builds the dots and select changes their images, so setCount must come first, and
 * calling it again resets every dot to inactive. applyFemaleStyle only affects select calls made
 * after it.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrerix.marriagescoring.R;

/**
 * A row of dots in a given container, one per page, the selected page's dot lit.
 */
public class PageIndicator {
	private final Context context;
	private final LinearLayout container;
	private int activeDot = R.drawable.dot_active;

	public PageIndicator(Context context, LinearLayout container) {
		this.context = context;
		this.container = container;
	}

	/** Lights the selected dot in red. */
	public void applyFemaleStyle() {
		activeDot = R.drawable.circle_red;
	}

	public void setCount(int count) {
		// The old dots are removed so that repeated calls do not add up.
		container.removeAllViews();
		// 3 dp serves as each dot's margin, and each dot is a square four times that size, 12 dp.
		int margin = (int) (3 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(context);
			dot.setImageResource(R.drawable.dot_inactive);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(4 * margin, 4 * margin);
			params.setMargins(margin, margin, margin, margin);
			container.addView(dot, params);
		}
	}

	public void select(int page) {
		// A page outside 0 to count-1 leaves every dot inactive.
		for (int i = 0; i < container.getChildCount(); i++) {
			((ImageView) container.getChildAt(i)).setImageResource(i == page ? activeDot : R.drawable.dot_inactive);
		}
	}
}

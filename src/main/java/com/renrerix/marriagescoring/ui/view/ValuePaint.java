/*
 * Yellow, anti-aliased text at 13 dp, scaled by the chart's density, which makes it slightly
 * smaller than the 15 dp names in the frames.
 */
package com.renrerix.marriagescoring.ui.view;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * The paint of the values under a rank chart's points and of the user's own name.
 */
class ValuePaint extends Paint {
	ValuePaint(RankCharView view) {
		super(ANTI_ALIAS_FLAG);
		setColor(Color.YELLOW);
		setTextSize(13 * view.getResources().getDisplayMetrics().density);
	}
}

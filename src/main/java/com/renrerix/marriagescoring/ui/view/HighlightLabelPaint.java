/*
 * White, anti-aliased text at 15 dp, scaled by the chart view's display density.
 */
package com.renrerix.marriagescoring.ui.view;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * The paint of the names in a rank chart's frames.
 */
class HighlightLabelPaint extends Paint {
	HighlightLabelPaint(RankCharView view) {
		super(ANTI_ALIAS_FLAG);
		setColor(Color.WHITE);
		setTextSize(15 * view.getResources().getDisplayMetrics().density);
	}
}

/*
 * A filled, white, anti-aliased paint with no text size, since it only draws dots.
 */
package com.renrerix.marriagescoring.ui.view;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * The paint of a rank chart's inner point dots.
 */
class LabelPaint extends Paint {
	LabelPaint(RankCharView view) {
		super(ANTI_ALIAS_FLAG);
		setStyle(Style.FILL);
		setColor(Color.WHITE);
	}
}

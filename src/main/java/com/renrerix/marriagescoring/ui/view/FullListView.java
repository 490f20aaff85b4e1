/*
 * Only onMeasure changes, and the width spec passes through untouched. With the height effectively
 * unbounded, the list lays out every row at once and has no scrolling of its own.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView as tall as all its rows, for use inside a scrolling parent.
 */
public class FullListView extends ListView {
	public FullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A huge AT_MOST height makes the list measure all its rows; the top two bits of a
		// MeasureSpec hold the mode, hence the shift.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

/*
 * Only measuring is overridden. The height spec is replaced by an AT_MOST spec so large that the
 * grid reports the full height of all its rows, and the scrolling parent does the scrolling
 * instead.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView as tall as all its rows, for use inside a scrolling parent.
 */
public class FullGridView extends GridView {
	public FullGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// As in FullListView: a huge AT_MOST height measures every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

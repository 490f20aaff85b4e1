/*
 * A swipe list that measures to its full content height, so an outer scrolling container can
 * scroll it.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.renrerix.marriagescoring.ui.view.swipelistview.SwipeListView;

public class FullSwipeListView extends SwipeListView {
    public FullSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure mode sits in the top two bits of a spec, so the size is shifted right by two
        // to fit. AT_MOST with that size lets every row be measured.
        int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, measureSpec);
    }
}

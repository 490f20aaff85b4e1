/*
 * Shows a supplied floating view once the scroll has moved past the bottom of the child
 * float_pannel less that view's height, and hides it otherwise. The panel's top and height are
 * read once, on the first layout. setSuspendView must be called before any scrolling, since the
 * show and hide steps read suspendView.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.renrerix.marriagescoring.R;

public class TimelineScrollView extends ScrollView{
	private int floatLayoutHeight;//悬浮view的高度
	private View suspendView;//悬浮view
	private int buyLayoutTop,buyLayoutHeight;//浮动面板的顶部位置和高度

	/**
	 * Set after the panel is measured once; later layouts keep the first values.
	 */
	boolean first = false;
	public TimelineScrollView(Context context) {
		this(context,null);
		init(context);
	}

	public TimelineScrollView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
		init(context);
	}

	public TimelineScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context){
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!first) {
			smoothScrollTo(0, 0);
			// The panel must be inside this scroll view, or this lookup finds nothing.
			View mBuyLayout = findViewById(R.id.float_pannel);
			buyLayoutHeight = mBuyLayout.getHeight();
			buyLayoutTop = mBuyLayout.getTop();
			first = true;
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		float mCurScrollY = getScrollY();
		//滚动距离不小于浮动面板底部减去悬浮view高度时，显示悬浮view，否则隐藏。
		if (mCurScrollY >= buyLayoutTop + buyLayoutHeight-floatLayoutHeight) {
			// Example: panel top 600, height 200 and a floating view 100 tall show it from scrollY
			// 700.
			showSuspend();
		} else {
			removeSuspend();
		}
	}

 	public void setSuspendView(View v) {
		this.suspendView = v;
		// Both specs are 0, which is UNSPECIFIED, so the measured height is the view's natural
		// height.
		v.measure(0, 0);
		floatLayoutHeight = v.getMeasuredHeight();
	}

	private void showSuspend() {
		if(suspendView.getVisibility() == GONE){
			suspendView.setVisibility(VISIBLE);
		}
	}

	private void removeSuspend() {
		if(suspendView.getVisibility() == VISIBLE){
			suspendView.setVisibility(GONE);
		}
	}
}

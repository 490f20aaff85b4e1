/*
 * Gallery that moves one item per fling and can advance itself on a timer. A Handler reposts
 * mAutoScrollRunnable every AUTO_SCROLL_TIME ms; each run steps right, or wraps from the last item
 * to the first, until stopAutoScroll removes it. During a touch, parents are kept from
 * intercepting the gesture.
 */
package com.renrerix.marriagescoring.ui.view.gallery;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * 循环滚动Gallery
 * 
 */
public class AutoScrollGallery extends Gallery {

	/**
	 * Lets an adapter repeat its items: getRealCount is the number of distinct items, and
	 * getRealPosition maps a gallery position back into that range.
	 */
	public static interface CycleAdapter {
		/**
		 * 获得真实的数目
		 */
		int getRealCount();

		int getRealPosition(int position);
	}

	public static final long AUTO_SCROLL_TIME = 5000;

	private boolean mAutoEnable = true;

	public AutoScrollGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public AutoScrollGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AutoScrollGallery(Context context) {
		this(context, null);
	}

	private void init() {
		setAnimationDuration(1000);
		setSoundEffectsEnabled(false);
		setFadingEdgeLength(0);
		// Negative spacing overlaps neighbours by one pixel.
		setSpacing(-1);
	}

	@SuppressWarnings("deprecation")
	public void scrollLeft() {
		// Gallery treats the D-pad keys as a one-item move, so this reuses that step; the event
		// argument is null.
		onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
	}

	public void scrollRight() {
		onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		// 不对子视图做变换
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Keeps parents from intercepting the gesture until the finger lifts or the gesture is
			// cancelled.
			requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A finger moving right shows the previous item; returning true without calling super
		// turns every fling into a single step.
		if (e2.getX() > e1.getX()) {
			scrollLeft();
		}
		else {
			scrollRight();
		}
		return true;
	}

	private Handler mHandler = new Handler();

	private Runnable mAutoScrollRunnable = new Runnable() {

		@Override
		public void run() {
			try
            {
                // At the last item the gallery jumps straight to the first instead of scrolling.
                if (getSelectedItemPosition() == getCount() - 1)
                {
                    setSelection(0);
                }
                else
                {
                    scrollRight();
                }
            }
            catch (Exception ex)
            {
            }

            // Reposting runs even after a failed step, so the loop keeps going.
            mHandler.postDelayed(this, AUTO_SCROLL_TIME);
		}
	};

	/**
	 * 开始自动滚动
	 */
	public void startAutoScroll() {
		setAutoScroll(true);
	}

	/**
	 * 停止自动滚动
	 */
	public void stopAutoScroll() {
		setAutoScroll(false);
	}

	/**
	 * 设置是否启用自动滚动的功能
	 */
	public void setAutoScrollEnable(boolean enable) {
		this.mAutoEnable = enable;
	}

	/**
	 * 设置自动滚动
	 */
	private void setAutoScroll(boolean auto) {
		// Removing first keeps repeated starts from stacking several loops; mAutoEnable is only
		// checked here, so setting it false does not stop a loop already running.
		mHandler.removeCallbacks(mAutoScrollRunnable);
		if (auto && mAutoEnable) {
			mHandler.postDelayed(mAutoScrollRunnable, AUTO_SCROLL_TIME);
		}
	}

}

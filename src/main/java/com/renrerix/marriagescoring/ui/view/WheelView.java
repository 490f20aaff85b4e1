/*
 * The state is the item array, the current index and the drag offset. onTouchEvent moves the
 * offset and shifts the index by whole items, and onDraw places the items around the middle from
 * both values. The measured height is five item heights unless the parent imposes something else.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical picker wheel: shows five items with the current one in the middle; dragging turns it
 * and on release it settles on the item nearest the middle.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Each row is 40 dp tall, and the text is half that height.
	 */
	private final float mItemHeight = 40 * getResources().getDisplayMetrics().density;
	private String[] mItems = new String[0];
	private int mCurrent;
	/** Pixels the wheel is dragged off the current item, positive downwards. */
	private float mOffset;
	private float mLastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(mItemHeight / 2);
	}

	public void setAdapter(String[] items) {
		mItems = items;
		invalidate();
	}

	public void setCurrentItem(int index) {
		// The index is clamped into range; with no items it becomes 0.
		mCurrent = Math.max(0, Math.min(index, mItems.length - 1));
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrent;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (mItemHeight * VISIBLE_ITEMS), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float middle = getHeight() / 2f;
		// Two lines frame the middle row, drawn in the paint's current color.
		canvas.drawLine(0, middle - mItemHeight / 2, getWidth(), middle - mItemHeight / 2, mPaint);
		canvas.drawLine(0, middle + mItemHeight / 2, getWidth(), middle + mItemHeight / 2, mPaint);
		// The loop runs from -3 to 3, one row beyond each edge of the five visible rows, so rows
		// sliding in during a drag are drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = mCurrent + i;
			if (index < 0 || index >= mItems.length)
				continue;
			// For example, with 40 px rows, i = 1 and an offset of 10, the next item is drawn 50
			// px below the middle.
			float y = middle + i * mItemHeight + mOffset;
			mPaint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
			// Shifting by half of ascent plus descent centers the text vertically on y.
			canvas.drawText(mItems[index], getWidth() / 2f, y - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stops parents such as a scroll view from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// mLastY holds the Y of the previous event, because it is updated at the end of every
			// event.
			mOffset += event.getY() - mLastY;
			// Whole items dragged past the middle become the current item.
			int steps = Math.round(mOffset / mItemHeight);
			// For example, an offset of 45 with 40 px rows gives steps 1, so the item above
			// becomes current and the offset drops to 5. The clamp stops the index at the first
			// and last items.
			int target = Math.max(0, Math.min(mCurrent - steps, mItems.length - 1));
			mOffset -= (mCurrent - target) * mItemHeight;
			mCurrent = target;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release, dropping the leftover offset snaps the wheel onto the current item.
			mOffset = 0;
			break;
		}
		mLastY = event.getY();
		invalidate();
		// Every event is consumed so the whole gesture stays with the wheel.
		return true;
	}
}

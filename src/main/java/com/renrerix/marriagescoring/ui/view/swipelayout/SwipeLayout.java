/*
 * Turns one horizontal drag per touch sequence into a translationX of the surface, clamped between
 * the left and right open distances. onInterceptTouchEvent and onTouchEvent share drag(): the
 * first takes the sequence from the children once the motion is plainly sideways, and the second
 * also handles taps. On release the surface snaps open past half its distance and closes
 * otherwise.
 */
package com.renrerix.marriagescoring.ui.view.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.renrerix.marriagescoring.ui.view.swipelistview.SwipeListView;

/**
 * A list row whose last child (the surface) can be dragged sideways to uncover the first child
 * (the bottom view, e.g. a delete button). On its own it opens to the left by the bottom view's
 * width; inside a SwipeListView the list sets whether and how far it opens. A tap that is no drag
 * clicks the row's list item.
 */
public class SwipeLayout extends FrameLayout {
	private final int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	/**
	 * mStart is the surface's translation at the down event, so a drag on an open row continues
	 * from where the row is.
	 */
	private float mDownX, mDownY, mStart;
	private boolean mDragging;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private View surface() {
		return getChildAt(getChildCount() - 1);
	}

	private SwipeListView swipeList() {
		return getParent() instanceof SwipeListView ? (SwipeListView) getParent() : null;
	}

	/** How far the surface moves when opened to the left (toLeft) or to the right; 0: not at all. */
	private float openDistance(boolean toLeft) {
		SwipeListView list = swipeList();
		if (list == null)
			return toLeft ? getChildAt(0).getWidth() : 0;
		if (!list.isSwipeEnabled())
			return 0;
		float offset = toLeft ? list.getOffsetLeft() : list.getOffsetRight();
		// The offset is what stays in view, so the move is width minus offset: width 600 and
		// offset 150 give 450 px. An offset of 0 or below gives 0, and that side does not open.
		return offset > 0 ? getWidth() - offset : 0;
	}

	public boolean isOpen() {
		// Reads the current translation, so during a closing animation the row still counts as
		// open.
		return surface().getTranslationX() != 0;
	}

	public void open(boolean toLeft) {
		surface().animate().translationX(toLeft ? -openDistance(true) : openDistance(false));
		if (swipeList() != null)
			swipeList().onOpened(this);
	}

	public void close() {
		// Read before the animation starts, so onClosed is sent only for a row that was open, not
		// for each reused row that getView closes.
		boolean wasOpen = isOpen();
		surface().animate().translationX(0);
		if (wasOpen && swipeList() != null)
			swipeList().onClosed(this);
	}

	private boolean drag(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			mStart = surface().getTranslationX();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - mDownX;
			// The drag begins only past the slop, more sideways than vertical, and toward a side
			// that can open; mStart + dx < 0 asks about the left side.
			if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(event.getY() - mDownY)
					&& openDistance(mStart + dx < 0) > 0) {
				mDragging = true;
				// Keeps the list from taking the rest of the sequence as a vertical scroll.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (mDragging)
				surface().setTranslationX(Math.max(-openDistance(true), Math.min(openDistance(false), mStart + dx)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				float x = surface().getTranslationX();
				// Compares against half the distance of the side the surface is on: with 450, a
				// surface at -300 opens and one at -200 closes.
				if (Math.abs(x) > openDistance(x < 0) / 2)
					open(x < 0);
				else
					close();
			}
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return drag(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Read before drag() runs, so the up that ends a drag is not also taken as a tap.
		boolean wasDragging = mDragging;
		drag(event);
		if (event.getAction() == MotionEvent.ACTION_UP && !wasDragging) {
			// A tap on an open row only closes it. Because this view consumes every touch, the
			// list would never see a tap, so its item click is made here.
			if (isOpen()) {
				close();
			} else if (getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) getParent();
				int position = list.getPositionForView(this);
				list.performItemClick(this, position, list.getItemIdAtPosition(position));
			}
		}
		return true;
	}
}

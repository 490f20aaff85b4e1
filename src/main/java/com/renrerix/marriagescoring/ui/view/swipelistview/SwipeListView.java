/*
 * Holds the swipe settings that rows read through their parent, and keeps rows in step with each
 * other. Rows call onOpened and onClosed as they change. onOpened closes every other visible
 * SwipeLayout before telling the listener, so at most one shown row stays open. Positions passed
 * to the listener come from getPositionForView, so header rows are counted.
 */
package com.renrerix.marriagescoring.ui.view.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.renrerix.marriagescoring.ui.view.swipelayout.SwipeLayout;

/**
 * ListView of swipeable rows (each row a SwipeLayout). A row swiped left opens until offsetLeft px
 * of it stay in view, one swiped right until offsetRight px stay; a side whose offset is unset
 * does not open. One row is open at a time.
 */
public class SwipeListView extends ListView {
	/** Told when a row at a list position opens or closes. */
	public interface SwipeListener {
		void onOpened(int position);

		void onClosed(int position);
	}

	private boolean mSwipeEnabled = true;
	/**
	 * In pixels of the row that stay in view; 0 means that side does not open.
	 */
	private float mOffsetLeft, mOffsetRight;
	private SwipeListener mListener;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeEnabled(boolean enabled) {
		mSwipeEnabled = enabled;
	}

	public boolean isSwipeEnabled() {
		return mSwipeEnabled;
	}

	public void setOffsetLeft(float offset) {
		mOffsetLeft = offset;
	}

	public float getOffsetLeft() {
		return mOffsetLeft;
	}

	public void setOffsetRight(float offset) {
		mOffsetRight = offset;
	}

	public float getOffsetRight() {
		return mOffsetRight;
	}

	public void setSwipeListener(SwipeListener listener) {
		mListener = listener;
	}

	public void closeOpenedItems() {
		// Reaches only the rows now on screen; with BaseSwipeAdapter, a recycled row is closed
		// when it is reused.
		for (int i = 0; i < getChildCount(); i++)
			if (getChildAt(i) instanceof SwipeLayout)
				((SwipeLayout) getChildAt(i)).close();
	}

	/** Called by a row that opened: the other rows close. */
	public void onOpened(SwipeLayout row) {
		for (int i = 0; i < getChildCount(); i++)
			if (getChildAt(i) instanceof SwipeLayout && getChildAt(i) != row)
				((SwipeLayout) getChildAt(i)).close();
		if (mListener != null)
			mListener.onOpened(getPositionForView(row));
	}

	public void onClosed(SwipeLayout row) {
		if (mListener != null)
			mListener.onClosed(getPositionForView(row));
	}
}

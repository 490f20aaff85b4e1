/*
 * The long-press listener starts a drag by drawing the pressed cell into mDragImage and telling
 * the adapter which cell to hide. While mDragImage is set, onTouchEvent takes every event, records
 * the finger position and redraws, and dispatchDraw paints the snapshot under the finger. On
 * release the snapshot is dropped, the adapter leaves its moving state, and a drop on a different
 * picture calls exchange.
 */
package com.renrerix.marriagescoring.ui.view.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;

/**
 * Grid of a GridViewAdapter's pictures that can be reordered: a long press lifts a picture, which
 * then follows the finger (its cell left empty), and dropping it on another picture moves it there
 * with one adapter.exchange. The ScrollView around the grid does not scroll during the drag.
 */
public class DragGridView extends GridView implements AdapterView.OnItemLongClickListener {
	/**
	 * Optional. When set, it is told not to intercept touches during the drag.
	 */
	private ScrollView mScrollView;
	private Bitmap mDragImage;
	private int mFrom;
	private float mX, mY;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener(this);
	}

	public void setScrollView(ScrollView scrollView) {
		mScrollView = scrollView;
	}

	private GridViewAdapter adapter() {
		return (GridViewAdapter) getAdapter();
	}

	/** Whether position holds a picture (not the add cell). */
	private boolean isPicture(int position) {
		// Positions from recData's size onward are the add cell, and INVALID_POSITION is what
		// pointToPosition returns when the finger is over no cell.
		return position != INVALID_POSITION && position < adapter().recData.size();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning false leaves the press unhandled when the adapter is not ready or the cell is
		// not a picture.
		if (!adapter().ready() || !isPicture(position))
			return false;
		mFrom = position;
		// The snapshot captures the cell's current look before the cell is hidden.
		mDragImage = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(mDragImage));
		if (mScrollView != null)
			mScrollView.requestDisallowInterceptTouchEvent(true);
		// The adapter is told which cell to leave empty while it is being dragged.
		adapter().gonePosition = position;
		adapter().setMovingState(true);
		adapter().notifyDataSetChanged();
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Coordinates are recorded for every event so that dispatchDraw can follow the finger.
		mX = event.getX();
		mY = event.getY();
		// When no drag is in progress, the grid handles touches as usual.
		if (mDragImage == null)
			return super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// The drop target is the cell under the finger at release.
			int to = pointToPosition((int) mX, (int) mY);
			mDragImage = null;
			adapter().setMovingState(false);
			// A CANCEL, or a drop on empty space, on the add cell or on the starting cell, leaves
			// the order unchanged.
			if (event.getAction() == MotionEvent.ACTION_UP && isPicture(to) && to != mFrom)
				adapter().exchange(mFrom, to, to);
			// The adapter is refreshed after its moving state has been cleared.
			adapter().notifyDataSetChanged();
		}
		invalidate();
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The snapshot is centered on the finger and drawn after the children, so it stays on top.
		if (mDragImage != null)
			canvas.drawBitmap(mDragImage, mX - mDragImage.getWidth() / 2f, mY - mDragImage.getHeight() / 2f, null);
	}
}

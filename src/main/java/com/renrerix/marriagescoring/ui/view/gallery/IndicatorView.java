/*
 * Each page owns a square slot step wide, which is 12 dp. Measuring, drawing and hit-testing all
 * use that slot, so the view is totalPage slots wide plus padding, and a tap maps back to a slot
 * by dividing its x by step.
 */
package com.renrerix.marriagescoring.ui.view.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of page dots, the current page's dot white; a tap on a dot reports its page.
 */
public class IndicatorView extends View {
	public interface OnPageClickListener {
		void onPageClick(int page);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float step;
	private int totalPage;
	private int currentPage;
	private OnPageClickListener listener;

	public IndicatorView(Context context) {
		super(context);
		// Each slot is 12 dp wide, and the dot's radius is a quarter of that, so each dot is 6 dp
		// across.
		step = 12 * context.getResources().getDisplayMetrics().density;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
		// The width depends on the page count, so the view is measured again.
		requestLayout();
		invalidate();
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		invalidate();
	}

	public void setOnPageClickListener(OnPageClickListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's specs are ignored, and the view always takes the dots' own size.
		setMeasuredDimension((int) (step * totalPage) + getPaddingLeft() + getPaddingRight(),
				(int) step + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < totalPage; i++) {
			paint.setColor(i == currentPage ? Color.WHITE : 0x88FFFFFF);
			// Dot i is centered in slot i. For example, with step 24 px, dot 2 sits 60 px past the
			// left padding.
			canvas.drawCircle(getPaddingLeft() + step * (i + 0.5f), getPaddingTop() + step / 2, step / 4, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && listener != null && totalPage > 0) {
			// For example, with step 24 px and no padding, a tap at x = 50 gives page 2. Taps past
			// the last dot map to the last page.
			listener.onPageClick(Math.min(totalPage - 1, (int) ((event.getX() - getPaddingLeft()) / step)));
		}
		// Every event is consumed so that the up event reaches this view.
		return true;
	}
}

/*
 * Values arrive through setValues or setScores, which also mark the last value as the filled
 * point. Each onDraw recomputes the points list from scratch, so subclasses that override
 * initSize, the band or the drawing steps always see fresh points. Night mode sets the line and
 * point colors; the grid and the axis keep fixed greys.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.renrerix.marriagescoring.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart of values, one point per value spread over the width. Each draw takes the size
 * (initSize), places the points in the band from getBarTop() of getBarHeight(), then draws the
 * grid, the axis, the line and the points; subclasses replace these steps.
 */
public class CharView extends View {
	protected float chartWidth, chartHeight;
	protected float marginLeft, marginTop, marginBottom;
	protected Paint gridPaint, circlePaint, linePaint;
	protected List<Point> points = new ArrayList<Point>();
	/** The point drawn filled (the newest value); -1 for none. */
	protected int lastIndex = -1;
	/**
	 * Starts empty, so a draw before setValues shows only the grid and the axis.
	 */
	private float[] values = new float[0];
	private String totalDays;
	private final Paint textPaint;

	public CharView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// The margins scale with density, and marginBottom leaves room for the days label under
		// the axis.
		marginLeft = 16 * density;
		marginTop = 16 * density;
		marginBottom = 24 * density;
		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setColor(0x33888888);
		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setStrokeWidth(2 * density);
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStrokeWidth(2 * density);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(12 * density);
		textPaint.setColor(0xFF888888);
		// Gives the line and point paints the day color from the start.
		setNightMode(false);
	}

	public void setValues(float[] values) {
		this.values = values;
		// The newest value is drawn filled. An empty array gives -1, so no point is filled.
		lastIndex = values.length - 1;
		invalidate();
	}

	public void setScores(float[] scores) {
		setValues(scores);
	}

	/** The number of days the values cover, written under the axis. */
	public void setTotalDays(String totalDays) {
		this.totalDays = totalDays;
		invalidate();
	}

	public void setNightMode(boolean night) {
		int color = getResources().getColor(night ? R.color.crisis_color : R.color.happy_color);
		circlePaint.setColor(color);
		linePaint.setColor(color);
		invalidate();
	}

	/** true: the values' range fills the band; false: the band starts at 0. */
	protected boolean useCustomYAxis() {
		return true;
	}

	protected void initSize() {
		// The size is read at draw time, so a size change needs no onSizeChanged handling.
		chartWidth = getWidth();
		chartHeight = getHeight();
	}

	protected float getBarTop() {
		return marginTop;
	}

	protected float getBarHeight() {
		return chartHeight - marginTop - marginBottom;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		initSize();
		// Nothing is drawn until the view has a height.
		if (chartHeight <= 0) {
			return;
		}
		// With the custom axis, the band spans the values' min to max; otherwise min starts at 0.
		// For example, for values {2, 5, 3} the custom axis gives min 2, max 5 and range 3, while
		// the other mode gives min 0 and range 5.
		float min = useCustomYAxis() && values.length > 0 ? values[0] : 0, max = min;
		for (float v : values) {
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		// If all values are equal, the range would be 0. Using 1 avoids dividing by zero and puts
		// every point at the top of the band.
		float range = max > min ? max - min : 1;
		points.clear();
		for (int i = 0; i < values.length; i++) {
			// Each point sits in the middle of an equal slot. For example, with marginLeft 40,
			// width 440 and 4 values, each slot is 100 px and the points fall at x = 90, 190, 290
			// and 390.
			float x = marginLeft + (chartWidth - marginLeft) * (i + 0.5f) / values.length;
			// Higher values are drawn higher: max maps to getBarTop() and min to the bottom of the
			// band.
			float y = getBarTop() + getBarHeight() * (max - values[i]) / range;
			points.add(new Point((int) x, (int) y));
		}
		drawGrid(canvas);
		drawAxis(canvas);
		// The line segments are drawn after the grid and axis and before the points, so the
		// circles cover the segment ends.
		for (int i = 1; i < points.size(); i++) {
			canvas.drawLine(points.get(i - 1).x, points.get(i - 1).y, points.get(i).x, points.get(i).y, linePaint);
		}
		drawPoints(canvas);
	}

	protected void drawGrid(Canvas canvas) {
		for (int i = 0; i <= 4; i++) {
			// Draws five evenly spaced lines from the top of the band to its bottom.
			float y = getBarTop() + getBarHeight() * i / 4;
			canvas.drawLine(marginLeft, y, chartWidth, y, gridPaint);
		}
	}

	protected void drawAxis(Canvas canvas) {
		float y = chartHeight - marginBottom;
		// The axis line uses the grey text paint.
		canvas.drawLine(marginLeft, y, chartWidth, y, textPaint);
		if (totalDays != null) {
			String text = totalDays + "天";
			// The days label is right-aligned at the right edge and sits half a text size above
			// the bottom.
			canvas.drawText(text, chartWidth - textPaint.measureText(text), chartHeight - textPaint.getTextSize() / 2, textPaint);
		}
	}

	protected void drawPoints(Canvas canvas) {
		float radius = 4 * getResources().getDisplayMetrics().density;
		for (int i = 0; i < points.size(); i++) {
			// Only the point at lastIndex is filled; every other point is drawn as a ring.
			circlePaint.setStyle(i == lastIndex ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(points.get(i).x, points.get(i).y, radius, circlePaint);
		}
	}
}

/*
 * Draws a line chart of integer scores on a fixed 0 to 100 scale with colNumber columns. Each
 * onDraw first fixes the plot size once. Then calculatePoints turns mData into pixel positions in
 * the shared points list. The draw methods then paint the axes and axis labels, the connecting
 * segments, the value labels and the circle markers, in that order. Three of those painters shift
 * the canvas half a column left and a twelfth of the plot height down, so the points sit over the
 * column labels drawn by drawLine.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

public class TestCharView extends View {

	/**
	 * Scores are read against a 0 to 100 scale; the value at index i is plotted in column i + 1.
	 */
	protected int[] mData;

	private int COLOR_CHAR = 0xff00b9ff;
	private int COLOR_LINE = 0xaac9c9c9;
	protected Paint mLinePaint, mCirclePaint, mCharPaint, textPaint;

	protected List<Point> points;

	protected float colWidth;
	/**
	 * mWidth stays 480 only until initOnce reads the real view size on the first draw.
	 */
	protected float mWidth = 480f, mHeight;
	/**
	 * Left margin for the Y labels and bottom margin for the X labels; both equal the measured
	 * width of "1001" at the scaled text size.
	 */
	protected float xOffset = 0f, yOffset = 0f;
	protected int colNumber = 6;

	public TestCharView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initObj();
	}

	/**
	 * Changes the colour of the markers and segments but not the axes; nothing is invalidated, so
	 * the change shows on the next draw.
	 */
	public void setColor(int color) {
		COLOR_CHAR = color;
		mCirclePaint.setColor(color);
		mCharPaint.setColor(color);
	}

	public void clearPoints() {
		points.clear();
		invalidate();
	}

	private void initObj() {

		mLinePaint = new Paint() {
			{
				setStyle(Style.STROKE);
				setStrokeCap(Paint.Cap.ROUND);
				setStrokeWidth(1f);
				setColor(COLOR_LINE);
				setAntiAlias(true);
			}
		};

		mCirclePaint = new Paint() {
			{
				setStyle(Style.STROKE);
				setStrokeCap(Paint.Cap.ROUND);
				setStrokeWidth(1.6f);
				setColor(COLOR_CHAR);
				setAntiAlias(true);
			}
		};

		mCharPaint = new Paint() {
			{
				setStyle(Style.STROKE);
				setStrokeCap(Paint.Cap.ROUND);
				setStrokeWidth(1.6f);
				setColor(COLOR_CHAR);
				setAntiAlias(true);
			}
		};

		textPaint = new Paint() {
			{
				setTextSize(14 * getResources().getDisplayMetrics().density);
				setColor(0xaaffffff);
				setAntiAlias(true);
			}
		};

		points = new LinkedList<Point>();

		mData = new int[0];

		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		// Scales against a 480 by 800 reference screen and takes the smaller factor, so text fits
		// both ways; for example, 1080x1920 gives min(2.25, 2.4) = 2.25.
		float ratioWidth = (screenWidth / 480f);
		float ratioHeight = (screenHeight / 800f);
		float RATIO = Math.min(ratioWidth, ratioHeight);

		mLinePaint.setTextSize(14 * RATIO);
		xOffset = mLinePaint.measureText("1001");

		yOffset = xOffset;
	}

	/**
	 * Reads the view size only while mHeight is not positive, so the size is captured on the first
	 * draw that has a height and kept after that.
	 */
	protected void initOnce() {
		if (mHeight <= 0) {
			mHeight = getHeight();
			mWidth = getWidth() - (0f * getResources().getDisplayMetrics().density);
		}
	}

	public void fillDatas(int[] src) {
		mData = src;
		invalidate();
	}

	/**
	 * Example: mHeight 500, yOffset 40, mWidth 480 and xOffset 40 give a plot height of 460 and a
	 * colWidth of 73.3. The value 50 at index 0 then maps to x 113 and y 460 - 50 * 4.6 = 230.
	 */
	private void calculatePoints() {
		final float height = mHeight - yOffset;
		colWidth = (mWidth - xOffset - 0) / colNumber;
		points.clear();
		float perHeight = height / 100f;
		for (int index = 0; index < mData.length; index++) {
			points.add(new Point((int) (xOffset + (index + 1) * colWidth), (int) (height - (mData[index] + 0) * perHeight)));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Points must be rebuilt before drawChar, drawMark and drawCirclePoint, because those
		// methods read them by index.
		initOnce();
		calculatePoints();
		drawLine(canvas);
		drawChar(canvas);
		drawMark(canvas);
		drawCirclePoint(canvas);
	}

	protected void drawMark(Canvas canvas) {

		canvas.save();

		float heightc = mHeight - yOffset;
		// This is the same shift used by drawChar and drawCirclePoint, which keeps the labels,
		// segments and circles aligned.
		canvas.translate(-colWidth / 2f, heightc / 12f);

		if (mData != null && mData.length > 0) {

			Paint.FontMetrics fm = textPaint.getFontMetrics();
			float textHeight = FloatMath.ceil(fm.descent - fm.ascent);

			for (int i = 0; i < mData.length; i++) {
				String str = mData[i] + "";
				Point point = points.get(i);
				float textWidth = textPaint.measureText(str);
				float f;
				// A label goes 0.75 text heights above its point, or 1.5 text heights below it
				// when the point is within one text height of the top.
				if (point.y < textHeight) {
					f = point.y + textHeight * 3 / 2;
				} else {
					f = point.y - textHeight / 2 * 3 / 2;
				}
				canvas.drawText(str, point.x - textWidth / 2, f, textPaint);
			}
		}
		canvas.restore();
	}

	/**
	 * Returns colNumber + number as decimal text; with colNumber 6, number 3 gives "9".
	 */
	public String fillNumber0(int number) {
		int shoNnumber = colNumber + number;
		return shoNnumber < 10 ? "" + shoNnumber : shoNnumber + "";
	}

	protected void drawChar(Canvas canvas) {

		canvas.save();

		float heightc = mHeight - yOffset;
		canvas.translate(-colWidth / 2f, heightc / 12f);
		final float radius = 5f * getResources().getDisplayMetrics().density;
		if (points.size() > 1) {
			for (int i = 1; i < points.size(); i++) {
				Point point = points.get(i);
				Point lastPoint = points.get(i - 1);
				// Each segment is trimmed by a 5dp radius at both ends along its own direction, so
				// it stops short of the 4dp marker circles and does not cross them.
				final float ras = FloatMath.sqrt((point.y - lastPoint.y) * (point.y - lastPoint.y) + (point.x - lastPoint.x) * (point.x - lastPoint.x));
				final float xRadius = Math.abs(point.x - lastPoint.x) / ras * radius;
				final float yRadius = Math.abs(point.y - lastPoint.y) / ras * radius;
				// The offsets are absolute values, so the signs are chosen by direction: a segment
				// that rises on screen moves its start up and its end down, and any other segment
				// does the reverse.
				final boolean gotoTop = point.y < lastPoint.y ? true : false;
				if (gotoTop) {
					canvas.drawLine(lastPoint.x + xRadius, lastPoint.y - yRadius, point.x - xRadius, point.y + yRadius, mCharPaint);
				} else {
					canvas.drawLine(lastPoint.x + xRadius, lastPoint.y + yRadius, point.x - xRadius, point.y - yRadius, mCharPaint);
				}
			}
		}
		canvas.restore();
	}

	protected void drawLine(Canvas canvas) {
		canvas.save();
		float heightc = mHeight - yOffset;
		float y = mHeight - yOffset / 2f + 4f * getResources().getDisplayMetrics().density;
		// X labels 1 to colNumber are centred in each column at xOffset + colWidth/2 + k *
		// colWidth, just below the X axis.
		float x = xOffset + colWidth / 2;
		for (int i = 1; i < colNumber + 1; i++) { // 竖排数字
			canvas.drawText((i) + "", x, y, mLinePaint);
			x += colWidth;
		}
		y = 10f * getResources().getDisplayMetrics().density;
		// The five Y labels, 100 down to 20, are spaced evenly over the plot height less 12dp, and
		// each is right-aligned 8dp left of the Y axis.
		float perHeight = (mHeight - yOffset - 12 * getResources().getDisplayMetrics().density) / 5;
		for (int i = 100; i > 0; i -= 20) {
			x = xOffset - mLinePaint.measureText(i + "") - 8 * getResources().getDisplayMetrics().density;
			canvas.drawText(i + "", x, heightc / 16f + y, mLinePaint);
			y += perHeight;
		}
		canvas.drawLine(xOffset, 0, xOffset, mHeight - yOffset, mLinePaint); // Y
		canvas.drawLine(xOffset, mHeight - yOffset, mWidth, mHeight - yOffset, mLinePaint); // X
		canvas.restore();
	}

	protected void drawCirclePoint(Canvas canvas) {
		canvas.save();
		float heightc = mHeight - yOffset;
		canvas.translate(-colWidth / 2f, heightc / 12f);
		for (int index = 0; index < points.size(); index++) {
			Point p = points.get(index);
			canvas.drawCircle(p.x, p.y, 4f * getResources().getDisplayMetrics().density, mCirclePaint);
		}
		canvas.restore();
	}

	/**
	 * Holds a cubic polynomial that eval computes in Horner form; for example, terms 1, 2, 0, 1 at
	 * u = 2 give 1 + 4 + 0 + 8 = 13.
	 */
	public class Cubic {
		float constantTerm, linearTerm, quadraticTerm, cubicTerm;

		public Cubic(float ct, float lt, float qt, float crt) {
			constantTerm = ct;
			linearTerm = lt;
			quadraticTerm = qt;
			cubicTerm = crt;
		}

		public float eval(float u) {
			return (((((cubicTerm * u) + quadraticTerm) * u) + linearTerm) * u) + constantTerm;
		}
	}
}

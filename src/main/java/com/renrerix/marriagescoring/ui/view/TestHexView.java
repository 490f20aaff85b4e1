/*
 * Draws a regular hexagon outline that fills the view height, with a centred text value that can
 * be followed by a smaller percent sign. setParams sets the text, colour and text sizes, then
 * redraws. onDraw lays everything out from the cached view size.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.View;

public class TestHexView extends View {

	protected Paint mLinePaint = new Paint() {
		{
			setStyle(Style.STROKE);
			setStrokeCap(Paint.Cap.ROUND);
			setStrokeWidth(1.6f);
			setColor(0xffffffff);
			setAntiAlias(true);
		}
	};

	protected Paint mTextPaint = new Paint() {
		{
			setColor(0xffffffff);
			setAntiAlias(true);
		}
	};

	protected Paint mBfbPaint = new Paint() {
		{
			setColor(0xffffffff);
			setTextSize(14f);
			setAntiAlias(true);
		}
	};

	private int width, height;

	public TestHexView(Context context) {
		super(context);
	}

	public TestHexView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * These defaults are shown until setParams is called.
	 */
	public boolean drawPercent = true;
	public int color = 0xff0000ff;
	public String percent = "92";

	public void setParams(String percent, int color, boolean drawPercent) {

		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;
		float ratioWidth = (screenWidth / 480f);
		float ratioHeight = (screenHeight / 800f);
		float RATIO = Math.min(ratioWidth, ratioHeight);

		// The text shrinks from 25 to 21 scaled units once it is longer than two characters when
		// the percent sign is drawn, or longer than three characters without it.
		if (drawPercent) {
			if (!TextUtils.isEmpty(percent) && percent.length() > 2) {
				mTextPaint.setTextSize(21f * RATIO);
			} else {
				mTextPaint.setTextSize(25f * RATIO);
			}
		} else {
			if (!TextUtils.isEmpty(percent) && percent.length() > 3) {
				mTextPaint.setTextSize(21f * RATIO);
			} else {
				mTextPaint.setTextSize(25f * RATIO);
			}
		}

		this.color = color;
		mTextPaint.setColor(this.color);
		mBfbPaint.setColor(this.color);
		mBfbPaint.setTextSize(13f * RATIO);
		mLinePaint.setColor(color);
		// Appending "" turns a null percent into the text "null".
		this.percent = percent + "";
		this.drawPercent = drawPercent;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		// The size is cached on the first draw that has a non-zero size; until then nothing is
		// drawn.
		if (width < 1 || height < 1) {
			width = getWidth();
			height = getHeight();
		}

		if (width < 1 || height < 1) {
			return;
		}

		// x is the half-width of a regular hexagon with circumradius height/2, which is height *
		// sqrt(3) / 4; for height 200 it is sqrt(10000 - 2500) ≈ 86.6. These are integer
		// divisions.
		float x = FloatMath.sqrt(
				(height / 2) * (height / 2) - (height / 4) * (height / 4));

		canvas.save();
		Path path = new Path();

		path.moveTo(width / 2, 0);

		path.lineTo(width / 2 + x, height / 4);  
		path.lineTo(width / 2 + x, height * 3 / 4);
		path.lineTo(width / 2, height);
		path.lineTo(width / 2 - x, height * 3 / 4);
		path.lineTo(width / 2 - x, height / 4);

		path.lineTo(width / 2, 0);

		canvas.drawPath(path, mLinePaint);
		canvas.restore();

		float textWidth = mTextPaint.measureText(percent);
		// ascent is negative, so this sum is minus the glyph span; subtracting half of it moves
		// the baseline down and centres the text vertically.
		float textHeight = mTextPaint.ascent() + mTextPaint.descent();

		canvas.save();
		if (drawPercent) {
			// With the percent sign, the number starts two thirds of its width left of centre, and
			// the smaller sign follows directly after it, slightly raised.
			canvas.drawText(percent,
					width / 2 - textWidth * 2 / 3, height / 2
							- textHeight / 2, mTextPaint);
			canvas.drawText("%",
					width / 2 - textWidth * 2 / 3 + textWidth, height / 2 - 1.5f * textHeight / 3, mBfbPaint);
		} else {
			canvas.drawText(percent,
					width / 2 - textWidth / 2, height / 2
							- textHeight / 2, mTextPaint);
		}
		canvas.restore();
	}
}

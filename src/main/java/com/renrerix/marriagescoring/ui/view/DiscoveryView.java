/*
 * Draws a fixed three-row rating chart: each row has a colored label, a thin track, a thicker bar
 * whose length follows that row's percentage, and an end circle holding the number and a small
 * percent sign. Density scaling and row geometry are computed on the first draw only. Every later
 * draw reuses those values. fillData swaps the label and percentage arrays, and the new values
 * show on the next draw.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.View;

import com.renrerix.marriagescoring.ui.model.Discovery;

public class DiscoveryView extends View {

	/**
	 * Values in dp until initOnceTime multiplies them by the screen density.
	 */
	private float xOffset = -20;
	float density;
	/**
	 * One color per row; its length sets the row count, so content and degress need at least this
	 * many entries.
	 */
	private int[] color = new int[] { 0xFFFF739E, 0xFF69CAFA, 0xFFFF9670 };
	private RectF rectCircle;

	/**
	 * The paint initializer blocks run after the View super-constructor, so getResources() is
	 * already usable inside them.
	 */
	protected Paint circlePaint = new Paint() {
		{
			setStyle(Style.STROKE);
			setStrokeCap(Cap.ROUND);
			setStrokeWidth(1f);
			setAntiAlias(true);

		}
	};

	protected Paint pointPaint = new Paint() {
		{
			setStyle(Style.FILL_AND_STROKE);
			setStrokeCap(Cap.ROUND);
			setStrokeWidth(1f);
			setAntiAlias(true);
		}
	};
	
	protected Paint percentPaint = new Paint() {
		{
			setColor(Color.WHITE);
			setAntiAlias(true);
			setTextSize(16 * getResources().getDisplayMetrics().density);
		}
	};
	
	protected Paint bfbPaint = new Paint() {
		{
			setColor(Color.WHITE);
			setAntiAlias(true);
			setTextSize(10 * getResources().getDisplayMetrics().density);
		}
	};
	
	protected Paint textPaint = new Paint() {
		{
			setColor(Color.WHITE);
			setAntiAlias(true);
			setTextSize(18 * getResources().getDisplayMetrics().density);
		}
	};

	private float paddingRight = 4;
	private float textWidth = 0;

	private float itemHeight;
	float textHeight = 0;
	
	protected float pointWidth = 18;
	protected float circleWidth = 4;

	private int[] degress = new int[] { 25, 75, 50 };
	private String[] content = new String[] { "相当喜欢", "大众脸", "还可以" };

	public DiscoveryView(Context context) {
		super(context);
	}

	public DiscoveryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * rectCircle serves as the "already initialized" flag. Without the guard, the dp fields would
	 * be multiplied by the density again on every draw.
	 */
	private void initOnceTime() {
		if (rectCircle == null) {
			density = getResources().getDisplayMetrics().density;
			xOffset = xOffset * density;
			pointWidth = pointWidth * density;
			circleWidth = circleWidth * density;
			paddingRight = paddingRight * density;

			// Integer division: a height of 300 gives rows centered at y = 50, 150 and 250.
			itemHeight = getHeight() / 3;
			float d = getHeight() * 1;
			float cx = getWidth() / 2 - d / 2.0f + xOffset;
			float cy = getHeight() / 2 - d / 2.0f;
			rectCircle = new RectF(cx, cy, cx + d, cy + d);
			// The width of a six-character sample string fixes the label column: every track and
			// bar starts at x = textWidth.
			textWidth = textPaint.measureText("要有六个字哦");
			
			Paint.FontMetrics cFm = percentPaint.getFontMetrics();
			textHeight = FloatMath.ceil(cFm.descent - cFm.top) - 8;
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawCanvas(canvas);
	};

	private void drawCanvas(Canvas canvas) {
		initOnceTime();
		
		Paint.FontMetrics fm = percentPaint.getFontMetrics();
		float percentHeight = FloatMath.ceil(fm.descent - fm.top) - 12;

		for (int i = 0; i < color.length; i++) {
			textPaint.setColor(color[i]);
			pointPaint.setColor(color[i]);

			String text = content[i];
			
			String degree = degress[i] + "";
			text =  text.replaceAll("，", ",");
			
			float cx = getWidth() - pointWidth * 2 - paddingRight;
			float cy = itemHeight / 2 + itemHeight * i;
			
			float itemWidth = textPaint.measureText(text);
			// Right-aligns the label so it ends half a character before the track. A label wider
			// than the column is clamped to start at x = 0.
			float subWidth = textWidth - itemWidth - textPaint.measureText("好") * 1 / 2;
			if(subWidth < 0) {
				subWidth = 0;
			}
			canvas.drawText(text, subWidth, cy + textHeight / 2 - 2 * getResources().getDisplayMetrics().density, textPaint);
			
			RectF lineRect = new RectF(textWidth, cy - 0.5f, cx, cy + 0.5f);
			canvas.drawRect(lineRect, pointPaint);

			// Bar length is a percentage of the usable span, for example a span of 200 px at 75
			// gives w = 150.
			float w = (cx - textWidth - pointWidth) * degress[i] / 100;
			lineRect = new RectF(textWidth, cy - circleWidth, textWidth + w, cy + circleWidth);
			canvas.drawRect(lineRect, pointPaint);

			canvas.drawCircle(textWidth, cy, circleWidth, pointPaint);
			canvas.drawCircle(textWidth + w, cy, circleWidth, pointPaint);
			// The large circle sits pointWidth * 2 + paddingRight in from the right edge, and the
			// percentage is centered on it.
			canvas.drawCircle(cx, cy, pointWidth, pointPaint);

			float dw = percentPaint.measureText(degress[i] + "") / 2;
			// The number is shifted left by half its width and the "%" starts just right of that,
			// so the pair looks centered together.
			canvas.drawText(degree, cx - dw - 6, cy + percentHeight / 2 , percentPaint);
			canvas.drawText("%", cx +dw-4, cy + ((FloatMath.ceil(fm.descent - fm.top) - 12) / 2), bfbPaint);
		}
	}

	/**
	 * Only the arrays are replaced; the new values are drawn on the next onDraw.
	 */
	public void fillData(Discovery model) {
		 content = model.answer;
		 degress = model.degress;
	}
}

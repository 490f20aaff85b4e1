/*
 * Draws a coloured corner ribbon at the top right of the view: a triangle cut from a rounded
 * square whose side is the text width plus 24 dp, with the text turned 45 degrees across it.
 * setParams changes text, text size, colours and corner radius, then redraws.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class TestTagView extends View {
	private Paint mTextPaint;

	/**
	 * Taken from the first draw that finds a non-zero size.
	 */
	private int width, height;
	private float density;

	/**
	 * This constructor delegates to the other constructor so both paints are set up.
	 */
	public TestTagView(Context context) {
		this(context, null);
	}

	public TestTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setTextSize(12 * density);
		mTextPaint.setColor(0xffffffff);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(color);
	}

	/**
	 * Passes -1 as the text colour, which as ARGB is opaque white.
	 */
	public void setParams(String s, int size, int bgColor, int offsetXY) {
		setParams(s, size, -1, bgColor, offsetXY);
	}

	public void setParams(String s, int size, int textColor, int bgColor, int offsetXY) {
		this.mTextPaint.setTextSize(size * density);
		this.mTextPaint.setColor(textColor);
		this.color = bgColor;
		this.text = s;
		this.offset = offsetXY;
		invalidate();
	}

	/**
	 * Fill colour of the ribbon, read on each draw.
	 */
	public int color = 0xff0000ff;

	/**
	 * Corner radius of the rounded square.
	 */
	public float offset = 16;
	public String text = "看情感";
	private Paint mPaint;

	@Override
	protected void onDraw(Canvas canvas) {
		if(width<1||height<1){
			width = getWidth();
			height = getHeight();
		}
		if(width<1||height<1){
			return ;
		}
		// Rotation of the text in degrees.
		int squot = 180 / 4;
		float textWidth = mTextPaint.measureText(this.text);
		// Side s of the square. For example, text 60 px wide at density 2 gives s = 108, drawn
		// from width - 108. The clip triangle (24,0), (108,0), (108,84) leaves only the top-right
		// corner.
		textWidth += 12*2 * density;
		canvas.save();
		canvas.translate((width - textWidth), 0);
		Path path = new Path();
		path.moveTo(12 * density, 0);
		path.lineTo(textWidth, 0);
		path.lineTo(textWidth, textWidth - 12 * density);
		path.close();

		canvas.clipPath(path);
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setColor(color);
		p.setAntiAlias(true);// 设置画笔的锯齿效果
		RectF rectf = new RectF(0, 0, textWidth, textWidth);
		canvas.drawRoundRect(rectf, offset, offset, p);
		canvas.restore();

		canvas.save();

		// The text starts 18 dp in from the square's left, turns about its centre, and has its
		// baseline at s/2.
		canvas.translate((width - textWidth+18 * density), 0 * density);

		canvas.rotate(squot * 1, textWidth / 2, textWidth / 2);
		canvas.drawText(text, 0 * density, 0 * density + textWidth / 2, mTextPaint);

		canvas.restore();
	}
}

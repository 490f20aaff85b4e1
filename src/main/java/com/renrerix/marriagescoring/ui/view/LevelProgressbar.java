/*
 * Draws a five-step level track: a gray rounded bar across the width, a purple fill for the
 * percentage progress, white dividers at each fifth, and six labels above and six below at the
 * step boundaries. onDraw reads the current size and then paints in a fixed order. The dividers
 * come last so they cut through both the gray and purple fills. The setters only store values, and
 * they appear on the next draw.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renrerix.marriagescoring.R;

public class LevelProgressbar extends View {

	
	private Paint mWhitePaint = new Paint() {
		{
			setStyle(Style.FILL);
			setColor(0xFFFFFFFF);
			setAntiAlias(true);
		}};
		
	private Paint mGrayPaint = new Paint() {
		
		{
			setStyle(Style.FILL);
			setColor(0xFFE6E6E6);
			setTextSize(16 * getResources().getDisplayMetrics().density);
			setAntiAlias(true);
		}};	
	
	private Paint mPurplePaint = new Paint() {
		
			{
				setStyle(Style.FILL);
				setColor(getResources().getColor(R.color.purple));
				setTextSize(16 * getResources().getDisplayMetrics().density);
				setAntiAlias(true);
			}};
		
	
	
	private float height;
	private float width;
	private float progress = 48;
	/**
	 * Cap radius and divider width are in dp, converted once when the field is initialized.
	 */
	private float radius = 3 * getResources().getDisplayMetrics().density;
	private float whiteWidth = 1 * getResources().getDisplayMetrics().density;
					
	
	
	private String[] topContent = new String[] { "", "1星", "2星", "3星", "4星", "5星" };
	
	private String[] bottomContent = new String[] { "0", "100", "500", "1000", "1500", "2000" };
	
	public LevelProgressbar(Context context) {
		super(context);
	}

	public LevelProgressbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Height from the top of the font to its descent, used to place label baselines above and
	 * below the bar.
	 */
	public float getFontHeight(Paint paint) 
	{
	    Paint.FontMetrics fm = paint.getFontMetrics();
	    return fm.descent - fm.top;
	}
	
	public void setColor(int color) {
		mPurplePaint.setColor(color);
	}
	
	public void setProgress(float progress) {
		this.progress = progress;
	}
	
	public void setTopContent(String[] topContent) {
		this.topContent = topContent;
	}
	
	public void setBottomContent(String[] bottomContent) {
		this.bottomContent = bottomContent;
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		height = getHeight();
		width = getWidth();
		
		// Order matters: the background first, then the progress over it, then the labels, and
		// finally the white dividers on top of both bars.
		drawGrayBg(canvas);
		drawProgress(canvas);
		drawTopContent(canvas);
		drawBottomContent(canvas);
		drawWhiteLine(canvas);
	}

	/**
	 * Baselines sit half a font height plus the divider width above the bar's center line.
	 */
	private void drawTopContent(Canvas canvas) {
		float y = height / 2 - getFontHeight(mGrayPaint) / 2 - whiteWidth;
		
		for(int i = 0; i < topContent.length; i++) {
			String text = topContent[i];
			// Label i sits at i fifths of the width, so the positions assume six labels. The first
			// is left-aligned and the last right-aligned so neither is clipped.
			float x = width/5f*i;
			float textWidth = mGrayPaint.measureText(text);
			if(i == 0) {
				canvas.drawText(text, 0, y, mGrayPaint);
			} else if(i == topContent.length - 1) {
				canvas.drawText(text, width  - textWidth, y, mGrayPaint);				
			} else {
				canvas.drawText(text, x - textWidth / 2, y, mGrayPaint);
			}
		}
	}
	
	private void drawBottomContent(Canvas canvas) {
		// The bottom baseline is a full font height below the center, so the text body clears the
		// bar.
		float y = height / 2 + getFontHeight(mGrayPaint) + whiteWidth;
		
		for(int i = 0; i < bottomContent.length; i++) {
			String text = bottomContent[i];
			float x = width/5f*i;
			float textWidth = mGrayPaint.measureText(text);
			if(i == 0) {
				canvas.drawText(text, 0, y, mGrayPaint);
			} else if(i == bottomContent.length - 1) {
				canvas.drawText(text, width - textWidth, y, mGrayPaint);				
			} else {
				canvas.drawText(text, x - textWidth / 2, y, mGrayPaint);
			}
		}
	}
	
	private void drawProgress(Canvas canvas) {
		// Returning early at 0 also skips the two cap circles, so no purple dot shows for empty
		// progress.
		if(progress == 0) {
			return;
		}
		
		float left = radius;
		float top = height / 2 - radius;
		// Progress is a percentage of the width minus both caps: width 500, radius 6, progress 48
		// gives right = 488 * 0.48 = 234.24.
		float right = (width - radius * 2) * progress / 100;
		float bottom = height / 2 + radius;
		
		RectF rectF = new RectF(left, top, right, bottom);
		canvas.drawRect(rectF, mPurplePaint);
		
		float cx = left;
		float cy = height / 2;
		// The circles at both ends round the rectangle's square ends into caps.
		canvas.drawCircle(cx, cy, radius, mPurplePaint);
		
		cx = right;
		cy = height / 2;
		canvas.drawCircle(cx, cy, radius, mPurplePaint);
		
		
	}
	
	private void drawGrayBg(Canvas canvas) {
		float left = radius;
		float top = height / 2 - radius;
		float right = width - radius;
		float bottom = height / 2 + radius;
		
		RectF rectF = new RectF(left, top, right, bottom);
		canvas.drawRect(rectF, mGrayPaint);

		float cx = left;
		float cy = height / 2;
		canvas.drawCircle(cx, cy, radius, mGrayPaint);
		
		cx = right;
		cy = height / 2;
		canvas.drawCircle(cx, cy, radius, mGrayPaint);
	}
	
	private void drawWhiteLine(Canvas canvas) {
		// Dividers at 1/5 through 4/5 of the width match the label positions, each whiteWidth wide
		// and as tall as the bar.
		RectF rectF = new RectF(width/5f, height/2 - radius, width/5f + whiteWidth, height/2+radius);
		canvas.drawRect(rectF, mWhitePaint);
		
		rectF = new RectF(width*2f/5f, height/2 - radius, width*2f/5f + whiteWidth, height/2+radius);
		canvas.drawRect(rectF, mWhitePaint);
		
		rectF = new RectF(width*3f/5f, height/2 - radius, width*3f/5f + whiteWidth, height/2+radius);
		canvas.drawRect(rectF, mWhitePaint);
		
		rectF = new RectF(width*4f/5f, height/2 - radius, width*4f/5f + whiteWidth, height/2+radius);
		canvas.drawRect(rectF, mWhitePaint);
		
	}
}

/*
 * Draws a pill-shaped progress bar: a full-width rounded background and a rounded fill covering
 * progress percent of the width. The background switches between a translucent black and the green
 * fill color while the view is pressed. Width and height are read on the first draw that finds a
 * nonzero size and kept after that.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renrerix.marriagescoring.R;

public class ProgressView extends View {
	
	int defaultColor;
	int pressedColor;
	int color;
	
	public ProgressView(final Context context) {
		super(context);
	}

	public ProgressView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		defaultColor = 0x44000000;
		pressedColor = getResources().getColor(R.color.consult_green);
		color = defaultColor;
	}
	
	private float width;
	private float height;
	private int progress = 16;
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawCanvas(canvas);
	}
	
	private void drawCanvas(Canvas canvas) {
		// The size is read only while the cached values are below 1 px. Drawing is skipped until
		// the view has been laid out.
		if(width < 1 || height < 1) {
			width = getWidth();
			height = getHeight();
		}

		if(width < 1 || height < 1) {
			return;
		}
		
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setColor(color);
		p.setAntiAlias(true);

		RectF rectBg = new RectF(0, 0, width, height);// 设置个新的长方形
		// Corner radius is half the height, which rounds the ends into semicircles.
		canvas.drawRoundRect(rectBg, height/2, height/2, p);		
		
		if(progress > 0) {
			p.setStyle(Paint.Style.FILL);
			p.setColor(pressedColor);
			// The width scales by percent: width 200 with progress 16 gives a fill 32 px wide.
			RectF rectProgress = new RectF(0, 0, width * progress/100, height);// 设置个新的长方形
			canvas.drawRoundRect(rectProgress, height/2, height/2, p);	
		}

	}
	
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		final int[] drawableState = getDrawableState();
		// Recomputes the background color from the pressed state on every state change and
		// redraws.
		color = defaultColor;
        for (int i = 0; i < drawableState.length; i++) {  
            if (drawableState[i] == android.R.attr.state_pressed) {  
            	color = pressedColor;
            }  
        }  
        
        invalidate();
    }

	/**
	 * Only stores the value; it takes effect on the next draw.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}
}

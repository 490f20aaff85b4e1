/*
 * Draws a filled circle button holding either one centred line of text or two stacked lines, and
 * plays a short shrink animation like a press. Setting two-line content clears the single-line
 * text, and that is what makes onDraw choose the two-line layout. None of the setters redraw by
 * themselves.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

public class TestItemView extends View{

	private Paint mPaint,mTextPaint;
	private float width,height;
	
	private String contentTop="帮我";
	private String contentBottom="选择";
	
	private String content="帮我选择";
	
	public TestItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint=new Paint();
		mPaint.setAntiAlias(true);
		
		mTextPaint = new TextPaint(){};
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(getResources().getColor(R.color.white));
	}
	
	/**
	 * The size is read on every draw, so the layout follows size changes.
	 */
	private void initOnceTime(){
		height=getHeight();
		width=getWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(TextUtils.isEmpty(content)){
			drawMulCanvas(canvas);
		}else{
			drawCanvas(canvas);
		}
	}

	private void drawCanvas(Canvas canvas) {
		initOnceTime();
		canvas.drawCircle(width/2, height/2, width/2, mPaint);
		float textWidth = mTextPaint.measureText(content);
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		// The text height runs from the font top to the descent, less a fixed 12 pixels; adding
		// half of it lowers the baseline to about the circle centre.
		float percentHeight = FloatMath.ceil(fm.descent - fm.top) - 12;
		canvas.drawText(content, width/2 - textWidth/2, height/2 + percentHeight/2, mTextPaint);
	}
	
	private void drawMulCanvas(Canvas canvas) {
		initOnceTime();
		canvas.drawCircle(width/2, height/2, width/2, mPaint);
		float textWidth = mTextPaint.measureText(contentTop);
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		float percentHeight = FloatMath.ceil(fm.descent - fm.top) - 12;
		// Both lines start at the x computed from the top line's width. The top baseline sits 4dp
		// above centre, and the bottom one sits a font height plus 4dp below centre.
		canvas.drawText(contentTop, width/2 - textWidth/2, height/2-4f*getResources().getDisplayMetrics().density, mTextPaint);
		canvas.drawText(contentBottom, width/2 - textWidth/2, height/2 + percentHeight+4f*getResources().getDisplayMetrics().density, mTextPaint);
	}
	
	
	/**
	 * Clearing content makes onDraw choose drawMulCanvas; the change shows on the next draw.
	 */
	public void setMulContent(String top,String bottom){
		content=null;
		contentBottom=bottom;
		contentTop=top;
	}
	
	public void setContent(String progress) {
		content = progress;
	}
	
	public void setColor(int color){
		mPaint.setColor(color);
	}
	
	/**
	 * The size is given in dp and converted to pixels with the display density.
	 */
	public void setTextSize(int textSize){
		mTextPaint.setTextSize(textSize*getResources().getDisplayMetrics().density);
	}
	
	/**
	 * Scales to 82% around the centre over 300ms with an overshoot, then springs back when it
	 * ends. The callback fires after 140ms, before the animation finishes. The new Handler binds
	 * to the calling thread's Looper, so call this from a thread that has one, such as the UI
	 * thread.
	 */
	public void showAni(final ICallBack callback){
		ScaleAnimation animation=new ScaleAnimation(1.0f, 0.82f, 1.0f, 0.82f,Animation.RELATIVE_TO_SELF, 0.5f, 
                Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(300);
		animation.setFillAfter(false);
		animation.setInterpolator(new OvershootInterpolator());
		this.startAnimation(animation);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (callback!=null) {
					callback.onCallBack();
				}
			}
		}, 140);
	}
}

/*
 * Draws concentric translucent rings around a solid disc with two lines of centred text, and
 * animates them by switching ring alphas from a Handler. showAni starts a chain of messages 60ms
 * apart. Each step increments count, edits alphas through resetArray4 and redraws, and drawCanvas
 * reads alphas and count to paint the frame. After the eighth step the view returns to its
 * starting state.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.View;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

public class TestMainView extends View{

	private float width,height;
	private Paint mPaint;
	private Paint mTextPaintUp,mTextPaintDown;
	/**
	 * ALPH keeps the starting alphas: three rings from outer to inner, then the opaque centre
	 * disc. alphas is the working copy that the animation edits.
	 */
	private final int[] ALPH={12,48,76,255};
	private int[] alphas = { 12, 48, 76, 255 };
	private String contentTop = "情感测试";
	private String contentBottom = "暧昧\\备胎\\出轨";
	private ICallBack callback;
	/**
	 * 0 while idle, and 1 to 8 during an animation.
	 */
	private int count=0;	//执行次数
	
	public TestMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint=new Paint();
		mPaint.setAntiAlias(true);
		
		mTextPaintUp = new TextPaint() {};
		mTextPaintUp.setAntiAlias(true);
		mTextPaintUp.setColor(getResources().getColor(R.color.white));
		
		mTextPaintDown = new TextPaint() {};
		mTextPaintDown.setAntiAlias(true);
		mTextPaintDown.setColor(getResources().getColor(R.color.whitetrans));
	}
	
	private void initOnceTime(){
		height=getHeight();
		width=getWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawCanvas(canvas);
	}

	private void drawCanvas(Canvas canvas) {
		initOnceTime();
		
		// Example for width 360: the radii are 128.6, 100, 78.3 and 60. The outer ring's stroke is
		// 28.6 wide and centred at 114.3, so it fills exactly the band between the first two
		// radii.
		float[] radius={width/2.8f,width/3.6f,width/4.6f,width/6.0f};
		mTextPaintUp.setTextSize(24f * getResources().getDisplayMetrics().density); 
		mTextPaintDown.setTextSize(12f * getResources().getDisplayMetrics().density);
		
		for (int i = 0; i < alphas.length; i++) {
			mPaint.setAlpha(alphas[i]);
			float r=radius[i];
			if(i!=alphas.length-1){
				// This local width shadows the field, which is why the centre uses this.width.
				float width=radius[i]-radius[i+1];
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setStrokeWidth(width);	
				canvas.drawCircle(this.width/2, height/2, r-width/2, mPaint);
			}else{
				mPaint.setStyle(Paint.Style.FILL);
				// During steps 3 and 4, the disc and both text sizes shrink to 80%.
				if(count!=0&&((count==3||count==4))){
					radius[i]=radius[i]*0.8f;
					mTextPaintUp.setTextSize(24f*getResources().getDisplayMetrics().density*0.8f); 
					mTextPaintDown.setTextSize(12f*getResources().getDisplayMetrics().density*0.8f);
				}
				canvas.drawCircle(width/2, height/2, radius[i], mPaint);
			}
		}
		float textWidth = mTextPaintUp.measureText(contentTop);
		Paint.FontMetrics fm = mTextPaintUp.getFontMetrics();
		float percentHeight=FloatMath.ceil(fm.descent - fm.top) - 12;
		canvas.drawText(contentTop, width/2 - textWidth/2, height/2, mTextPaintUp);
		textWidth = mTextPaintDown.measureText(contentBottom);
		fm = mTextPaintDown.getFontMetrics();
		percentHeight=FloatMath.ceil(fm.descent - fm.top) - 12;
		canvas.drawText(contentBottom, width/2 - textWidth/2, height/2 + percentHeight+8f*getResources().getDisplayMetrics().density, mTextPaintDown);
	}

	/**
	 * Rotates alphas right by one, moving the last value to the front.
	 */
	private void resetArray(){
		float i1=alphas[alphas.length-1];
		for (int i = alphas.length-1; i >=0 ; i--) {
			if(i==0){
				alphas[i]=(int) i1;
			}else{
				alphas[i]=alphas[i-1];
			}
		}
	}
	
	/**
	 * Rotates alphas left by one, moving the first value to the end.
	 */
	private void resetArray2(){
		float i1=alphas[0];
		for (int i = 0; i < alphas.length; i++) {
			if(i<alphas.length-1){
				alphas[i]=alphas[i+1];
			}else{
				alphas[i]=(int) i1;
			}
		}
	}
	
	/**
	 * Rotates only the first three entries left by one; the disc alpha stays where it is.
	 */
	private void resetArray3(){
		float i1=alphas[0];
		for (int i = 0; i < alphas.length-1; i++) {
			if(i<alphas.length-2){
				alphas[i]=alphas[i+1];
			}else{
				alphas[i]=(int) i1;
			}
		}
	}
	
	/**
	 * Steps 1 to 3 hide rings from outer to inner by zeroing index count - 1, and step 4 matches
	 * no ring. Steps 5 to 7 restore indexes 2, 1 and 0 from ALPH, from inner to outer. Step 8
	 * changes nothing.
	 */
	private void resetArray4(){
		if(count<4){
			for (int i = 0; i < alphas.length-1; i++) {
				if((count%4-1)==i){
					alphas[i]=0;
				}
			}
		}else{
			for (int i = 0; i < alphas.length-1; i++) {
				if((alphas.length-1-i)==count%4){
					System.out.println(count+"->>>"+i);
					alphas[i]=ALPH[i];
				}
			}
		}
	}
	
	private void initArray(){
		for (int i = 0; i < alphas.length; i++) {
			alphas[i]=ALPH[i];
		}
	}
	
	/**
	 * If this runs on the Handler's thread, the message is handled only after this method returns,
	 * so callback is set in time.
	 */
	public void showAni(ICallBack callback){
		handler.sendEmptyMessage(1);
		this.callback=callback;
	}
	
	public void setContent(String top,String bottom){
		contentTop=top;
		contentBottom=bottom;
	}
	
	public void setColor(int color){
		mPaint.setColor(color);
	}
	
	/**
	 * Created during construction, so it is bound to the constructing thread's Looper.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				count++;
				resetArray4();
				invalidate();
				// Steps 1 to 7 each schedule the next step after 60ms, and the callback fires at
				// step 7. Step 8 schedules message 2, which resets count and alphas and redraws.
				if(count<=7){
					handler.sendEmptyMessageDelayed(1, 60);
					if(count==7){
						if(callback!=null)callback.onCallBack();
					}
				}else{
					handler.sendEmptyMessageDelayed(2, 60);
				} 
				break;
			case 2:
				count=0;
				initArray();
				invalidate();
				break;
			}
		};
	};
	
}

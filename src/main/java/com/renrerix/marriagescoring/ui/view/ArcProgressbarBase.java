/*
 * Provides an arc progress bar's state, its geometry and paints built on first draw, and two
 * Handler-driven animations. setProgress turns a percentage into a target sweep in degrees, and
 * handler moves progress toward it 4 degrees every 20 ms, invalidating at each step. setText
 * counts a TextView up to a parsed number in a step count equal to half that target sweep, so it
 * depends on setProgress running first. Subclasses must call initOnceTime before using rectBg, the
 * centre, arcRadius or the paints, which stay null or zero until then.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;

public class ArcProgressbarBase extends View {

	protected float margin = 5;
    protected float bgStrokeWidth = 2;
    protected int bgColor = 0xffffc375;
    protected int barColor = 0xffb2d65b;

    protected float progress = 0;
    protected float startAngle = 90;
    protected float endAngle = 360;
    
    protected Paint mPaintBar = null;
    protected Paint mPaintBg = null;
    protected Paint mPaintCircleStart = null;
    protected Paint mPaintCircleEnd = null;
    
    protected RectF rectBg = null;
    
    protected float arcRadius;
    /**
     * A value of -1 marks the geometry as not yet built. If the width is at most twice the margin,
     * diameter stays non-positive and initOnceTime rebuilds on every draw.
     */
    protected float diameter = -1;
    protected float cx1 = 0, cy1 = 0;

    /**
     * This is the target sweep in degrees, from 0 to endAngle, that the handler animates toward.
     */
    protected float finalProgress = 0;
    
    public ArcProgressbarBase(Context context) {
        super(context);
    }

    protected void initOnceTime(){

    	if(diameter<=0){
	        float density = getResources().getDisplayMetrics().density;  
	        bgStrokeWidth =5*density;  
	        margin = 5*density;
	        // Example with width 200 px and density 2: margin and stroke are 10, diameter is 180,
	        // the rect spans 15 to 185, the centre is 100 and the radius is 85, which is the
	        // stroke's centre line.
	        diameter = getWidth() - margin*2;
	        rectBg = new RectF(bgStrokeWidth/2 + margin,
	        		bgStrokeWidth/2 + margin,
	        		diameter - bgStrokeWidth/2 + margin,
	        		diameter - bgStrokeWidth/2 + margin);
	        cx1 = (0 + diameter ) / 2 + margin;
	        cy1 = (0 + diameter ) / 2 + margin;
	        arcRadius = (diameter - bgStrokeWidth) / 2;
	        
	        mPaintCircleStart = new Paint();  
	        mPaintCircleStart.setAntiAlias(true);  
	        mPaintCircleStart.setColor(barColor);
	        mPaintCircleEnd = new Paint();  
	        mPaintCircleEnd.setAntiAlias(true);  
	        mPaintCircleEnd.setColor(bgColor);
	        
	        mPaintBg = new Paint();  
	        mPaintBg.setAntiAlias(true);  
	        mPaintBg.setStyle(Paint.Style.STROKE);  
	        // The background ring is drawn at 1.5 dp, thinner than the 5 dp bar stroke.
	        mPaintBg.setStrokeWidth(density*1.5f);  
	        mPaintBg.setColor(bgColor);
	        
	        mPaintBar = new Paint();  
	        mPaintBar.setAntiAlias(true);  
	        mPaintBar.setStyle(Paint.Style.STROKE);  
	        mPaintBar.setStrokeWidth(bgStrokeWidth);  
	        mPaintBar.setColor(barColor);

    	}
    }
    public ArcProgressbarBase(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        
        // Styled attribute indices 0 and 1 give the background and bar colors, falling back to the
        // field defaults, and recycle releases the array.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcProgressBar, 0, 0);
        
        bgColor = a.getColor(0, 0xffffc375);    
        barColor = a.getColor(1, 0xffb2d65b);
        
        a.recycle();
    }
    
    //background color for bar
    public void setColor(int buttunColor, int barColor){
    	// Before the first draw the paints are null, so only the fields are stored and
    	// initOnceTime picks them up. After that initOnceTime will not run again, so the existing
    	// paints are recolored directly.
    	if(mPaintBg == null){
    		this.bgColor = buttunColor;    
    	    this.barColor = barColor;
    	}else{
    		this.bgColor = buttunColor;    
    	    this.barColor = barColor; 
    		
    		mPaintBg.setColor(buttunColor);
            mPaintBar.setColor(barColor);   
            mPaintCircleStart.setColor(barColor);
            mPaintBg.setColor(buttunColor);
    	}
    }

    private float finalPercent = 0;// 最终需要展示的百分比值
	private float perCount = 0;// 百分比每步的个数
	private float currentPercent = 0;// 当前百分比
	private TextView percentView;
	/**
	 * Each message adds perCount and schedules the next step 20 ms later. Once the target is
	 * reached it shows the exact finalPercent, so an overshooting step is never left on screen.
	 */
	protected Handler percentHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (currentPercent < finalPercent) {
				currentPercent += perCount;
				percentHandler.sendEmptyMessageDelayed(0, 20);
				percentView.setText(format(currentPercent));
			} else {
				percentView.setText(format(finalPercent));
			}
		}
	};
	
    /**
     * Example: after setProgress(50), finalProgress is 180, so dex is 90, and "72.5" gives about
     * 0.81 per step. Text that fails to parse is shown unchanged.
     */
    public void setText(TextView tv, String sp) {
    	try{
    		percentView = tv;
    		finalPercent = Float.parseFloat(sp);
    		int dex = (int)(finalProgress/2);
    		perCount = finalPercent/dex;
    		percentHandler.sendEmptyMessage(0);
    	}catch(Exception eee){
    		tv.setText(sp);
    	}
    }
    
	/**
	 * Truncates toward zero to two decimals, for example 72.567 becomes 7256 and then "72.56",
	 * while a whole value such as 72 prints as "72.0".
	 */
	private String format(double percent) {
		String str;
		int a = (int) (percent * 100);
		str = String.valueOf((a * 1.0) / 100);
		return new StringBuilder(str).toString();
	}
    
	/**
	 * msg.what carries the current sweep and each step adds 4 degrees. For example, a target of
	 * 180 takes 45 steps, about 0.9 s, and the last frame snaps to the exact finalProgress.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int count = msg.what;
			if (count < finalProgress) {
				progress = count;
				handler.sendEmptyMessageDelayed(count+4, 20);
				invalidate();
			} else {
				progress = finalProgress;
				invalidate();
			}
		}
	};
    
    /**
     * The percentage is scaled by endAngle/100 and capped at endAngle, so 150 becomes 360. When
     * progress is already positive it jumps straight to the new sweep; otherwise it restarts from
     * 0 and animates through handler.
     */
    public void setProgress(float progressa){
    	if(progress>0){
    		progress = progressa/100 * endAngle;
    		if(progress>endAngle){
    			progress = endAngle;
    		}
    		invalidate();
    	}else{
    		progress = 0;
    		finalProgress = progressa/100 * endAngle;
    		if(finalProgress>endAngle){
    			finalProgress = endAngle;
    		}
    		invalidate();
    		handler.sendEmptyMessage(0);
    	}
    }

}

/*
 * Shows a row of thin color bars inside a parent LinearLayout and a running sprite that walks
 * along them as progress advances. build must run first: it adds one equal-weight bar per step,
 * sizes the sprite to two bar slots and starts its frame animation. setProgress then recolors the
 * bars up to the given index and slides the sprite one slot with a short tween. When the tween
 * ends, the new position is committed through the sprite's left margin and the frames restart.
 * mCurrentPosition ties the two together and is -1 before any progress.
 */
package com.renrerix.marriagescoring.ui.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renrerix.marriagescoring.R;

/**
 *进度条，和跑动的图片。
 */
public class RunProgressView{
	
    /**
     * Index of the last colored bar; -1 means none, which also puts the sprite one slot left of
     * where item 0 places it.
     */
    private int mCurrentPosition=-1;
    private float width;
    private float density;
    private Activity mActivity;
    public int defaultColor=Color.WHITE;
    private ImageView mItems[];
    private int mSize;
    private LinearLayout mParentView;
    private ImageView mRunView;
    //奔跑的图片序列帧对象。
	private AnimationDrawable animationDrawable;

    public RunProgressView(Activity mActivity, LinearLayout parent) {
        this.mActivity = mActivity;
        this.mParentView=parent;
        //获取图片的倍数。
		this.density = getResources().getDisplayMetrics().density;
		//获取手机长度=设备长度
		this.width=getResources().getDisplayMetrics().widthPixels;
    }
    
    //建立相应的进度条 参数为数量。
    public void build(int size){
    	this.mSize=size;
    	mRunView=(ImageView) mActivity.findViewById(R.id.evaluation_iv_run);
    	mItems=new ImageView[size];
    	for(int i=0;i<size;i++){
	        mItems[i]=new ImageView(mActivity);
	        // Each bar is 3 dp tall with weight 1, so all size bars share the parent's width
	        // equally; 2 dp side margins separate them.
	        LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (3*density),1);
	        param.setMargins((int)(2*density), 0, (int)(2*density), 0);
	        this.mParentView.addView(mItems[i], param);
	        mItems[i].setBackgroundColor(defaultColor);
        }
	    // The sprite must sit in a RelativeLayout with a fixed layout width and height, because
	    // its height is rescaled from their ratio. Example: screen width 1080, size 10 and an
	    // original 60×90 give slot 108, height 108/60*90 = 162 and width 216.
	    RelativeLayout.LayoutParams param=(RelativeLayout.LayoutParams) mRunView.getLayoutParams();
	    //计算高度 每一条的长度就图片的宽度。
	    param.height=(int) ((this.width/size)/param.width*param.height);
	    //图片的宽度即相应的2格距离。
	    param.width=(int) ((this.width/size)*2);
	    // The margin is one slot back plus 6 dp, shifted one slot per position; width 1080, size
	    // 10, density 3 and position -1 give -108+18-108 = -198.
	    param.leftMargin=(int) ((-width/mSize+6*density)+mCurrentPosition*(width/mSize));
	    mRunView.requestLayout();
	    //设置序列帧动画
	    mRunView.setBackgroundResource(R.anim.running_anim);
	    animationDrawable = (AnimationDrawable) mRunView.getBackground();
	    // Starting is posted to the view's queue, so it runs after build and the pending layout
	    // rather than inside them.
	    mRunView.post(new Runnable() {      
            @Override
            public void run() {
                animationDrawable.start();
            }
        });
    }
    private Resources getResources() {
        return mActivity.getResources();
    }
    
    //设置进度，显示跑的图片动画。传入2个参数，第一是显示小框的序列，第二是小框显示的颜色。
    public void setProgress(int currentItem,int color) {
        // A call with the current index does nothing, so repeated updates don't restart the tween.
        if (mCurrentPosition != currentItem) {
        	//始终判断要显示的色块和当前色块是否一样，再做改变。
            for (int i = 0; i < mItems.length; i++) {
                // Bars 0..currentItem inclusive take the given color and the rest fall back to
                // defaultColor, so a lower index also clears bars.
                mItems[i].setBackgroundColor((i <= currentItem) ? color: defaultColor);
            }
            //显示控件移动，前面是起始X位置，后面是要移动的X位置。
            TranslateAnimation ta = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            // The tween moves half the sprite's own width, which build set to two slots, so each
            // call slides one slot in 300 ms however far currentItem jumped; fillAfter holds it
            // there until the margin is set.
            ta.setDuration(300);
            ta.setFillAfter(true);
            //最后跑的结束后要清除动画并且设置布局，进行移动，紧接着重新启动序列帧动画。
            ta.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    mRunView.clearAnimation();
                    RelativeLayout.LayoutParams param=(RelativeLayout.LayoutParams) mRunView.getLayoutParams();
                    // mCurrentPosition already holds the new index when this runs, so the margin
                    // matches the new item; the tween is cleared first so its offset isn't added
                    // on top. Example: 1080 px, size 10, density 3, item 0 gives -90, one slot
                    // right of the initial -198.
                    param.leftMargin=(int) ((-width/mSize+6*density)+mCurrentPosition*(width/mSize));
                    mRunView.requestLayout();
        		    mRunView.post(new Runnable() {      
        	            @Override
        	            public void run() {
        	                // Stopping before starting makes the frame sequence restart from its
        	                // first frame.
        	                animationDrawable.stop();
        	                animationDrawable.start();
        	            }
        	        });
                }
            });
            mRunView.startAnimation(ta);
            mCurrentPosition = currentItem;
        }
    }
}

/*
 * A ScrollView with over-scroll effects turned off that tells a listener when the content is
 * scrolled to within 20 px of its bottom. The check runs on every scroll change, so the callback
 * can fire many times while the view stays near the bottom. resetScrollState turns the callbacks
 * off or on.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class OverScrollView extends ScrollView {

    protected IScrollListener mListener;
    /**
     * When false, onMove2Bottom is not called; callers set it through resetScrollState.
     */
    private boolean state = true;
  
    public OverScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrollView(context);
    }  
  
    public OverScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }  
  
    public OverScrollView(Context context) {
        this(context, null);
    }  
  
	private void initScrollView(Context context) {
		ViewCompat.setOverScrollMode(this, ViewCompat.OVER_SCROLL_NEVER);
    }  
  
    public void setOnScrollListener(IScrollListener listener) {  
        mListener = listener;  
    }  
    
    public void resetScrollState(boolean s) {
    	state = s;
    }
  
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {  
        if (mListener != null && state) {  
            if (isOnBottom()) {
                mListener.onMove2Bottom();
            } 
        }  
        super.onScrollChanged(l, t, oldl, oldt);  
    }  
      
    public boolean isOverScrolled() {  
        return isOnTop() || isOnBottom();  
    }  
      
    private boolean isOnTop() {  
        return getScrollY() == 0;  
    }  
  
    protected boolean isOnBottom() {
    	boolean po = false;
    	View mContentLayout = getChildAt(0);
        if (mContentLayout != null) {
        	// Content 1000 px tall in a 400 px view counts as at the bottom once scrollY reaches
        	// 580. With no child it is never at the bottom.
        	po = getScrollY() + getHeight() >= mContentLayout.getHeight() - 20;
        }  
        return po;
    }  
  
    public interface IScrollListener {  
        void onMove2Bottom();  
    }  
}

/*
 * Combines an AutoScrollGallery that fills the layout with a page IndicatorView centered along its
 * bottom edge. The layout listens to the gallery's selection, moves the indicator to the matching
 * page, then passes the event to the listener set by setOnItemSelectListener. Tapping a page in
 * the indicator selects that position in the gallery. With a CycleAdapter the indicator counts
 * distinct items, and gallery positions are mapped back through getRealPosition.
 */
package com.renrerix.marriagescoring.ui.view.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;

import com.renrerix.marriagescoring.R;

public class IndicatorScrollGallery extends RelativeLayout implements
        AdapterView.OnItemSelectedListener {
    private AutoScrollGallery mGallery;
    private IndicatorView     mIndicator;

    /**
     * Outside listener that receives each selection after the indicator is updated; null means
     * none.
     */
    AdapterView.OnItemSelectedListener mOnItemSelectedListener;

    public IndicatorScrollGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        init();
    }

    public IndicatorScrollGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorScrollGallery(Context context) {
        this(context, null);
    }

    private void init() {
        float density = getContext().getResources().getDisplayMetrics().density;
        mIndicator = new IndicatorView(getContext());
        mIndicator.setId(R.id.indicator);
        mIndicator.setOnPageClickListener(new IndicatorView.OnPageClickListener() {
            
            @Override
            public void onPageClick(int page) {
                // The page number is used directly as a gallery position and is ignored unless it
                // is below the gallery's count.
                if(mGallery!=null&&page<mGallery.getCount()){
                    mGallery.setSelection(page);
                }
            }
        });
        
        mGallery = new AutoScrollGallery(getContext());
        mGallery.setId(R.id.gallery);

        LayoutParams params = null;
        params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.addView(mGallery, params);

        params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // Keeps the indicator six density-independent pixels above the bottom edge.
        mIndicator.setPadding(0, 0, 0, (int) (density * 6));

        this.addView(mIndicator, params);

        // This layout takes the gallery's own listener slot, so callers register through
        // setOnItemSelectListener.
        mGallery.setOnItemSelectedListener(this);
    }

    public void setAdapter(SpinnerAdapter adapter) {
        // A null adapter sets zero pages; otherwise the indicator gets a page count and is reset
        // to page 0 before the gallery receives the adapter.
        if(adapter==null){
            mIndicator.setTotalPage(0);
        }else{
            // A repeating adapter reports more positions than distinct items, so its real count
            // sets the number of pages.
            if (adapter instanceof AutoScrollGallery.CycleAdapter) {
                mIndicator.setTotalPage(((AutoScrollGallery.CycleAdapter)adapter).getRealCount());
            }else{
                mIndicator.setTotalPage(adapter.getCount());
            }
            mIndicator.setCurrentPage(0);
        }
        
        mGallery.setAdapter(adapter);
    }

    public void setOnItemSelectListener(AdapterView.OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mGallery.setOnItemClickListener(listener);
    }

    public SpinnerAdapter getAdapter() {
        return mGallery.getAdapter();
    }

    /**
     * 开始自动滚动
     */
    public void startScroll() {
        mGallery.startAutoScroll();
    }

    /**
     * 停止自动滚动
     */
    public void stopScroll() {
        mGallery.stopAutoScroll();
    }

    public AutoScrollGallery getGallery() {
        return mGallery;
    }
    
    public IndicatorView getIndicatior(){
        return mIndicator;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        // The gallery's adapter is cast to BaseAdapter here.
        BaseAdapter adapter = (BaseAdapter) parent.getAdapter();
        if (adapter != null) {
            if(adapter instanceof AutoScrollGallery.CycleAdapter){
                AutoScrollGallery.CycleAdapter cycleAdapter = (AutoScrollGallery.CycleAdapter)adapter;
                // Maps a position in the repeated sequence back to its page.
                mIndicator.setCurrentPage(cycleAdapter.getRealPosition(position));
            }else{
                mIndicator.setCurrentPage(position);
            }
            
        }
        if (mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(parent, view, position, id);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

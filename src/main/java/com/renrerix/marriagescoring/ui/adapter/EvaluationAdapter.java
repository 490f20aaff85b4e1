/*
 * Pages through evaluation questions in a ViewPager; each page shows the question, an optional
 * type and three round answer buttons in the shuffled order given by randomOrder. Live pages are
 * kept in mCacheViews by position so a click can find its page, and destroyItem removes them.
 * Tapping an answer stores its original index in evaluation.check, fills and enlarges the chosen
 * circle, and shows the bottom container. After 400 ms it hides the container again and calls
 * mCallBack.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.model.Evaluation;

import java.util.List;

public class EvaluationAdapter extends PagerAdapter implements OnClickListener {
	
	/**
	 * The three arrays are parallel: index i names the text, the circle image and the clickable
	 * container of the i-th displayed answer slot.
	 */
	private final int[] tvIds = new int[]{R.id.item_tv_answer1, R.id.item_tv_answer2, R.id.item_tv_answer3};
	private final int[] ivIds = new int[]{R.id.item_evaluation_answer1, R.id.item_evaluation_answer2, R.id.item_evaluation_answer3};
	private final int[] containerIds = new int[]{R.id.item_evaluation1, R.id.item_evaluation2, R.id.item_evaluation3};
	
	private Context mContext;
	
	private List<Evaluation> mEvaluations;
	
	/**
	 * Maps each page position to its inflated view while the pager keeps that page alive.
	 */
	private SparseArray<View> mCacheViews;
	
	/**
	 * ARGB fill for the chosen answer's circle; it is public, so callers can change it.
	 */
	public int selectColor = 0x6600b9ff;
	
	/**
	 * Circle side in pixels, recomputed in instantiateItem; onClick uses the last value computed,
	 * and it is -1 before any page is created.
	 */
	private int radius = -1;
	
	private ICallBack mCallBack;

	public EvaluationAdapter(Context context, List<Evaluation> evaluations) {
		super();
		mEvaluations = evaluations;
		mContext = context;
		mCacheViews = new SparseArray<View>();
	}

	@Override
	public int getCount() {
		return mEvaluations.size();
	}
	
	public List<Evaluation> getDatas(){
		return mEvaluations;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_emotionalevaluation, null);
		final Evaluation evaluation = mEvaluations.get(position);
		TextView tv = (TextView) view.findViewById(R.id.item_tv_question);
		tv.setText(evaluation.question);
		
		TextView typeTv = (TextView) view.findViewById(R.id.item_tv_type);
		if(TextUtils.isEmpty(evaluation.type)){
			typeTv.setVisibility(View.GONE);
		}else{
			typeTv.setVisibility(View.VISIBLE);
			typeTv.setText(evaluation.type);
		}
		
		final View bottomContainer = view.findViewById(R.id.item_bottom_container);
		// The bottom container starts hidden; it is shown during the selection animation, and taps
		// on it reach onClick and are ignored.
		bottomContainer.setVisibility(View.GONE);
		bottomContainer.setOnClickListener(EvaluationAdapter.this);
		
		for (int i = 0; i < ivIds.length; i++) {
			TextView answerTv = (TextView) view.findViewById(tvIds[i]);
			final View Container = view.findViewById(containerIds[i]);
			// The container's tag is the page position, which onClick uses to look up the
			// evaluation and the cached page.
			Container.setTag(position);
			Container.setOnClickListener(EvaluationAdapter.this);
			
			// A third of the screen width minus 24dp: a 1080 px screen at density 3 gives 360 - 72
			// = 288 px, and getDrawable with a radius of 144 makes it a circle.
			radius = (int)(mContext.getResources().getDisplayMetrics().widthPixels/3 - 24 * mContext.getResources().getDisplayMetrics().density);
			ImageView imageView = (ImageView) view.findViewById(ivIds[i]);
			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams)imageView.getLayoutParams();
			param.width = radius;
			param.height = radius;
			imageView.requestLayout();
			imageView.setBackgroundDrawable(getDrawable(radius/2, 0x44dddddd));
			
			// Slot i shows answer randomOrder[i]; with randomOrder {2,0,1}, slot 0 shows
			// answers[2].
			answerTv.setText(evaluation.answers[evaluation.randomOrder[i]]);
		}
		mCacheViews.put(position, view);
		((ViewPager) container).addView(view, 0);
		return view;
	}
	
	/**
	 * Gives all eight corner radii the same value; when the radius is half the side, the square is
	 * drawn as a circle.
	 */
	public ShapeDrawable getDrawable(int radius,int color){
		float o[] = new float[]{radius,radius,radius,radius,radius,radius,radius,radius};
		RoundRectShape roundRectShape = new RoundRectShape(o,null, null);
		ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
		shapeDrawable.getPaint().setColor(color);
		shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
		return shapeDrawable;
	} 

	/**
	 * Pages are removed from the pager and from mCacheViews when the pager destroys them.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
		mCacheViews.delete(position);
	}
	
	public void setCallBack(ICallBack callBack){
		mCallBack = callBack;
	}

	@Override
	public void onClick(View buttonView) {
		if(buttonView.getId() == R.id.item_bottom_container){//响应事件的容器将会在动画播放完成以后消失
			
		}else{
			// Finds which displayed slot was tapped by matching the view id against containerIds.
			int check = -1;
			for (int i = 0; i < containerIds.length; i++) {
				if(containerIds[i] == buttonView.getId()){
					check = i;
					break;
				}
			}
			
			int position = (Integer)buttonView.getTag();
			View view = mCacheViews.get(position);
			final Evaluation evaluation = mEvaluations.get(position);
			// Stores the original answer index, not the slot: with randomOrder {2,0,1}, tapping
			// slot 0 gives check = 2.
			evaluation.check = evaluation.randomOrder[check];
			mEvaluations.set(position, evaluation);
			mCacheViews.put(position, view);
			
			final View bottomContainer = view.findViewById(R.id.item_bottom_container);
			
			for (int i = 0; i < ivIds.length; i++) {
				ImageView imageView = (ImageView)view.findViewById(ivIds[i]);
				if(i == check){
					imageView.setBackgroundDrawable(getDrawable(radius/2, selectColor));
					
					final View Container = view.findViewById(containerIds[i]);
					// Scales the chosen container from 1.0 to 1.22 about its center over 300 ms,
					// and fillAfter keeps it enlarged.
					ScaleAnimation animation = new ScaleAnimation(1.0f, 1.22f, 1.0f, 1.22f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					animation.setDuration(300);
					animation.setFillAfter(true);
					bottomContainer.setVisibility(View.VISIBLE);
					Container.startAnimation(animation);
					
				}
			}
			
			// Runs 400 ms later, after the 300 ms animation has ended, on the thread that created
			// this Handler; it hides the container and notifies the callback with no arguments.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					bottomContainer.setVisibility(View.GONE);
					if(mCallBack != null){
						mCallBack.onCallBack();
					}
				}
			}, 400);
		}
	}
}

/*
 * Lays out up to eight square tile children around the centre of this RelativeLayout, sized as
 * fractions of its height, and gives each TestItemView a label and colour taken from a
 * comma-separated rank stored in TestPrefrences. Placement runs from onLayout through reset or
 * resetSingle, and only while the cached height is not positive; setSingle and a successful drop
 * clear it to force a new pass. Dragging works in steps: onInterceptTouchEvent records the raw
 * down point, onLongClick opens a floating bitmap copy of the tile in a WindowManager window, and
 * onTouchEvent moves it and, on release, swaps the two tiles' rank entries. A tap enlarges the
 * tile, then after 300 ms passes the tile's content index to the callback or starts the matching
 * class.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renrerix.marriagescoring.manager.storage.TestPrefrences;

public class TestRelativeLayout extends RelativeLayout implements View.OnLongClickListener, View.OnClickListener {

	/**
	 * Asked first on every tap; may be null, in which case the default navigation always runs.
	 */
	private IOnClickListener mCallBack;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN, stored by onInterceptTouchEvent before any
	 * long click fires, and used as the drag start point.
	 */
	private int mLongClickX;
	private int mLongClickY;
	/**
	 * Activity classes indexed by content index (the rank value), not by child index.
	 */
	private Class<?>[] classes;
	/**
	 * Cached layout height that also serves as a "placed" flag: while it is positive, reset and
	 * resetSingle return at once. It also bounds the drag image's vertical range.
	 */
	private float height;

	public interface IOnClickListener {
		/** 返回 true 则不跳转, 返回false则正常跳转 */
		boolean onClick(int position);
	}

	/**
	 * Chooses resetSingle over reset in onLayout.
	 */
	private boolean mSingle = false;
	/**
	 * Labels indexed by the rank value; single mode overwrites the first six in place.
	 */
	private String[] content = { "指数排名", "兴趣测试", "情感初评", "更多测试", "帮我选择", "更多发现", "测题投票", "今日鲜活" };
	/**
	 * Defaults that setSingle copies from for non-single mode.
	 */
	private String[] contents = { "指数排名", "兴趣测试", "情感初评", "更多测试", "帮我选择", "更多发现", "测题投票", "今日鲜活" };
	/**
	 * Tile colours, paired index by index with content.
	 */
	private int[] color = { 0xfffe8873, 0xff82ddff, 0xff84d9b4, 0xffc69fe2, 0xfffd81a7, 0xffffa54c, 0xff69e0e1, 0xffa4c6ff };
	private int[] colors = { 0xfffe8873, 0xff82ddff, 0xff84d9b4, 0xffc69fe2, 0xfffd81a7, 0xffffa54c, 0xff69e0e1, 0xffa4c6ff };
	/**
	 * In single mode only six tiles are shown, so the first six labels and colours are
	 * overwritten. Non-single mode takes fresh copies of the defaults contents and colors, so
	 * neither mode changes them. Clearing height forces the next layout pass to recompute
	 * positions.
	 */
	public void setSingle(boolean b, boolean flag) {
		height = 0;
		mSingle = b;
		if (mSingle) {
			content[0] = "指数排名";
			content[1] = "兴趣测试";
			content[2] = "更多发现";
			content[3] = "转换角色";
			content[4] = "帮我选择";
			content[5] = "测题投票";
			color[0] = 0xfffe8873;
			color[1] = 0xff82ddff;
			color[2] = 0xffa4c6ff;
			color[3] = 0xffc69fe2;
			color[4] = 0xfffd81a7;
			color[5] = 0xff84d9b4;
		} else {
			if(flag){
				// content becomes a copy of contents, so the next line leaves contents as it is.
				content = contents.clone();
				content[5] = "更多发现";
				color = colors.clone();
			}else {
				content = contents.clone();
				color = colors.clone();
			}
		}
	}
    /**
     * Only the XML-inflation constructor exists, so this view is created from a layout file.
     */
    public TestRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	// Children are placed by the parent first; the margins set below and the requestLayout
    	// calls cause one more pass, which returns early because height is then positive.
    	super.onLayout(changed, l, t, r, b);
		if (mSingle) {
			resetSingle();
		} else {
			reset();
		}
    }
    
    /**
     * Single-mode placement. It needs at most eight children, since fc and fontSize hold eight
     * entries, and a rank string with at least one numeric entry per child, each below content's
     * length.
     */
    public void resetSingle() {
		if (height > 0) {
			return;
		}
		int count = getChildCount();
		// If the layout is not measured yet this is 0, so the next layout pass tries again.
		height = getHeight();
		float nd = getResources().getDisplayMetrics().density;
		float width = getWidth();
		// Side of each square tile as a fraction of layout height: with height 1000 px, tile 0 is
		// (int)(1000 * 0.2725) = 272 px.
		float fc[] = { 0.2725f, 0.33333334f, 0.285f, 0.295f, 0.275f, 0.24f, 0.215f, 0.24f };
		int fontSize[] = {15, 18, 16, 17, 16, 14, 14, 14};
		
		// Entry i is the content index shown by child i.
		String[] positionStr = getCurrentPosition();
		int minLeftRight, minTopBottom;
		// Lower bounds for tile 1's top margin and tile 2's left margin. In landscape the left
		// bound is 28 dp and the top bound -2 dp; in portrait they swap. At density 2 that is 56
		// px and -4 px.
		if (getWidth() > height) {
			minLeftRight = (int) (nd * 14 * 2.0f);
			minTopBottom = (int) (nd * -2 * 1.0f);
		} else {
			minLeftRight = (int) (nd * -2 * 1.0f);
			minTopBottom = (int) (nd * 14 * 2.0f);
		}
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			// Tiles after index 5 are hidden in single mode, yet still sized and labelled below.
			if(mSingle && i > 5){
				v.setVisibility(GONE);
			}
			// Only TestItemView children get text, colour, listeners and a tag; the tag holds the
			// child index that onClick and onLongClick read back.
			if(v instanceof TestItemView){
				((TestItemView)v).setTextSize(fontSize[i]);

				int position = Integer.parseInt(positionStr[i]);
				((TestItemView)v).setContent(content[position]);
				((TestItemView)v).setColor(color[position]);
				v.setTag(i);
				v.setOnLongClickListener(this);
				v.setOnClickListener(this);
			}
			// The cast assumes each child uses RelativeLayout.LayoutParams.
			RelativeLayout.LayoutParams para = (LayoutParams) v.getLayoutParams();
			para.height = (int) (height * fc[i]);
			para.width = para.height;
			// Half the side of the centre tile 3; neighbours are offset from the centre by it.
			float half295 = (height * fc[3] / 2);
			float nd6 = nd * 6f;
			// Margins are measured from the centre (width/2, height/2). For example, tile 3 at
			// width 800 and height 1000 has side 295, giving left 400 - 147 = 253 and top 500 -
			// 147 = 353, using integer halving.
			switch (i) {
			case 0:
				para.leftMargin = (int) (width / 2 - para.width - (height * fc[1] / 2) + nd * 24);
				para.topMargin = (int) (height / 2 - para.height - half295 + nd * 12);
				break;
			case 1:
				para.leftMargin = (int) (width / 2 - nd * 0);
				para.topMargin = (int) (height / 2 - para.height - half295 - nd * 3);
				para.topMargin = Math.max(minTopBottom, para.topMargin);
				break;
			case 2:
				para.leftMargin = (int) (width / 2 - half295 - nd6 - para.width);
				para.leftMargin = Math.max(minLeftRight, para.leftMargin);
				para.topMargin = (int) (height / 2 + nd6);
				break;
			case 3:
				para.leftMargin = (int) (width / 2 - para.width / 2);
				para.topMargin = (int) (height / 2 - para.width / 2);
				break;
			case 4:
				para.leftMargin = (int) (width / 2 + (height * fc[1] / 2) + nd * 12);
				para.topMargin = (int) (height / 2 - (height * fc[0] / 2) + 14 * nd);
				break;
			case 5:
				para.leftMargin = (int) (width / 2 - nd * 12);
				para.topMargin = (int) (height / 2 + half295 + nd * 12);
				break;
			case 6:
				para.leftMargin = (int) (width / 2 + (height * fc[3] / 2) + nd * 8);
				para.topMargin = (int) (height / 2 + (height * fc[3] / 4) + nd * 12);
				break;
			case 7:
				para.leftMargin = (int) (width / 2 - (height * fc[3] / 2) - para.width + nd * 12);
				para.topMargin = (int) (height / 2 + (height * fc[3] / 2) - nd * 0);
				break;
			}
			// Every tile is shifted down by 8 dp after its case.
			para.topMargin += 8 * nd;
			// Needed because the margins change after the parent has already placed the children.
			v.requestLayout();
			v.invalidate();
		}
	}

	/**
	 * Same scheme as resetSingle but with other fractions and offsets. It also makes every
	 * TestItemView visible again, undoing the hiding done in single mode.
	 */
	public void reset(){
		if (height > 0) {
			return;
		}
		int count = getChildCount();
		height = getHeight();
		float nd = getResources().getDisplayMetrics().density;
		float width = getWidth();
		float fc[] = { 0.23f, 0.32f, 0.24f, 0.295f, 0.28f, 0.23f, 0.215f, 0.23f };
		int fontSize[] = {14,18,14, 17, 16, 14, 14, 14};
		
		String[] positionStr = getCurrentPosition();
		int minLeftRight, minTopBottom;
		if (getWidth() > height) {
			minLeftRight = (int) (nd * 14 * 2.0f);
			// The negative bound here is -6 dp, against -2 dp in single mode.
			minTopBottom = (int) (nd * -3 * 2.0f);
		} else {
			minLeftRight = (int) (nd * -3 * 2.0f);
			minTopBottom = (int) (nd * 14 * 2.0f);
		}
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if(v instanceof TestItemView){
				((TestItemView)v).setTextSize(fontSize[i]);

				int position = Integer.parseInt(positionStr[i]);
				((TestItemView)v).setContent(content[position]);
				((TestItemView)v).setColor(color[position]);
				v.setTag(i);
				v.setVisibility(View.VISIBLE);
				v.setOnLongClickListener(this);
				v.setOnClickListener(this);
			}
			RelativeLayout.LayoutParams para = (LayoutParams) v.getLayoutParams();
			para.height = (int) (height * fc[i]);
			para.width = para.height;
			float half295 = (height * fc[3] / 2);
			switch (i) {
			case 0:
				// Example: width 800, height 1000 and density 2 give a side of 230 and left = 400
				// - 299 - 8 = 93.
				para.leftMargin = (int) (width / 2 - para.width * 2.6 / 2 - 4 * nd);
				para.topMargin = (int) (height / 2 - para.height - half295 + 4 * nd);
				break;
			case 1:
				para.leftMargin = (int) (width / 2 - nd * 12);
				para.topMargin = (int) (height / 2 - para.height - half295 - nd * 8);
				para.topMargin = Math.max(minTopBottom, para.topMargin);
				break;
			case 2:
				para.leftMargin = (int) (width / 2 - half295 - nd * 14 - para.width);
				para.leftMargin = Math.max(minLeftRight, para.leftMargin);
				para.topMargin = (int) (height / 2 - para.height / 2);
				break;
			case 3:
				para.leftMargin = (int) (width / 2 - para.width / 2);
				para.topMargin = (int) (height / 2 - para.width / 2);
				break;
			case 4:
				para.leftMargin = (int) (width / 2 + (height * fc[1] / 2) + nd * 12);
				para.topMargin = (int) (height / 2 - (height * fc[0] / 2) - para.height / 2 + 14 * nd);
				break;
			case 5:
				para.leftMargin = (int) (width / 2 - para.width / 2 + nd * 12);
				para.topMargin = (int) (height / 2 + half295 + 18 * nd);
				break;
			case 6:
				para.leftMargin = (int) (width / 2 + (height * fc[3] / 2) + nd * 8);
				para.topMargin = (int) (height / 2 + (height * fc[3] / 4) + nd * 12);
				break;
			case 7:
				para.leftMargin = (int) (width / 2 - (height * fc[3] / 2) - para.width + nd * 14);
				para.topMargin = (int) (height / 2 + (height * fc[3] / 2) - nd * 4);
				break;
			}
			para.topMargin += 8 * nd;
			v.requestLayout();
			v.invalidate();
		}
	}
    
    /**
     * The vertical amount removed from this layout's on-screen y in the drag offsets; the drop
     * hit-test adds it back.
     */
    public void setBarHeight(int height){
    	this.barHeight = height;
    }
    
    /**
     * A non-null dragImageView means a drag is in progress, and the touch handlers test for it.
     */
    private ImageView dragImageView = null;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams windowParams = null;
	/**
	 * Child index of the tile being dragged, or -1 when there is none.
	 */
	private int mDragPosition = -1;

	public void setOnClickListener(IOnClickListener callback) {
		this.mCallBack = callback;
	}

	/**
	 * Index i is started for content index i, so the order must follow the content array.
	 */
	public void setClasses(Class<?>... classes) {
		this.classes = classes;

	}
	/**
	 * dragOffset is this layout's screen position, with barHeight taken off y. dragStartPoint is
	 * raw touch minus the tile's left/top. Example: offset x 0, tile left 100, press at raw 150
	 * gives a start point of 50, so the image opens at 0 + 150 - 50 = 100, the tile's own left,
	 * and then follows the finger's movement.
	 */
	private int dragOffsetX;
	private int dragOffsetY;
	private int dragStartPointX;
	private int dragStartPointY;
	private int barHeight=0;
	
	private void showCreateDragImageAnimation(View view){
		// Drops any earlier cache so the snapshot shows the tile as it is now.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		view.setDrawingCacheBackgroundColor(0x00000000);
		Bitmap cacheBitmap = Bitmap.createBitmap(view.getDrawingCache(true));
		Bitmap bmp = Bitmap.createBitmap(cacheBitmap, 0, 0, cacheBitmap.getWidth(), cacheBitmap.getHeight());
		// A scale of 1 yields a same-size copy.
		bmp = scaleBitmpa(bmp, 1f);
		// Without a dragged index, nothing is shown and the tile stays visible.
		if (mDragPosition >= 0) {
			dragStartPointY = mLongClickY - view.getTop();
			dragStartPointX = mLongClickX - view.getLeft();
			int[] location = new int[2];
			getLocationOnScreen(location);
			dragOffsetY = location[1]-barHeight;
			dragOffsetX = location[0];
			createBitmapInWindow(bmp, mLongClickX, mLongClickY);
			view.setVisibility(View.GONE);
		}
	}
	/**
	 * Removes any earlier floating image before adding the new one, so only one window exists; the
	 * bitmap height is kept for clamping.
	 */
	private void createBitmapInWindow(Bitmap bmp, int x, int y) {
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP|Gravity.LEFT;
		windowParams.x = dragOffsetX + x - dragStartPointX;
		windowParams.y = dragOffsetY + y - dragStartPointY;

		// 设置window的宽高
		windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

		windowParams.format = PixelFormat.RGBA_8888;
		ImageView imageView = new ImageView(getContext());
		imageView.setImageBitmap(bmp);
		windowManager = (WindowManager) getContext().getSystemService("window");
		if(dragImageView != null){
			windowManager.removeView(dragImageView);
		}
		windowManager.addView(imageView, windowParams);
		this.dragImageView = imageView;
		mBitmapHeight = bmp.getHeight();
	}
	private float mBitmapHeight = 0;
	/**
	 * x follows the finger freely; y is clamped so the image stays inside the layout. With
	 * dragOffsetY 200, height 1000 and a 300 px bitmap, y stays within [200, 900].
	 */
	private void onDrag(int x, int y) {
		if (dragImageView != null) {
			windowParams.x = dragOffsetX + x - dragStartPointX;
			windowParams.y = Math.max(dragOffsetY, dragOffsetY + y - dragStartPointY);
			windowParams.y = (int) Math.min(windowParams.y, (dragOffsetY + height - mBitmapHeight));
			windowManager.updateViewLayout(dragImageView, windowParams);
		}
	}
	/**
	 * Parses the stored rank each time, so callers get a fresh array they may change and save.
	 */
	private String[] getCurrentPosition(){
		String seting = TestPrefrences.getTestRank();
		
		String[] sets = seting.split(",");
		
		return sets;
	}

	/**
	 * Obtained on the first event and released on up or cancel.
	 */
	private VelocityTracker mVelocityTracker;
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		int action = ev.getAction();
		final float x =  ev.getRawX();
		final float y = ev.getRawY();
		switch (action) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release, finds the visible tile under the finger. Raw coordinates are turned into
			// layout coordinates with the drag offsets, adding back the bar height that dragOffsetY
			// leaves out. If it differs from the dragged tile, their rank entries are swapped and
			// saved, and layout is forced again by clearing height.
			if (dragImageView != null) {
				windowManager.removeView(dragImageView);
				dragImageView = null;
				// The tile is shown again before the hit-test; dropping on itself matches its own
				// frame and changes nothing.
				getChildAt(mDragPosition).setVisibility(View.VISIBLE);
				for (int i = 0; i < getChildCount(); i++) {
					View view = getChildAt(i);
					if(view.getVisibility() == View.VISIBLE){
						RectF frame = new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
						if(frame.contains(x- dragOffsetX, y- dragOffsetY - barHeight)){
							if(i != mDragPosition){
								// Example: rank "0,1,2" with child 0 dropped on child 2 becomes
								// "2,1,0".
								String[] positionStr = getCurrentPosition();
								int newPos = Integer.parseInt(positionStr[i]);
								positionStr[i] =  positionStr[mDragPosition];
								positionStr[mDragPosition] = ""+newPos;
								TestPrefrences.setTestRank(positionStr);
								height = 0;
								requestLayout();
							}
							break;
						}
					}
				}
				// A drop on empty space leaves the rank unchanged and only ends the drag.
				mDragPosition = -1;
			}
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragImageView != null) {
				onDrag((int)x, (int)y);
			}
			break;
		}
		return true;
	}

	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if(action == MotionEvent.ACTION_DOWN){
			mLongClickX = (int) ev.getRawX();
			mLongClickY = (int) ev.getRawY();
		}else if(action == MotionEvent.ACTION_MOVE){
			if(dragImageView != null){
				return true;
			}
		}else if(action == MotionEvent.ACTION_UP && dragImageView != null){
			// A release after a long press with no move: the tile gets a cancel instead of a click,
			// and the drop is handled here, as this layout gets no later event.
			onTouchEvent(ev);
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}
	@Override
	public boolean onLongClick(View v) {
		// The tag is the child index set during placement. A failure while taking the snapshot is
		// caught, which leaves mDragPosition set but no drag image; the method returns false, so
		// the long press is not marked as consumed.
		mDragPosition = (Integer) v.getTag();
		try {
			View view = getChildAt(mDragPosition);
			if(view instanceof TestItemView){
				showCreateDragImageAnimation(view);
			}
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		// The tile grows 12 percent around its centre and stays enlarged, because of fill-after,
		// until cleared.
		final int position = (Integer) v.getTag();
		final View view = getChildAt(position);
		ScaleAnimation sa = new ScaleAnimation( 1.0f, 1.12f, 1.0f, 1.12f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//创建缩放动画
		sa.setDuration(300);//设置动画执行时间
		sa.setFillAfter(true);
		view.startAnimation(sa);
		// Navigation waits 300 ms so the scale animation can finish. The callback gets the content
		// index, not the child index; returning true stops the default start of the matching
		// class. No classes set, a null entry in classes or an index past its end starts nothing.
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				String[] positionStr = getCurrentPosition();
				int positionSel = Integer.parseInt(positionStr[position]);
				if(mCallBack == null || !mCallBack.onClick(positionSel)){
					if(classes != null && positionSel <= classes.length - 1){
						Class<?> cls = classes[positionSel];
						if(cls != null){
							getContext().startActivity(new Intent(getContext(), cls));
						}
					}
				}
			}
		}, 300);
		sa.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Restores normal size 500 ms after the animation ends.
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						view.clearAnimation();
					}
				}, 500);
			}
		});
	}

	/**
	 * Returns a new bitmap scaled by scal on both axes, with filtering; for example, 200x200 at
	 * 0.5 gives 100x100.
	 */
	public static Bitmap scaleBitmpa(Bitmap bitmap, float scal) {
		Matrix matrix = new Matrix();
		matrix.postScale(scal, scal);
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizeBmp;
	}
}

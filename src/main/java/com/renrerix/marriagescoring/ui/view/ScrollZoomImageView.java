/*
 * Shows a bitmap or GIF frame scaled to fill the view width and lets the user pinch-zoom, drag,
 * double-tap to toggle zoom and tap to click. onTouchEvent edits a copy of the image matrix and
 * mirrors every change into the drawableLeft/Top/Right/Bottom bounds, which the edge checks read.
 * When a gesture ends, ActionUpHandler runs a message chain: it steps the scale toward a target
 * (Scale), slides the image back inside the view (Move), then clears its flags (Complete). While
 * the chain runs, the scaling and moveing flags block touch zoom and drag, and a new ACTION_DOWN
 * stops it. Near the image's left or right edge, horizontal drags are passed to the parent view.
 */
package com.renrerix.marriagescoring.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.gif.GifDrawable;

public class ScrollZoomImageView extends ImageView {
	public static final String TAG = "ScrollZoomImageView";
	private int vWidth, vHeight, dWidth, dHeight;
	private float scaleX, scaleY;
	private float scale;
	private float minScale, maxScale;
	private ActionUpHandler mActionUpHandler;
	private double mLastX, mLastY;
	private double mLastSpace;
	private View.OnClickListener onclick;
	private boolean first = true;
	private boolean scrollable = true;
	private boolean zoomable = true;
	private boolean scaling;
	private boolean moveing;
	private boolean pointFlag;
	private VelocityTracker mVelocityTracker;
	/**
	 * Message codes for ActionUpHandler; Scale and Move re-post themselves until done, then hand
	 * on to the next step.
	 */
	private static interface Status {
		int DoubleClick = 1;
		int SimpleClick = 2;
		int Reset = 3;
		int Scale = 11;
		int Move = 12;
		int Intelligence = 10;
		int Complete = 100;
	}
	boolean isActionMove = false;
	public static final int OFFSET = 0;
	public static final int SPEED = 3;
	/**
	 * Window in ms for a second tap to count as a double click; a single click is also delivered
	 * only after this delay.
	 */
	public static final int ClickDelayMillis = 300;
	public ScrollZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	public ScrollZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public ScrollZoomImageView(Context context) {
		super(context);
		init();
	}
	private void init() {
		setScaleType(ScaleType.MATRIX);
		mActionUpHandler = new ActionUpHandler();
	}
	@Override
	public void setOnClickListener(View.OnClickListener clicker){
		// The listener is kept here and not passed to the superclass, so clicks reach it only
		// through the delayed SimpleClick message.
		this.onclick = clicker;
	}
	public void setScrollable(boolean scrollable){
		this.scrollable = scrollable;
	}
	public void setZoomable(boolean zoomable){
		this.zoomable = zoomable;
	}
	public void reset(){
		// Starts only the Move step, which slides the image back within the view; the current
		// scale is kept.
		mActionUpHandler.sendEmptyMessage(Status.Move);
	}
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// Refit at once for the new image, then fade it in.
		centerCrop();
		this.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.alpha_show));
	}
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		centerCrop();
		this.startAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.alpha_show));
	}
	/**
	 * Returns the full shift that closes any gap between the image and the view edges. A left gap
	 * overrides a right gap. If the scaled height fits, the vertical shift centers the image
	 * instead: view height 1000, scaled height 500 and top 200 give dy = 250 - 200 = 50.
	 */
	private float[] calculateOffset() {
		float dx = 0f;
		float dy = 0f;
		if (this.drawableRight < this.vWidth) {
			dx = (float) (this.vWidth - this.drawableRight);
		}
		if (this.drawableBottom < this.vHeight && this.drawableTop < 0) {
			dy = (float) (this.vHeight - this.drawableBottom);
		}
		if (this.drawableLeft > 0) {
			dx = (float) (0 - drawableLeft);
		}
		if (this.drawableTop > 0 && this.drawableBottom > this.vHeight) {
			dy = (float) (0 - drawableTop);
		}
		if(this.scale * this.dHeight <= this.getHeight()){
			dy = (float) ((this.getHeight() - this.dHeight * this.scale)/2 - this.drawableTop);
		}
		return new float[]{ dx, dy };
	}
	private void requestParentIntercept(){
		// While zoomed away from the fitted scale the parent may not intercept, so drags pan the
		// image.
		if(this.scale != this.minScale){
			this.getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	@SuppressLint("HandlerLeak") @Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Work on a copy; changes reach the view only through setImageMatrix in the scale and
		// translate helpers.
		Matrix matrix = new Matrix();
		matrix.set(this.getImageMatrix());
		float x = event.getX();
		float y = event.getY();
		double space = this.mLastSpace;
		if(event.getPointerCount() > 1){
			float x_1 = event.getX(0);
			float y_1 = event.getY(0);
			float x_2 = event.getX(1);
			float y_2 = event.getY(1);
			// min plus absolute difference equals the larger value, so the zoom pivot is the
			// larger x and larger y of the two pointers; space is their distance.
			scaleX = Math.min(x_1, x_2) + Math.abs(x_1 - x_2);
			scaleY = Math.min(y_1, y_2) + Math.abs(y_1 - y_2);
			space = Math.hypot(x_2 - x_1, y_2 - y_1);
		}else{
			scaleX = event.getX();
			scaleY = event.getY();
		}
		if(mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
		requestParentIntercept();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			isActionMove = true;
			pointFlag = true;
			// A second finger switches later moves into pinch mode until ACTION_UP; the baseline
			// distance is taken here so the first factor is relative to it.
			mLastSpace = space;
			break;
		case MotionEvent.ACTION_DOWN:
			isActionMove = false;
			mLastX = x;
			mLastY = y;
			// A new touch stops any running snap-back and clears its flags.
			mActionUpHandler.sendEmptyMessage(Status.Complete);
			break;
		case MotionEvent.ACTION_MOVE:
			if(this.pointFlag){
				if(this.zoomable && !this.scaling && !this.moveing){
					// The factor is current over previous finger distance, and the baseline moves
					// on each event, so zoom builds up step by step.
					float scale = (float) (space / this.mLastSpace);
					this.mLastSpace = space;
					drawablePostScale(matrix, calculateScale(scale));
				}
				break;
			}
			if(this.scrollable && !this.scaling && !this.moveing){
				// Dragging left with the right edge at or inside the view, or right with the left
				// edge at or past 0, gives the gesture to the parent, which first gets a fake
				// ACTION_DOWN here so its drag starts from this point.
				if(vWidth - this.drawableRight >= OFFSET && x < this.mLastX){
					this.resetParentLastMotionX(event);	
					this.resetParentIntercept(false);
				}else if(this.drawableLeft >= 0 && x > this.mLastX){
					this.resetParentLastMotionX(event);	
					this.resetParentIntercept(false);
				}else{
					// true goes to requestDisallowInterceptTouchEvent, keeping the parent out
					// while the image pans.
					this.resetParentIntercept(true);
					float[] del = calculateOffset(x, y);
					float deltaX = del[0];
					float deltaY = del[1];
					drawableTranslate(matrix, deltaX, deltaY);
				}
				this.mLastX = x;
				this.mLastY = y;
			}
			break;
		case MotionEvent.ACTION_POINTER_UP: break;  
		case MotionEvent.ACTION_UP: {
			this.pointFlag = false;
			this.checkClickStatus();
			VelocityTracker vt=mVelocityTracker;
			vt.computeCurrentVelocity(1,0.01f);//设置处理速率
			vt.computeCurrentVelocity(1000);// 速率的度量为每一秒的多少像素
			// The tracker is recycled and cleared, so the next gesture obtains a fresh one.
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
			// Falls through to default; on cancel only the parent flag changes.
			resetParentIntercept(true);
		default: break;
		}
		return true;
	}
	/**
	 * allow is passed straight to requestDisallowInterceptTouchEvent, so true blocks parent
	 * interception and false permits it.
	 */
	private void resetParentIntercept(boolean allow){
		ViewParent p = this.getParent();
		if(p != null && p  instanceof ViewGroup){
			p.requestDisallowInterceptTouchEvent(allow);
		}
	}
	/**
	 * Rewrites the event's action to ACTION_DOWN and feeds it to each ancestor ViewGroup in turn,
	 * so each restarts its own gesture tracking at the current pointer; the event object itself is
	 * changed.
	 */
	private void resetParentLastMotionX(MotionEvent event){
		ViewParent p = this.getParent();
		while(p != null && p  instanceof ViewGroup){
			event.setAction(MotionEvent.ACTION_DOWN);
			((ViewGroup) p).onTouchEvent(event);
			p =p.getParent();
		}
	}
	private boolean isClickOnce = false;
	private long lastClickTime = System.currentTimeMillis();
	/**
	 * A tap without movement either posts a SimpleClick due in 300 ms or, if a first tap is still
	 * pending within that window, cancels it and sends DoubleClick. A release after movement sends
	 * Intelligence, which brings the scale back into the min..max range. Example: taps at 0 and
	 * 200 ms give one DoubleClick and no click.
	 */
	private void checkClickStatus(){
		if(this.isClickOnce){
			this.isClickOnce = false;
			if(System.currentTimeMillis() - this.lastClickTime < ClickDelayMillis){
				mActionUpHandler.removeMessages(Status.SimpleClick);
				mActionUpHandler.sendEmptyMessage(Status.DoubleClick);
				return;
			}
		}
		if(!this.isActionMove){
			if(this.isClickOnce){
				this.isClickOnce = false;
				if(System.currentTimeMillis() - this.lastClickTime < ClickDelayMillis){
					mActionUpHandler.removeMessages(Status.SimpleClick);
					mActionUpHandler.sendEmptyMessage(Status.DoubleClick);
					return;
				}
			}else{
				this.lastClickTime = System.currentTimeMillis();
				this.isClickOnce = true;
			}
			mActionUpHandler.sendEmptyMessageDelayed(Status.SimpleClick, ClickDelayMillis);
		}else{
			mActionUpHandler.sendEmptyMessage(Status.Intelligence);
		}
	}
	/**
	 * Limits each move's factor to 0.8..1.2 and refuses to shrink below half minScale or grow past
	 * 1.5 × maxScale, so pinching may overshoot until Intelligence snaps back. Example: scale
	 * 0.55, minScale 1, factor 0.8 would give 0.44 < 0.5, so 1 is returned.
	 */
	private float calculateScale(float scale){
		if(scale > 1.2){
			scale = 1.2f;
		}
		if(scale < 0.8){
			scale = 0.8f;
		}
		if(this.scale * scale < this.minScale * 0.5 && scale < 1){
			scale = 1f;
		}
		if(this.scale * scale > this.maxScale * 1.5 && scale > 1){
			scale = 1f;
		}
		return scale;
	}
	/**
	 * Drag delta since the last event. Over 10 px marks the gesture as a move so the release isn't
	 * a tap; over 100 px it is scaled to length 100, keeping direction. Parts that would pull an
	 * edge further inside the view are zeroed, and vertical motion is dropped while the scaled
	 * height fits.
	 */
	private float[] calculateOffset(float x, float y) {
		float deltaX = (float) (x - this.mLastX);
		float deltaY = (float) (y - this.mLastY);
		double del = Math.hypot(deltaX, deltaY);
		if(del > 10)this.isActionMove = true;
		if(del > 100){
			deltaX = (float) (deltaX * (100 / del));
			deltaY = (float) (deltaY * (100 / del));
		}
		if(this.drawableLeft > 0 && deltaX > 0){
			deltaX = 0;
		}
		if(this.drawableTop > 0 && deltaY > 0){
			deltaY = 0;
		}
		if((this.vWidth - this.drawableRight) > 0 && deltaX < 0){
			deltaX = 0;
		}
		if((this.vHeight - this.drawableBottom) > 0 && deltaY < 0){
			deltaY = 0;
		}
		if(this.scale * this.dHeight <= this.getHeight()){
			deltaY = 0;
		}
		return new float[]{ deltaX, deltaY };
	}
	/**
	 * Scales about the pivot and moves each tracked edge the same way, to (edge - pivot) × factor
	 * + pivot; e.g. left 0, pivot 500, factor 2 gives -500. Right and bottom follow from scale
	 * times bitmap size.
	 */
	private synchronized void drawablePostScale(Matrix matrix, float scale) {
		matrix.postScale(scale, scale, scaleX, scaleY);
		this.scale = this.scale * scale;
		this.drawableLeft = (this.drawableLeft - this.scaleX) * scale + this.scaleX;
		this.drawableTop  = (this.drawableTop - this.scaleY) * scale + this.scaleY;
		this.drawableRight = this.drawableLeft + this.scale * this.dWidth;
		this.drawableBottom = this.drawableTop + this.scale * this.dHeight;
		this.setImageMatrix(matrix);
	}
	/**
	 * Shifts the matrix and the tracked left/top by the same delta and recomputes right and bottom
	 * from the scale, keeping the bounds in step with what is drawn.
	 */
	private synchronized void drawableTranslate(Matrix matrix, float deltaX, float deltaY) {
		matrix.postTranslate(deltaX, deltaY);
		this.drawableLeft += deltaX;
		this.drawableTop += deltaY;
		this.drawableRight = this.drawableLeft + this.scale * this.dWidth;
		this.drawableBottom = this.drawableTop + this.scale * this.dHeight;
		this.setImageMatrix(matrix);
	}
	/**
	 * _scale is the target scale, s the last step factor, and matrix a reused copy refreshed from
	 * the image matrix on every message.
	 */
	private class ActionUpHandler extends Handler{
		private float s = 1f;
		private Matrix matrix = new Matrix();
		private float _scale;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			matrix.set(getImageMatrix());
			switch (msg.what) {
			case Status.SimpleClick : {
				isClickOnce = false;
				if(onclick != null){
					onclick.onClick(ScrollZoomImageView.this);
				}
				break;
			}
			case Status.Reset : {
				_scale = minScale;
				s = _scale / scale;
				sendEmptyMessage(Status.Scale);
				break;
			}
			case Status.Intelligence: {
				_scale = scale;
				if(scale < minScale)_scale = minScale;
				if(scale > maxScale)_scale = maxScale;
				s = _scale / scale;
				sendEmptyMessage(Status.Scale);
				break;
			}
			case Status.DoubleClick : {
				// maxScale is four times minScale, so above twice the fitted scale a double tap
				// returns to fit; otherwise it zooms to 4×.
				if(scale > maxScale / 2){
					_scale = minScale;
				}else{
					_scale = maxScale;
				}
				s = _scale / scale;
				sendEmptyMessage(Status.Scale);
				break;
			}
			case Status.Scale : {
				if(!zoomable){
					sendEmptyMessage(Status.Move);
					break;
				}
				// Each pass applies the fourth root of the remaining ratio, so the gap shrinks
				// geometrically; once the last step rounds to 1.00, the exact remainder is applied
				// and scale is set to the target, removing float drift. Example: going from 1 to
				// 4, the first step is about 1.414.
				if(Math.round(Math.abs(s) * 100) != 100){
					scaling = true;
					s = FloatMath.sqrt(FloatMath.sqrt(_scale / scale ));
					drawablePostScale(matrix, s);
					sendEmptyMessage(Status.Scale);
				}else{
					scaling = true;
					s = _scale / scale; 
					drawablePostScale(matrix, s);
					scale = _scale;
					scaling = false;
					sendEmptyMessage(Status.Move);
				}
				break;
			}
			case Status.Move : {
				if(!scrollable){
					sendEmptyMessage(Status.Complete);
					break;
				}
				float[] del = calculateOffset();
				float deltaX = del[0];
				float deltaY = del[1];
				// Each pass moves a third of the remaining offset until both parts round to 0 px,
				// then applies what is left and ends with Complete.
				if(Math.round(Math.abs(deltaX)) != 0 || Math.round(Math.abs(deltaY)) != 0){
					moveing = true;
					drawableTranslate(matrix, deltaX / SPEED, deltaY / SPEED);
					sendEmptyMessage(Status.Move);
				}else{
					moveing = true;
					drawableTranslate(matrix, deltaX, deltaY);
					moveing = false;
					sendEmptyMessage(Status.Complete);
				}
				break;
			}
			case Status.Complete : {
				scaling = false;
				moveing = false;
				// Drops queued messages so an interrupted chain stops.
				this.removeMessages(Status.SimpleClick);
				this.removeMessages(Status.DoubleClick);
				this.removeMessages(Status.Scale);
				this.removeMessages(Status.Move);
				break;
			}
			default : break;
			}
		}	
	};
	/**
	 * On-screen edges of the drawn image, kept in step by hand with the image matrix.
	 */
	private double drawableLeft, drawableTop, drawableRight, drawableBottom;
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			// The first draw after a size change is when the view's size is known for the fit.
			if(first){
				first = false;
				centerCrop();
			}
		} catch (Exception e) {
		}
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		first = true;
		super.onSizeChanged(w, h, oldw, oldh);
	}
	/**
	 * Fits the bitmap's width to the view's content width and centers it vertically; that scale
	 * becomes minScale and 4× it maxScale. Example: a 1080×1920 view and a 540×600 bitmap give
	 * scale 2, scaled height 1200 and top (1920-1200)/2 = 360. Without a bitmap, first stays true
	 * so the next draw retries, and zoom and scroll stay off.
	 */
	private void centerCrop(){
		Bitmap bm = this.getImageBitmap();
		if (bm != null) {
			float dx = 0f;
			float dy = 0f;
			Matrix matrix = new Matrix();
			matrix.set(this.getImageMatrix());
			vWidth = getWidth() - this.getPaddingLeft() - this.getPaddingRight();
			vHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
			dWidth = bm.getWidth();
			dHeight = bm.getHeight();
			scale = (float) vWidth / dWidth;
			dy = (vHeight - dHeight * scale) * 0.5f;
			this.setMinScale(scale);
			matrix.setScale(scale, scale);
			matrix.postTranslate((int)(dx + 0.5f), (int)(dy + 0.5f));
			this.drawableLeft = (int)(dx + 0.5f);
			this.drawableTop = (int)(dy + 0.5f);
			this.drawableRight = drawableLeft + this.scale * this.dWidth;
			this.drawableBottom = drawableTop + this.scale * this.dHeight;
			this.setImageMatrix(matrix);
		}else{
			first = true;
		}
		setZoomable(!this.first);
		setScrollable(!this.first);
	}
	private void setMinScale(float scale){
		this.minScale = scale;
		this.maxScale = scale * 4;
	}
	/**
	 * GIFs give their current frame; any other drawable type returns null and leaves the view
	 * unfitted.
	 */
	private Bitmap getImageBitmap(){
		Bitmap bm = null;
		Drawable drawable = this.getDrawable();
		if(drawable instanceof GifDrawable){
			bm = ((GifDrawable)drawable).getCurrentBitmap();
		}else if(drawable instanceof BitmapDrawable){
			bm = ((BitmapDrawable)drawable).getBitmap();
		}
		return bm;
	}
}

/*
 * The children end up in the order header, scrolling view, footer, and the indicators are
 * TextViews whose height grows with the pull. onInterceptTouchEvent decides, once a drag passes
 * the touch slop, whether it is a pull, based on direction, the enabled flags and the subclass's
 * readiness checks. onTouchEvent then follows the pull at half the finger distance, and on release
 * it either starts a refresh or collapses the indicator. mRefreshing blocks new pulls until
 * onRefreshComplete, and a pull can only start once a listener is set.
 */
package com.renrerix.marriagescoring.ui.view.pull2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a scrolling view (taken from the layout when it is the child there, else made by the
 * subclass) between a header and a footer indicator. Pulling down at its top or up at its end past
 * a threshold starts a refresh, which the OnRefreshListener carries out; hasPullFromTop() tells
 * which end it came from, and onRefreshComplete() ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** Told how far the user pulls, in px; 0 when the pull ends. */
	public interface OnPullListener {
		void onPull(int distance);
	}

	private final TextView mHeader, mFooter;
	/**
	 * The pull distance, 60 dp, that a release must reach to refresh. It is also the height of the
	 * refreshing indicator.
	 */
	private final int mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
	/**
	 * A move must go beyond the system touch slop before it counts as a pull, so taps and small
	 * jitters still reach the child.
	 */
	private final int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	private T mRefreshableView;
	private OnRefreshListener mListener;
	private OnPullListener mPullListener;
	/**
	 * True from the start of a refresh until onRefreshComplete, and visible within the package.
	 */
	boolean mRefreshing;
	/**
	 * mFromTop starts as true, so hasPullFromTop() returns true before any refresh has happened.
	 */
	private boolean mFromTop = true, mPullEnabled = true, mPullUpEnabled = true, mPulling;
	private float mDownY;
	private int mDistance;
	private String mUpdateTime;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeader = indicator();
		mFooter = indicator();
		// Only the header is added here; the scrolling view and the footer are added in
		// onFinishInflate, so the header stays the first child.
		addView(mHeader);
	}

	private TextView indicator() {
		TextView view = new TextView(getContext());
		view.setGravity(Gravity.CENTER);
		// The gap between the image and the text is a sixth of the threshold, 10 dp.
		view.setCompoundDrawablePadding(mThreshold / 6);
		// A height of 0 hides the indicator until show() gives it one.
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		return view;
	}

	/** Makes the scrolling view; xmlChild is the layout's child inside this view, or null. */
	protected abstract T createRefreshableView(Context context, View xmlChild);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Child 0 is the header added in the constructor, so index 1 is the first child from the
		// layout. Only that child is used.
		View xmlChild = getChildCount() > 1 ? getChildAt(1) : null;
		if (xmlChild != null)
			removeView(xmlChild);
		mRefreshableView = createRefreshableView(getContext(), xmlChild);
		// Height 0 with weight 1 lets the view fill whatever space the indicators leave.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(mFooter);
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void setOnPullListener(OnPullListener listener) {
		mPullListener = listener;
	}

	public void setPullEnabled(boolean enabled) {
		mPullEnabled = enabled;
	}

	public void setPullUpEnabled(boolean enabled) {
		mPullUpEnabled = enabled;
	}

	/** True when the current or last refresh came from the top (a pull down or refresh()). */
	public boolean hasPullFromTop() {
		return mFromTop;
	}

	/** Shows the top indicator as refreshing, without calling the listener. */
	public void refresh() {
		mFromTop = true;
		mRefreshing = true;
		// The header is opened to the full threshold height.
		show(mHeader, mThreshold, "正在刷新…");
	}

	/** Shows the top indicator as refreshing and calls the listener. */
	public void setRefreshing() {
		refresh();
		// The listener is called directly, so one must be set before this method is used.
		mListener.onRefresh();
	}

	/** Starts a refresh from the end. */
	void loadMore() {
		// Marking the refresh as coming from the end makes hasPullFromTop() return false while the
		// listener runs.
		mFromTop = false;
		mRefreshing = true;
		mListener.onRefresh();
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		// Both indicators collapse, whichever end did the refresh.
		show(mHeader, 0, null);
		show(mFooter, 0, null);
	}

	public void setUpdateTimeText(String text) {
		// The text is read on the next show() and added only under the header's text.
		mUpdateTime = text;
	}

	/** Image shown beside the indicators' text. */
	public void setLoadingImage(int resId) {
		mHeader.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
		mFooter.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}

	public void setNightMode(boolean night) {
		// A color of 0 is fully transparent, so in day mode whatever lies behind the view shows
		// through.
		setBackgroundColor(night ? 0xFF222222 : 0);
		setTextColor(night ? 0xFFBBBBBB : 0xFF666666);
	}

	public void setGoldTheme(boolean gold) {
		// Each theme setter only recolors the indicator text, so the last one called wins.
		setTextColor(gold ? 0xFFD9A300 : 0xFF666666);
	}

	public void setFemaleStyle(boolean female) {
		setTextColor(female ? 0xFFF06292 : 0xFF42A5F5);
	}

	public void setCustomTheme(boolean custom) {
		setTextColor(custom ? 0xFF3F51B5 : 0xFF666666);
	}

	private void setTextColor(int color) {
		mHeader.setTextColor(color);
		mFooter.setTextColor(color);
	}

	private void show(TextView indicator, int height, String text) {
		// The update time is appended only to non-null header text. For example, "正在刷新…" becomes
		// two lines when a time is set, while the footer and cleared text never get the time.
		indicator.setText(text == null || mUpdateTime == null || indicator != mHeader ? text : text + "\n" + mUpdateTime);
		// Both indicators received layout params in indicator(), so the params are always present
		// here.
		indicator.getLayoutParams().height = height;
		indicator.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Each gesture starts fresh, with a new origin, no pull and a distance of 0.
			mDownY = event.getY();
			mPulling = false;
			mDistance = 0;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && !mRefreshing && !mPulling && mListener != null) {
			float dy = event.getY() - mDownY;
			// The check repeats on every move past the slop until a pull starts or the gesture
			// ends.
			if (Math.abs(dy) > mTouchSlop) {
				boolean down = dy > 0;
				// A pull down needs pulling enabled and the view at its top. A pull up needs
				// pull-up enabled and the view at its end.
				mPulling = down ? mPullEnabled && isReadyForPullDown() : mPullUpEnabled && isReadyForPullUp();
				if (mPulling)
					mFromTop = down;
			}
		}
		// Returning true takes the rest of the gesture away from the child.
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Claiming DOWN keeps the later events coming here when no child took the touch.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mPulling)
				onInterceptTouchEvent(event);
			if (mPulling) {
				// The indicator grows by half the finger travel, so a refresh needs 120 dp of
				// finger movement. For example, a 300 px drag gives a 150 px indicator.
				mDistance = (int) Math.abs(event.getY() - mDownY) / 2;
				// The text switches to the release prompt once the indicator reaches the
				// threshold.
				boolean enough = mDistance >= mThreshold;
				show(mFromTop ? mHeader : mFooter, mDistance,
						mFromTop ? (enough ? "松开刷新" : "下拉刷新") : (enough ? "松开加载" : "上拉加载更多"));
				if (mPullListener != null)
					mPullListener.onPull(mDistance);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPulling) {
				mPulling = false;
				if (mPullListener != null)
					mPullListener.onPull(0);
				// mDistance is the value from the last move. Below the threshold, both indicators
				// collapse and no refresh starts.
				if (mDistance >= mThreshold) {
					if (mFromTop) {
						setRefreshing();
					} else {
						// The footer stays open at threshold height while loading.
						show(mFooter, mThreshold, "正在加载…");
						loadMore();
					}
				} else {
					onRefreshComplete();
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}

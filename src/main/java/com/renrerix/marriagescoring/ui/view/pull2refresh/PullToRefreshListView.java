/*
 * Wraps a ListView in the pull-to-refresh base and listens to its scrolling, so that reaching the
 * last row can start a load without a pull. The base asks isReadyForPullDown and isReadyForPullUp
 * whether a pull may begin. onScroll calls loadMore when auto-loading is on, more pages exist, no
 * refresh runs and the user is scrolling at the end. The footer row is created only by
 * setFooterView, and the empty view only on first use.
 */
package com.renrerix.marriagescoring.ui.view.pull2refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull-to-refresh around a ListView (a ListView child in the layout, e.g. a SwipeListView, or a
 * plain one). With isAutoLoadingMore set, scrolling to the last row loads more while hasMore
 * allows it, as a pull up does; setFooterView() adds a footer row that shows that load and the
 * texts given to resetFooterView.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
	/**
	 * Public and false until a caller sets it; while false, only a pull up loads more.
	 */
	public boolean isAutoLoadingMore;
	private boolean mHasMore = true;
	/**
	 * onScroll skips auto-loading while this is idle, so onScroll calls that come from layout
	 * rather than from a touch or fling start no load.
	 */
	private int mScrollState;
	private TextView mFooterView, mEmptyView;
	private ImageView mToTop;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, View xmlChild) {
		// Setting this class as scroll listener replaces any listener set earlier on a reused
		// child.
		ListView list = xmlChild instanceof ListView ? (ListView) xmlChild : new ListView(context);
		list.setOnScrollListener(this);
		return list;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView list = getRefreshableView();
		// An empty list may always be pulled. Otherwise the adapter's first row must show and its
		// top must not sit above the top padding: with padding 8, a top of 8 is ready and a top of
		// 3 is not.
		return list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView list = getRefreshableView();
		// Counts include header and footer rows, so once a footer row exists, that footer must be
		// fully in view.
		return list.getChildCount() == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		ListView list = getRefreshableView();
		// totalItemCount counts headers and footers, so at least one adapter row is required: 1
		// header, 1 footer and 0 rows gives 2 > 2, which is false. The last test means the end
		// shows, e.g. 10 + 5 >= 15; mRefreshing keeps a second load from starting meanwhile.
		if (isAutoLoadingMore && mHasMore && !mRefreshing && mScrollState != SCROLL_STATE_IDLE
				&& totalItemCount > list.getHeaderViewsCount() + list.getFooterViewsCount()
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			resetFooterView("正在加载…");
			loadMore();
		}
	}

	public void setFooterView() {
		mFooterView = new TextView(getContext());
		mFooterView.setGravity(Gravity.CENTER);
		// 12 dp in pixels: at density 2 this is 24 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		mFooterView.setPadding(padding, padding, padding, padding);
		mFooterView.setVisibility(GONE);
		// A footer that is neither selectable nor tied to data. Each call adds another row, and
		// mFooterView keeps only the newest.
		getRefreshableView().addFooterView(mFooterView, null, false);
	}

	/** Whether more pages exist; auto-loading stops when not. */
	public void hasMore(boolean hasMore) {
		mHasMore = hasMore;
	}

	/** Shows text in the footer row, if there is one. */
	public void resetFooterView(String text) {
		if (mFooterView != null) {
			mFooterView.setText(text);
			mFooterView.setVisibility(VISIBLE);
		}
	}

	public void removeFooter() {
		if (mFooterView != null)
			mFooterView.setVisibility(GONE);
	}

	@Override
	public void onRefreshComplete() {
		// Only a load from the bottom shows the footer, so a refresh from the top leaves it as it
		// is.
		if (!hasPullFromTop())
			removeFooter();
		super.onRefreshComplete();
	}

	/** Shows text in place of the list while its adapter is empty. */
	public void setEmptyView(String text) {
		emptyView().setText(text);
	}

	/** Shows an image in place of the list while its adapter is empty. */
	public void setEmptyImage(int resId) {
		emptyView().setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
	}

	private TextView emptyView() {
		if (mEmptyView == null) {
			mEmptyView = new TextView(getContext());
			mEmptyView.setGravity(Gravity.CENTER);
			// Placed just after the list with height 0 and weight 1. setEmptyView then shows it
			// instead of the list while the adapter is empty.
			addView(mEmptyView, indexOfChild(getRefreshableView()) + 1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			getRefreshableView().setEmptyView(mEmptyView);
		}
		return mEmptyView;
	}

	/** Shows a last row with this image that scrolls the list back to its top. */
	public void setBackToTopImage(int resId) {
		if (mToTop == null) {
			mToTop = new ImageView(getContext());
			mToTop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getRefreshableView().setSelection(0);
				}
			});
			// Created once, so later calls only change the image.
			getRefreshableView().addFooterView(mToTop, null, false);
		}
		mToTop.setImageResource(resId);
	}
}

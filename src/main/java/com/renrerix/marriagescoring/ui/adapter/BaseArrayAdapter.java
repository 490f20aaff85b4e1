/*
 * Abstract list adapter over a plain array. Subclasses supply a row layout and a ViewHolder.
 * getView inflates a row only when the list has no view to recycle, keeping the holder in the
 * view's tag so that later calls only refill it.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class BaseArrayAdapter<T> extends BaseAdapter {
	private Context mContext;
	private T[] mAnalysisLists;

	public BaseArrayAdapter(Context context) {
		mContext = context;
	}

	public BaseArrayAdapter(Context context, T[] lists) {
		mContext = context;
		mAnalysisLists = lists;
	}

	/**
	 * Only swaps the array; the list shows the new data after notifyDataSetChanged is called.
	 */
	public void setData(T[] lists) {
		mAnalysisLists = lists;
	}

	@Override
	public int getCount() {
		// A null array counts as empty, so getView is never asked for a row.
		return mAnalysisLists == null ? 0 : mAnalysisLists.length;
	}

	@Override
	public Object getItem(int position) {
		return mAnalysisLists[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (contentView == null) {
			viewHolder = getViewHolder();

			// Passing false attaches the parent's layout params without adding the row to it; the
			// list adds the returned view itself.
			contentView = LayoutInflater.from(mContext).inflate(
					getLayoutResourceId(), parent, false);
			viewHolder.initView(contentView);
			contentView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) contentView.getTag();
		}

		T curAnaLayList = mAnalysisLists[position];

		viewHolder.fillView(curAnaLayList);

		return contentView;
	}

	protected abstract int getLayoutResourceId();

	protected abstract ViewHolder getViewHolder();

	public abstract class ViewHolder {
		public abstract void initView(View contentView);

		public abstract void fillView(T model);
	}
}

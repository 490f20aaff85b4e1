/*
 * Builds list rows through two subclass hooks and remembers every SwipeLayout it creates. getView
 * calls generateView only when there is no row to reuse; a reused row's layout is closed before
 * fillValues binds the new item. closeAllItems closes every remembered layout, including rows
 * scrolled out of view.
 */
package com.renrerix.marriagescoring.ui.view.swipelayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter of rows that hold a SwipeLayout: a row is made once by generateView and filled by
 * fillValues each time it shows an item; a reused row starts closed.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {
	/**
	 * Grows by one for each row inflated and never shrinks; rows are reused, so it stays small.
	 */
	private final ArrayList<SwipeLayout> mLayouts = new ArrayList<SwipeLayout>();

	/** Id of the row's SwipeLayout. */
	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = generateView(position, parent);
			mLayouts.add((SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position)));
		} else {
			((SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position))).close();
		}
		fillValues(position, convertView);
		return convertView;
	}

	public void closeAllItems() {
		for (SwipeLayout layout : mLayouts)
			layout.close();
	}
}

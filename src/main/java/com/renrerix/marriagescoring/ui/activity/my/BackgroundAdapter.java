/*
 * Feeds a list of BackgroundItem into a grid. Count, item and id map directly onto the list, with
 * the position serving as the id.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The grid of the background pictures: each cell shows the picture over its name.
 */
class BackgroundAdapter extends BaseAdapter {
	private final TimelineSetActivity activity;
	private final List<BackgroundItem> items;

	/**
	 * The first parameter is not stored; views are built with activity.
	 */
	BackgroundAdapter(TimelineSetActivity context, TimelineSetActivity activity, List<BackgroundItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each cell is a plain TextView. A recycled view may still carry another item's text and
		// drawable, so gravity, text and drawable are all set again below.
		TextView cell = convertView == null ? new TextView(activity) : (TextView) convertView;
		BackgroundItem item = items.get(position);
		cell.setGravity(Gravity.CENTER);
		cell.setText(item.title);
		// item.id is a drawable resource id, placed in the top slot above the title.
		cell.setCompoundDrawablesWithIntrinsicBounds(0, item.id, 0, 0);
		return cell;
	}
}

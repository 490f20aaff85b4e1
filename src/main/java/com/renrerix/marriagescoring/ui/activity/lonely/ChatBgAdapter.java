/*
 * Serves the background list to a grid, one TextView per item. The item's position is used both as
 * its id and as its index into items.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The grid of the built-in chat backgrounds: each cell shows the picture over its name.
 */
class ChatBgAdapter extends BaseAdapter {
	private final ChatSetActivity activity;
	private final List<BackgroundItem> items;

	ChatBgAdapter(ChatSetActivity context, ChatSetActivity activity, List<BackgroundItem> items) {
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
		// A recycled view is reused as a TextView, so every convertView must have come from this
		// adapter.
		TextView cell = convertView == null ? new TextView(activity) : (TextView) convertView;
		cell.setGravity(Gravity.CENTER);
		cell.setText(items.get(position).title);
		// The arguments are the left, top, right and bottom drawables. Only the top one is set,
		// which puts the picture above the title at its own size.
		cell.setCompoundDrawablesWithIntrinsicBounds(0, items.get(position).resId, 0, 0);
		return cell;
	}
}

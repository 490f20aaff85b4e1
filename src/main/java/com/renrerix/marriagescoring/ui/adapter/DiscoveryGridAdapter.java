/*
 * Gives each of six fixed entries an item_grid_title row, with its name in item_tv_name, and sizes
 * every row to a third of the screen height left below the status bar and the bars.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.renrerix.marriagescoring.R;

/**
 * The Discovery tab's entries, two a row in three rows that fill the screen under the status bar,
 * the title bar and the tabs (as high as the title bar).
 */
public class DiscoveryGridAdapter extends ArrayAdapter<String> {
	/**
	 * Both stay zero until their setters are called, so they must be set before the grid is drawn,
	 * or each row becomes a third of the full screen height.
	 */
	private int titleBarHeight, statusBarHeight;

	public DiscoveryGridAdapter(Context context) {
		super(context, R.layout.item_grid_title, R.id.item_tv_name,
				new String[] { "咨询", "寂寞陪伴", "哄我开心", "账单商城", "帮我选择", "积分记录" });
	}

	public void setTitleBarHeight(int height) {
		titleBarHeight = height;
	}

	public void setStatusBarHeight(int height) {
		statusBarHeight = height;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// Integer division drops any remainder: a 1920-pixel screen with a 60-pixel status bar and
		// a 120-pixel title bar gives (1920 - 60 - 240) / 3 = 540 pixels per row.
		int height = (getContext().getResources().getDisplayMetrics().heightPixels - statusBarHeight - 2 * titleBarHeight) / 3;
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		return view;
	}
}

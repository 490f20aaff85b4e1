/*
 * Background picker: onCreate fills a grid with six choices, a role-dependent default followed by
 * five fixed images. A tap stores the chosen item through SessionManager, confirms with a toast
 * and closes the screen. The save button is hidden, so a choice is made only through the grid.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import com.renrerix.marriagescoring.manager.controller.RoleType;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TimelineSetActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.timeline_saved:
			break ;
		}
	}
	private GridView backgroundGrid;
	private BackgroundAdapter backgroundAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timeline_set_am);
		initActionbar();
		
		mActionbar.setTitle("系统背景");
		
		findViewById(R.id.timeline_saved).setVisibility(View.GONE);
		backgroundGrid = (GridView)findViewById(R.id.background_grid);
		// Converts 4dp to pixels; for example, at density 2.0 the grid gets 8px of padding on each
		// side.
		int padding = (int)(4 * getResources().getDisplayMetrics().density);
		backgroundGrid.setPadding(padding, padding, padding, padding);
		List<BackgroundItem> items = new ArrayList<BackgroundItem>();
		// The first item's image follows the user's role, using the female or the male default
		// background.
		items.add(new BackgroundItem(this, "默认背景", RoleType.isGirl() ? R.drawable.timeline_bg_female : R.drawable.timeline_bg_male));
		items.add(new BackgroundItem(this, "花开时节", R.drawable.app0));
		items.add(new BackgroundItem(this, "美伦美幻", R.drawable.app1));
		items.add(new BackgroundItem(this, "时光记忆", R.drawable.app2));
		items.add(new BackgroundItem(this, "为爱等候", R.drawable.app3));
		items.add(new BackgroundItem(this, "都市迷情", R.drawable.app4));
		
		backgroundAdapter = new BackgroundAdapter(this, this, items);
		backgroundGrid.setAdapter(backgroundAdapter);
		
		backgroundGrid.setOnItemClickListener(this);
	}
	@Override protected void onDestroy() {
		super.onDestroy();
	}
	@Override protected void onResume() {
		super.onResume();
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long rowId) {
		// The position maps straight into the items list, so position 0 is the default background.
		BackgroundItem item = (BackgroundItem)backgroundAdapter.getItem(position);
		// The choice is saved through SessionManager's local-avatar setting as the item's id
		// prefixed with "app", and the toast names the item's title.
		SessionManager.setAvatarLocal("app" + item.id);
		showToast("已将系统背景设置为 " + item.title);
		finish();
	}
}

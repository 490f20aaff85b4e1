/*
 * Lists articles under two top tabs, left 最热文章 and right 最新文章, and each tab keeps its own
 * MotionStoryAdapter once built. Switching tabs reuses that tab's adapter when it exists and
 * otherwise starts a StoriesLoader for it. A top pull reloads the current tab, and a bottom pull
 * starts a StoriesPageLoader. isLeftChecked decides which tab, and so which adapter, every call
 * refers to.
 */
package com.renrerix.marriagescoring.ui.activity.social;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.response._ArticleItem;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.MotionStoryAdapter;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

/**
 * 情感文章列表（最热/最新）
 * 
 */
public class MotionStoryActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		OnRefreshListener {

	PullToRefreshListView refreshList;
	ListView listView;

	/**
	 * Kept separately so that returning to a tab shows its list again without a new load.
	 */
	MotionStoryAdapter hottestAdapter;
	MotionStoryAdapter newestAdapter;

	private void loadStories(boolean hottest) {
		new StoriesLoader(this, this, hottest).start();
	}

	@Override
	protected final void onTabChecked(boolean hottest) {
		if (hottest && hottestAdapter != null) {
			listView.setAdapter(hottestAdapter);
		} else if (!hottest && newestAdapter != null) {
			listView.setAdapter(newestAdapter);
		} else {
			loadStories(hottest);
		}
	}

	@Override
	public final void onRefresh() {
		if (refreshList.hasPullFromTop()) {
			loadStories(isLeftChecked);
		} else {
			boolean hottest = isLeftChecked;
			// A bottom pull on a tab with no adapter or no items has no page to follow, so the
			// indicator is just closed.
			if (!hottest && (newestAdapter == null || newestAdapter.isEmpty()) || hottest
					&& (hottestAdapter == null || hottestAdapter.isEmpty())) {
				refreshList.onRefreshComplete();
			} else {
				new StoriesPageLoader(this, this, hottest).start();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_motion_story);
		initActionbar();
		setTopTabContent("最热文章", "最新文章");
		refreshList = (PullToRefreshListView) findViewById(R.id.listview_story);
		listView = (ListView) refreshList.getRefreshableView();
		listView.setOnItemClickListener(this);
		refreshList.setOnRefreshListener(this);

		refreshList.setNightMode(isAltStyle());
		// The loading drawable follows the same day/night choice as setNightMode.
		refreshList.setLoadingImage(!isAltStyle() ? R.drawable.refresh_button_bg_day
				: R.drawable.refresh_button_bg_night);

		// Tab selection comes last, after the list view and its listeners are set up.
		checkTab(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads from the adapter of whichever tab is checked, using the click position directly as
		// the item index.
		StoryDetailActivity.start(this, isLeftChecked ? (_ArticleItem) hottestAdapter.getItem(position)
				: (_ArticleItem) newestAdapter.getItem(position));
	}
}

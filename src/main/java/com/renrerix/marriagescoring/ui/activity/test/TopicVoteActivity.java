/*
 * Shows voting topics in a pull-to-refresh list with two top tabs, hot and new, each backed by its
 * own adapter. Switching tabs reuses that tab's adapter when it exists and otherwise starts a
 * TopicLoadTask for it. A pull either reloads the current tab or starts a TopicRefreshTask. The
 * tab flag passed to both tasks is true for the hot tab and false for the new one.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.adapter.TopicListAdapter2;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.topic.TopicCreateActivity;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

public class TopicVoteActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
    com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener {

  /**
   * Either adapter may be null; each use in this class checks it for null first.
   */
  TopicListAdapter2 hotAdapter;
  TopicListAdapter2 newAdapter;

  PullToRefreshListView refreshLayout;
  ListView listView;

  private void loadTopics(boolean refresh) {
    new TopicLoadTask(this, this, refresh).start();
  }

  @Override
  protected final void onTabChecked(boolean isHot) {
    if (isHot && hotAdapter != null) {
      listView.setAdapter(hotAdapter);
    }
    else if (!isHot && newAdapter != null) {
      listView.setAdapter(newAdapter);
    }
    else {
      // The load flag is the tab: the hot tab passes true and the new tab passes false.
      loadTopics(isHot);
    }
  }

  @Override
  public final void onRefresh() {
    // A pull from the top reloads the current tab; isLeftChecked stands for the hot tab here,
    // matching the hotAdapter check below.
    if (refreshLayout.hasPullFromTop()) {
      loadTopics(isLeftChecked);
    }
    else if (!isLeftChecked && (newAdapter == null || newAdapter.isEmpty())) {
      refreshLayout.onRefreshComplete();
    }
    else if (isLeftChecked && (hotAdapter == null || hotAdapter.isEmpty())) {
      refreshLayout.onRefreshComplete();
    }
    else {
      new TopicRefreshTask(this, this, isLeftChecked).start();
    }
  }

  @Override
  public final void onActionbarRightClick() {
    // The actionbar's right icon is set to the camera drawable in onCreate, and clicking it opens
    // TopicCreateActivity.
    TopicCreateActivity.start(this, 1);
  }

  @Override
  public void onClick(View view) {
    final int id = view.getId();
    switch (id) {
      default:
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.topic_vote);

    initActionbar();
    setTopTabContent("最热投票", "最新投票");

    mActionbar.setRightRes(R.drawable.icon_camera);

    refreshLayout = (PullToRefreshListView) findViewById(R.id.vote_refresh_list);
    listView = (ListView) refreshLayout.getRefreshableView();
    listView.setOnItemClickListener(this);
    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setNightMode(isAltStyle());
    refreshLayout.setLoadingImage(!isAltStyle() ? R.drawable.over_scroll_edge_down_light
        : R.drawable.over_scroll_edge_down_dark);

    // Starts on the hot tab, which triggers the first load through onTabChecked.
    checkTab(true);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
  }

}

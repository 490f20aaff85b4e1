/*
 * Lists the current user's asks in a pull-to-refresh list, first from the list cached under
 * "userasks" and then from an AskLoadTask. While alive, the activity is registered with
 * ListenerHub, and onItemUpdated marks rows as viewed or liked in place. selectedPosition links
 * the two paths: onItemClick records the tapped row, and later updates that carry no id apply to
 * that row.
 */
package com.renrerix.marriagescoring.ui.activity.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.core.ListenerHub;
import com.renrerix.marriagescoring.manager.callback.ActionCallback;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.ui.adapter.AskListAdapter;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.activity.topic.AskDetailActivity;
import com.renrerix.marriagescoring.ui.model.AskItem;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;

public class UserAsksActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		ActionCallback, com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener {

	AskListAdapter    asksAdapter;
	PullToRefreshListView refreshList;
	
	/**
	 * Index of the last tapped row; it starts at 0 and is bounds-checked against the adapter
	 * before each use.
	 */
	private int selectedPosition;
	
	private void loadAsks(boolean refresh) {
		// Loading more needs existing rows, so with no adapter or an empty one the refresh
		// indicator is just closed; a full load always starts the task.
		if (refresh == true && (asksAdapter == null || asksAdapter.isEmpty())) {
		  refreshList.onRefreshComplete();
		}
		else {
			new AskLoadTask(this, this, refresh).start();
		}
	}
	
	@Override
	public final void onItemUpdated(final int type, String id) {
		// Type 1 marks the selected row as viewed. Type 2 marks a row liked, found by id when one
		// is given, else the selected row. Other types are ignored. For example, with 5 rows and
		// selectedPosition 7, nothing changes.
		if (1 == type) {
			if (asksAdapter != null 
					&& selectedPosition >= 0 
					&& selectedPosition < asksAdapter.getCount()) {
				AskItem item = (AskItem) asksAdapter.getItem(selectedPosition);
				item.onDetailViewed();
				asksAdapter.setItem(selectedPosition, item);
				asksAdapter.notifyDataSetChanged();
			}
		}
		else if (2 == type) {
			if (TextUtils.isEmpty(id) == false) {
				if (asksAdapter != null) {
					// Linear search that updates only the first row with a matching id.
					for (int index=0; index < asksAdapter.getCount(); index++) {
						AskItem item = (AskItem) asksAdapter.getItem(index);
						if (item.id.equals(id)) {
							item.onLiked();
							asksAdapter.setItem(index, item);
							asksAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
			else {
				if (asksAdapter != null 
						&& selectedPosition >= 0 
						&& selectedPosition < asksAdapter.getCount()) {
					AskItem item = (AskItem) asksAdapter.getItem(selectedPosition);
					item.onLiked();
					asksAdapter.setItem(selectedPosition, item);
					asksAdapter.notifyDataSetChanged();
				}
			}
		}
	}

  @Override
  public final void onRefresh() {
    // A pull from the top reloads from scratch; any other pull asks for more.
    if (refreshList.hasPullFromTop()) {
      loadAsks(false);
    }
    else {
      loadAsks(true);
    }
  }

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		switch (id) {
    case R.id.btn_login: {
      Intent intent = new Intent(this, LoginActivity.class);
      startActivity(intent);
      break;
    }
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.list_refresh);
		initActionbar();
		
		mActionbar.setTitle("我的咨询");
		
    refreshList = (PullToRefreshListView) findViewById(R.id.refresh_list);
    contentListView = (ListView) refreshList.getRefreshableView();
    refreshList.setOnRefreshListener(this);
    refreshList.setNightMode(isAltStyle());
    contentListView.setOnItemClickListener(this);
    
    // Shows the cached list at once when it has rows; the load below is started either way.
    ArrayList costs = (ArrayList) FilePrefrences.getObject("userasks");
    if (costs != null && costs.size() > 0) {
      asksAdapter = new AskListAdapter(this, costs);
      contentListView.setAdapter(asksAdapter);
    }
    
    loadAsks(false);
    
    // Paired with unregister in onDestroy so the hub stops calling back into a destroyed activity.
    ListenerHub.getInstance().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ListenerHub.getInstance().unregister(this);
	}

	@Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    selectedPosition = position + 0;
    AskItem item = (AskItem) asksAdapter.getItem(selectedPosition);
    // Only asks that already have an answer open the detail screen; the position is recorded
    // either way.
    if (!TextUtils.isEmpty(item.answer)) {
      AskDetailActivity.start(this, item);
    }
  }
	
}

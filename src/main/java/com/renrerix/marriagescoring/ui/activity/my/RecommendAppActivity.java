/*
 * Shows recommended apps in a pull-to-refresh list loaded through LoadRecommendAppsTask.
 * loadData(false) runs on create and on a pull from the top. loadData(true) runs on the other pull
 * direction and does nothing but end the refresh when no rows are loaded. A tap passes the row
 * position to appAdapter.load, and onDestroy calls the adapter's onDestroy.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.adapter.RecommendAppAdapter;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

public class RecommendAppActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Starts LoginActivity from this activity, so no NEW_TASK flag is needed.
		case R.id.setting_login:
			Intent it = new Intent(this, LoginActivity.class);
			startActivity(it);
			
			break;
		default:
			break;
		}
	}

	PullToRefreshListView refreshListView;
	ListView listView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903103);
		initActionbar();
		
		mActionbar.setTitle(2131361896);
		
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listView = (ListView) refreshListView.getRefreshableView();
		refreshListView.setOnRefreshListener(this);
		// Pulling is enabled only under the alt style.
		refreshListView.setPullEnabled(isAltStyle());
		listView.setOnItemClickListener(this);
		
		loadData(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the adapter following the downloads so no callback reaches it after the screen
		// is gone.
		if( appAdapter != null )
			appAdapter.onDestroy();
	}
	
	private void loadData(boolean isUpdate){
		// Example: isUpdate true with appAdapter null or empty ends the refresh at once and starts
		// no task; with rows present, or with isUpdate false, the task starts.
		if( isUpdate && (appAdapter == null || appAdapter.isEmpty()) ){
			refreshListView.onRefreshComplete();
			
		} else {
			new LoadRecommendAppsTask(this, this, isUpdate).start();
		}
	}

	RecommendAppAdapter appAdapter;
	@Override
	public final void onRefresh() {
		// hasPullFromTop picks the direction: a top pull loads with false, any other pull asks for
		// an update with true.
		if( refreshListView.hasPullFromTop() ){
			loadData(false);
			
		} else {
			loadData(true);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position goes straight to the adapter, so it must match the adapter's row index.
		appAdapter.load(position);
	}
	

}

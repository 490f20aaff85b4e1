/*
 * Shows system messages in a pull-to-refresh list whose inner view is a SwipeListView, with
 * loading started by LoadMessagesTask in onCreate. Item taps read messageAdapter. A tap shows the
 * message text in a FreshHeartTipDialog and starts ReadMessageTask for that item. A pull only ends
 * the refresh at once, without loading.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.response._MyMessageItem;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.adapter.AdapterMineMessage;
import com.renrerix.marriagescoring.ui.dialog.FreshHeartTipDialog;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;
import com.renrerix.marriagescoring.ui.view.swipelistview.SwipeListView;

public class MessageActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, AdapterView.OnItemClickListener {
	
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
	SwipeListView swipeListView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903113);
		initActionbar();
		
		mActionbar.setTitle("系统消息");
		
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// The refreshable view is cast to SwipeListView, so the layout must place one inside the
		// PullToRefreshListView.
		swipeListView = (SwipeListView) refreshListView.getRefreshableView();
		swipeListView.setSwipeEnabled(true);
		swipeListView.setSwipeListener(new MessageRefreshListener(this));
		// The right offset is the screen width minus 80 dp; for example a 1080 px wide screen at
		// density 3 gives 1080 - 240 = 840 px.
		swipeListView.setOffsetRight(getResources().getDisplayMetrics().widthPixels-80*getResources().getDisplayMetrics().density);
		
		refreshListView.setOnRefreshListener(this);
		// Pulling is enabled only under the alt style.
		refreshListView.setPullEnabled(isAltStyle());
		// The empty-list image also follows isAltStyle.
		refreshListView.setEmptyImage(isAltStyle()?2130837801:2130837800);
		swipeListView.setOnItemClickListener(this);
		
		new LoadMessagesTask(this, this).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if( messageAdapter != null ){
			AdapterMineMessage adapter = messageAdapter;
		}
	}
	
	@Override
	public final void onRefresh() {
		// The result of hasPullFromTop is not used, and the refresh is closed immediately.
		refreshListView.hasPullFromTop();
		refreshListView.onRefreshComplete();
	}
	
	AdapterMineMessage messageAdapter;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is cast to _MyMessageItem, so messageAdapter must hold only those.
		_MyMessageItem msg = (_MyMessageItem) messageAdapter.getItem(position);
		new FreshHeartTipDialog(this).setText(msg.context).show();

		// The dialog is shown before ReadMessageTask starts, so the text appears without waiting
		// on that task.
		new ReadMessageTask(this, this, msg).start();
	}
	

}

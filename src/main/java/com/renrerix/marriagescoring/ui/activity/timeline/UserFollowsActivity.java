/*
 * Shows the users the current user follows, first from the list cached under "userfollowers" and
 * then from a FollowLoadTask. Of the pulls, only one from the top loads anything; any other pull
 * just ends the indicator. Tapping a row copies the contact into a UserProfile and opens
 * UserMessageActivity for it.
 */
package com.renrerix.marriagescoring.ui.activity.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.ui.adapter.FollowListAdapter;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.model.ChatContact;
import com.renrerix.marriagescoring.ui.model.UserProfile;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;

public class UserFollowsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener {

	FollowListAdapter followAdapter;
	PullToRefreshListView refreshList;
	
	/**
	 * There is no paging: a refresh request only closes the indicator, and only a full load starts
	 * the task.
	 */
	private void loadFollows(boolean refresh) {
		if (refresh == true) {
		  refreshList.onRefreshComplete();
		}
		else {
			new FollowLoadTask(this, this, refresh).start();
		}
	}
	
  @Override
  public final void onRefresh() {
    if (refreshList.hasPullFromTop()) {
      loadFollows(false);
    }
    else {
      loadFollows(true);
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
		
		mActionbar.setTitle("关注列表");
		
    refreshList = (PullToRefreshListView) findViewById(R.id.refresh_list);
    contentListView = (ListView) refreshList.getRefreshableView();
    refreshList.setOnRefreshListener(this);
    refreshList.setNightMode(isAltStyle());
    contentListView.setOnItemClickListener(this);
    
    // The cached list is shown only when it has rows; the load below runs either way.
    ArrayList costs = (ArrayList) FilePrefrences
        .getObject("userfollowers");
    if (costs != null && costs.size() > 0) {
      followAdapter = new FollowListAdapter(this, costs);
      followAdapter.prepare();
      contentListView.setAdapter(followAdapter);
    }
    
    loadFollows(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(followAdapter!=null){
			FollowListAdapter adapter = followAdapter;
		}
	}

	@Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // Copies the fields UserProfile needs from the tapped ChatContact; the position is used
    // directly as the adapter index, since no header is added to this list here.
    ChatContact item = (ChatContact) followAdapter.getItem(position);
    UserProfile user = new UserProfile();
    user.userId = item.userId;
    user.loginId = item.loginId;
    user.nickName = item.nickName;
    user.headImage = item.headImage;
    user.sex = item.sex;
    user.city = item.city;
    user.age = item.age;
    user.signature = item.signature;
    
    UserMessageActivity.start(this, user);
  }
}

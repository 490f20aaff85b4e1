/*
 * Shows a pull-to-refresh list of choices and lets a logged-in user publish a new one through a
 * photo dialog. onCreate wires the views and starts the first load, and each pull runs
 * loadChoices, which hands the work to a ChoiceLoader. The dialog is kept in a field so that
 * activity results can reach it, and the adapter is released on destroy.
 */
package com.renrerix.marriagescoring.ui.activity.single;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.adapter.ChoiceAdapter;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.dialog.PhotoChoiceDialog;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

/**
 * 帮我选择列表
 * 
 */
public class HelpChoiceActivity extends BaseActivity implements OnClickListener, OnItemClickListener, OnRefreshListener {

    PhotoChoiceDialog photoDialog;

    ChoiceAdapter adapter;
    PullToRefreshListView refreshList;
    ListView listView;

    /**
     * With firstPage true and no items yet, the pull indicator is closed and nothing is loaded;
     * otherwise a ChoiceLoader is started with the flag passed through.
     */
    private void loadChoices(boolean firstPage) {
	if (firstPage && (adapter == null || adapter.isEmpty())) {
	    refreshList.onRefreshComplete();
	    return;
	}
	new ChoiceLoader(this, this, firstPage).start();
    }

    @Override
    public final void onRefresh() {
	// A pull from the top loads with firstPage false and any other pull loads with true, so only
	// the latter can hit the empty-list early return.
	boolean more = refreshList.hasPullFromTop();
	if (more)
	    loadChoices(false);
	else
	    loadChoices(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// The dialog gets the result before the superclass does; it stays null until Publish is tapped
	// while logged in.
	if (photoDialog != null)
	    photoDialog.handleResult(requestCode, data);
	super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btnPublish:
	    if (LoginActivity.checkLogin(this)) {
		// The millisecond timestamp gives each new dialog its own image file name.
		photoDialog = new PhotoChoiceDialog(this, "choice_" + System.currentTimeMillis() + ".jpg");
		photoDialog.show();
	    }
	    break;
	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.help_choices);
	initActionbar();
	mActionbar.setTitle("帮我选择");

	findViewById(R.id.btnPublish).setOnClickListener(this);
	refreshList = (PullToRefreshListView) findViewById(R.id.xListView);
	listView = (ListView) refreshList.getRefreshableView();
	refreshList.setOnRefreshListener(this);
	refreshList.setUpdateTimeText(getUpdateTimeText());
	listView.setOnItemClickListener(this);

	// firstPage false skips the empty-adapter check, so a loader always starts here.
	loadChoices(false);
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// Null check covers a destroy that happens before any adapter exists.
	if (adapter != null)
	    adapter.release();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}

/*
 * Shows the 帮我选择 list in a pull-to-refresh view. onCreate first fills the adapter from the list
 * cached under "getHelpMeChooseInfomation" in FilePrefrences, then always starts a
 * HelpChoiceLoader. A pull from the top reloads with silent false. A pull from the bottom loads
 * with silent true, but only when entries are already shown. The action bar's right widget opens a
 * PhotoPickDialog after the login check, and picture results come back to that same dialog through
 * onActivityResult.
 */
package com.renrerix.marriagescoring.ui.activity.social;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.adapter.HelpChoiceAdapter;
import com.renrerix.marriagescoring.ui.dialog.PhotoPickDialog;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 帮我选择
 */
public class HelpChoiceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		OnRefreshListener {

	HelpChoiceAdapter adapter;
	/**
	 * Created only when the right widget is tapped while logged in, so it stays null until then
	 * and earlier results are not forwarded.
	 */
	PhotoPickDialog photoDialog;

	PullToRefreshListView refreshList;
	ListView contentListView;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results reach the dialog; every result, cancelled or not, still goes on
		// to the base class.
		if (photoDialog != null && resultCode == RESULT_OK)
			photoDialog.handleResult(requestCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void loadData(boolean silent) {
		// A silent load with nothing on screen has nothing to extend, so the pull indicator is
		// just closed and no loader is started.
		if (silent && (adapter == null || adapter.isEmpty())) {
			refreshList.onRefreshComplete();
		} else {
			new HelpChoiceLoader(this, this, silent).start();
		}
	}

	@Override
	public final void onRefresh() {
		if (refreshList.hasPullFromTop()) {
			loadData(false);
		} else {
			loadData(true);
		}
	}

	protected final void scrollToTop() {
		if (contentListView != null) {
			contentListView.smoothScrollToPosition(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userInfo_rightwg:
			if (LoginActivity.checkLogin(this)) {
				// The current time in milliseconds goes into the file name, so each pick asks for
				// a distinct .jpg name.
				photoDialog = new PhotoPickDialog(this, "choice_" + System.currentTimeMillis() + ".jpg");
				photoDialog.show();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_help_choose);
		initActionbar();
		mActionbar.setTitle("帮我选择");


		findViewById(R.id.userInfo_rightwg).setOnClickListener(this);

		refreshList = (PullToRefreshListView) findViewById(R.id.refresh_list);
		contentListView = (ListView) refreshList.getRefreshableView();
		refreshList.setOnRefreshListener(this);

		refreshList.setNightMode(isAltStyle());
		contentListView.setOnItemClickListener(this);

		// This is null when nothing is cached; the adapter then stays null, and a bottom pull
		// completes at once.
		ArrayList listitem = (ArrayList) FilePrefrences.getObject("getHelpMeChooseInfomation");
		if (listitem != null) {
			adapter = new HelpChoiceAdapter(this, listitem);
			contentListView.setAdapter(adapter);
		}

		loadData(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			HelpChoiceAdapter current = adapter;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}

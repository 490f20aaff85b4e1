/*
 * Shows the discovery screen as a grid of entries; tapping the entry at a position starts the
 * activity class at the same index in `activityClasses`. At creation the adapter gets the measured
 * title bar height and the status bar height. The activity registers with `EventHub` and
 * `StateManager` in `onCreate` and unregisters in `onDestroy`, so their `onDataRefreshed` and
 * `onStatsChanged` callbacks reach it. A stats change redraws the grid and, for some categories,
 * also refreshes `SettingsManager`.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.callback.StateListener;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.core.SettingsManager;
import com.renrerix.marriagescoring.manager.logic.StateManager;
import com.renrerix.marriagescoring.ui.adapter.DiscoveryGridAdapter;
import com.renrerix.marriagescoring.ui.activity.coin.CoinBuyRecordActivity;
import com.renrerix.marriagescoring.ui.activity.coin.CoinHistoryActivity;
import com.renrerix.marriagescoring.ui.activity.grabmoney.HappyListActivity;
import com.renrerix.marriagescoring.ui.activity.lonely.LoneListActivity;
import com.renrerix.marriagescoring.ui.activity.social.HelpChoiceActivity;

public class Main_DiscoveryActivity extends FragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ActivityCallback, StateListener
{
	private GridView gridView;
	DiscoveryGridAdapter adapter;

	/**
	 * Takes the top of the visible window frame. Before the window is laid out that top is 0, so
	 * it falls back to a reflective lookup, and to 38 px if that lookup throws.
	 */
	private int getStatusBarHeight()
	{
		Rect localRect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
		int i = localRect.top;
		if (i <= 0)
		{
			i = 38;
			try
			{
				// Reads the resource id stored in the internal dimen class's `status_bar_height`
				// field and resolves it to pixels; any exception leaves `i` at 38.
				Class localClass = Class.forName("com.android.internal.R$dimen");
				Object localObject = localClass.newInstance();
				int j = Integer.parseInt(localClass.getField("status_bar_height").get(localObject)
						.toString());
				i = getResources().getDimensionPixelSize(j);
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
		}
		return i;
	}

	@Override
	public final void onDataRefreshed()
	{
		initActionbar();
		mActionbar.setTitle("发现");
	}

	/**
	 * The order must match the adapter's grid cells, because `onItemClick` indexes this array by
	 * position; a position of 6 or more throws `ArrayIndexOutOfBoundsException`.
	 */
	private Class[] activityClasses = { Main_AskActivity.class, LoneListActivity.class,
			HappyListActivity.class, CoinBuyRecordActivity.class, HelpChoiceActivity.class,
			CoinHistoryActivity.class };

	@Override
	public final void onUserProfileChanged()
	{
	}

	@Override
	public final void onSessionReset()
	{
	}

	@Override
	public final void onStatsChanged(int category)
	{
		// Category 0 only redraws the grid; categories 1 to 4 also refresh `SettingsManager`; any
		// other value does nothing.
		switch (category)
		{
		case 0:
			if (adapter != null)
				adapter.notifyDataSetChanged();
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			if (adapter != null)
				adapter.notifyDataSetChanged();
			SettingsManager.getInstance().refresh();
			break;
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_discovery);
		setTitle("发现");
		findViewById(R.id.title_bar_tab).setVisibility(View.GONE);

		gridView = (GridView) findViewById(R.id.discovery_grid);
		gridView.setOnItemClickListener(this);

		View localView = findViewById(R.id.title_bar);
		// `measure(0, 0)` passes an UNSPECIFIED spec for both axes, so the view reports the height
		// it wants before any layout pass has run.
		localView.measure(0, 0);

		adapter = new DiscoveryGridAdapter(this);
		adapter.setTitleBarHeight(localView.getMeasuredHeight());
		adapter.setStatusBarHeight(getStatusBarHeight());

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		// Called after the adapter is set up, so the action bar title is ready on first display.
		onDataRefreshed();
		// Paired with the unregister calls in `onDestroy`; without them the singletons would keep
		// calling back into a destroyed activity.
		EventHub.getInstance().register(this);
		StateManager.getInstance().register(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventHub.getInstance().unregister(this);
		StateManager.getInstance().unregister(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent i = new Intent(this, activityClasses[position]);
		startActivity(i);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (RoleType.isSingle())
		{
		}
	}
}

/*
 * Lets the user tick the fresh items for the current week and submit them. onCreate builds one
 * FreshAnalysis per icon of the week's Fresh record, using the alternate icon set when
 * isAltStyle() holds. onItemClick flips an item's checked flag in the adapter. onClick turns each
 * checked grid position into a numeric id, using a week-specific offset plus 10000, and hands the
 * list to FreshSubmitTask.
 */
package com.renrerix.marriagescoring.ui.activity.fresh;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.adapter.FreshItemAdapter;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.model.Fresh;
import com.renrerix.marriagescoring.ui.model.FreshAnalysis;
import com.renrerix.marriagescoring.ui.model.FreshLocal;

import java.util.ArrayList;
import java.util.List;

/**
 * 新鲜事输入。
 * 
 * @see android.app.Activity
 */
public class FreshTestActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private GridView gridView;
	private FreshItemAdapter adapter;
	/**
	 * Set to true once a submission starts; while it is true, taps on the submit view do nothing
	 * in this class.
	 */
	boolean submitting = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fresh_submit_view:
			if (!submitting) {
				int week = SessionManager.getFreshWeek();
				int day;
				List<Integer> ids = new ArrayList<Integer>();
				for (int i = 0; i < adapter.getCount(); i++) {
					FreshAnalysis item = (FreshAnalysis) adapter.getItem(i);
					if (item.isChecked) {
						// Each week adds its own offset to the position. For example, in week 0
						// with the third item checked (i = 2), the value is 2 + 18 = 20, which
						// becomes 10020 after the shift below. Week 1, and any week outside 0 to
						// 3, use the position itself.
						switch (week) {
						case 0:
							day = i + 18;
							break;
						case 1:
							day = i;
							break;
						case 2:
							day = i + 57;
							break;
						case 3:
							day = i + 36;
							break;
						default:
							day = i;
							break;
						}
						day += 10000;
						ids.add(day);
					}
				}
				// With nothing checked, a toast asks for a choice and submitting stays false, so
				// the user can tick items and try again.
				if (ids.size() == 0) {
					showToast("请选择今日鲜活");
				} else {
					submitting = true;
					new FreshSubmitTask(this, this, ids).start();
				}
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle save) {
		super.onCreate(save);
		setContentView(R.layout.activity_fresh_test);
		initActionbar();

		mActionbar.setTitle(R.string.title_fresh_input);


		checkBackgroundById(R.id.fresh_test_header);
		checkMyBackgroundById(R.id.fresh_submit_view);

		gridView = (GridView) findViewById(R.id.grid_fresh_cate);
		gridView.setOnItemClickListener(this);

		findViewById(R.id.fresh_submit_view).setOnClickListener(this);

		Fresh f = FreshLocal.getCurrentFresh(SessionManager.getFreshWeek());

		List<FreshAnalysis> list = new ArrayList<FreshAnalysis>();
		// Assumes name and iconred hold at least as many entries as icon; a shorter array
		// throws here.
		for (int i = 0; i < f.icon.length; i++) {
			list.add(new FreshAnalysis(isAltStyle() ? f.iconred[i] : f.icon[i], f.name[i]));
		}

		adapter = new FreshItemAdapter(this, list);
		gridView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FreshItemAdapter adapter = this.adapter;
		FreshAnalysis item = (FreshAnalysis) adapter.getItem(position);
		// The item is toggled in place and written back with resetItem before the redraw, so the
		// grid and the submit loop read the same checked state.
		item.isChecked = !item.isChecked;
		adapter.resetItem(position, item);
		adapter.notifyDataSetChanged();
	}
}

/*
 * Shows two grids of tests. The first is a fixed menu from TestMenuAdapter, and the second lists
 * the current role's tests from InterestTestData.tests. onCreate fills both grids and makes this
 * activity the item listener of each, and onItemClick tells them apart by the parent's view id.
 * What a first-grid click opens depends on RoleType.isSingle and on whether a prerequisite test is
 * done. A second-grid click on a test already taken this week is refused with a toast.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import com.renrerix.marriagescoring.manager.controller.RoleType;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.data.RetestHistory;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.adapter.TestInterGridAdapter;
import com.renrerix.marriagescoring.ui.adapter.TestMenuAdapter;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.Main_FreshActivity;
import com.renrerix.marriagescoring.ui.model.EvaluationLocal;
import com.renrerix.marriagescoring.ui.model.InterestTestData;
import com.renrerix.marriagescoring.ui.model.local.Test;

import java.util.ArrayList;
import java.util.List;

public class TestGridActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	
	/**
	 * Kept as a field because onItemClick reads the clicked Test back from it by position.
	 */
	TestInterGridAdapter itemAdapter;
	private GridView firstGrid;
	private GridView secondGrid;

	// activities opened from the first grid, indexed by position
	private Class[] targetActivities ={EvaluationActivity.class,MoreTestsActivity.class,
			Main_FreshActivity.class,IndexActivity.class};
	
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

		setContentView(R.layout.test_grid);
		initActionbar();

		mActionbar.setTitle("情感测试");

		firstGrid = (GridView) findViewById(R.id.grid1);
		firstGrid.setOnItemClickListener(this);

		secondGrid = (GridView) findViewById(R.id.grid2);
		secondGrid.setOnItemClickListener(this);

		// The role value is used directly as the row index into InterestTestData.tests, so it must
		// lie within that array.
		int integer = SessionManager.getRole();
		Test[] d = InterestTestData.tests[integer];
		List tests = new ArrayList();
		for (Test item : d) {
			tests.add(item);
		}

		itemAdapter = new TestInterGridAdapter(this, tests);
		secondGrid.setAdapter(itemAdapter);

		TestMenuAdapter adapter = new TestMenuAdapter(this);
		firstGrid.setAdapter(adapter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.grid1:
			// Position 0 opens an evaluation: single users get the first test of their role's
			// list, others get the role's entry in EvaluationLocal.EVALUATIONS.
			if (position == 0) {
				if (RoleType.isSingle() == true) {
					EvaluationActivity.start(this, InterestTestData.tests[SessionManager.getRole()][0]);
				} else {
					EvaluationActivity.start(this, EvaluationLocal.EVALUATIONS[SessionManager.getRole()]);
				}
			} else if (position == 3) {
				if (RoleType.isSingle() == true) {
					if (!SessionManager.isMeetTested()) {
						EvaluationActivity.start(this, InterestTestData.tests[SessionManager.getRole()][0]);
						showToast("请先进行艳遇测试");
					} else {
						Intent intent = new Intent(this, RankActivity.class);
						startActivity(intent);
					}
				} else {
					if (!RetestHistory.hasDoneFirstEvaluation()) {
						EvaluationActivity.start(this, EvaluationLocal.EVALUATIONS[SessionManager.getRole()]);
						showToast("请先进行情感初评");
					} else {
						Intent intent = new Intent(this, RankActivity.class);
						startActivity(intent);
					}
				}
			} else {
				if (RoleType.isSingle() == true) {
					EvaluationActivity.start(this, InterestTestData.tests[SessionManager.getRole()][0]);
				} else {
					// Other positions index targetActivities, so position 1 opens
					// MoreTestsActivity and position 2 opens Main_FreshActivity; entries 0 and 3
					// are not reached here because those positions are handled above.
					Intent intent = new Intent(this, targetActivities[position]);
					startActivity(intent);
				}
				
			}

			break;
		case R.id.grid2:
			Test testItem = (Test) itemAdapter.getItem(position);
			// A test taken this week only shows a toast; otherwise isLeftChecked picks the screen,
			// RetestActivity when false and EvaluationActivity when true.
			if (RetestHistory.isTestedThisWeek(testItem.id)) {
				showToast("该测试本周已经测试过咯！");
			} else {
				if (!isLeftChecked) {
					RetestActivity.start(this, testItem);
				} else {
					EvaluationActivity.start(this, testItem);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(RoleType.isSingle()==true){
		}
		
	}

}

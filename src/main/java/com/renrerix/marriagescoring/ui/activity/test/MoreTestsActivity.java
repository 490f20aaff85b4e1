/*
 * Lists the available tests in a grid, either the index tests or the interest tests for the
 * current role, and opens the chosen one. The mode is fixed at creation by whether the intent has
 * a 'tag' extra, which the start method always adds. onTabChecked fills the grid, and onItemClick
 * reads from the adapter it installs. When a ranking pairing is in progress the activity closes at
 * once, and onResume starts MoreTestsLoader only outside that flow.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.data.RetestHistory;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.adapter.TestMoreAdapter;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.model.IndexTestData;
import com.renrerix.marriagescoring.ui.model.InterestTestData;
import com.renrerix.marriagescoring.ui.model.local.Test;

import java.util.ArrayList;
import java.util.List;

//更多测试
public class MoreTestsActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    TestMoreAdapter adapter;
    boolean interestMode;
    private GridView gridView;
    private TextView descriptionView;

    /** A pairing of the affair and charm results into one ranking is under way. */
    private boolean isRankFlow() {
        return MarryApplication.rankStep != -1;
    }

    public static void start(Context context) {
        Intent intent = new Intent();

        intent.setClass(context, MoreTestsActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Only the presence of 'tag' matters in onCreate; its value is not read there.
        intent.putExtra("tag", "1");

        context.startActivity(intent);
    }

    @Override
    protected final void onTabChecked(boolean isIndexTest) {

        // The role selects the row of the test tables, so IndexTestData.tests and
        // InterestTestData.tests need an entry for every role value.
        int index = SessionManager.getRole();

        if (isIndexTest) {
            int bottom = descriptionView.getPaddingBottom();
            int top = descriptionView.getPaddingTop();

            int right = descriptionView.getPaddingRight();
            // Only the left padding changes, 12 dp in index mode and 28 dp in interest mode; the
            // other three sides are read back and kept.
            descriptionView.setPadding((int) (12 * getResources()
                    .getDisplayMetrics().density), top, right, bottom);
            descriptionView.setText("感情是什么？感是体验评估，情是取舍评估，有评估就会知道自己的未来，么么哒");
            Test[] tmp = IndexTestData.tests[index];

            List<Test> data = new ArrayList<Test>();

            for (int i = 0, len = tmp.length; i < len; i++) {
                data.add(tmp[i]);
            }

            // Each call replaces the grid's adapter; onItemClick looks items up in this field, so
            // the two stay in step.
            adapter = new TestMoreAdapter(this, data);
            gridView.setAdapter(adapter);
        } else {
            int bottom = descriptionView.getPaddingBottom();
            int top = descriptionView.getPaddingTop();

            int right = descriptionView.getPaddingRight();
            descriptionView.setPadding((int) (28 * getResources()
                    .getDisplayMetrics().density), top, right, bottom);
            descriptionView.setText("来吧，你的情感困惑，一测就明白！");
            Test[] tmp = InterestTestData.tests[index];

            List<Test> data = new ArrayList<Test>();

            for (int i = 0, len = tmp.length; i < len; i++) {
                data.add(tmp[i]);
            }

            adapter = new TestMoreAdapter(this, data);
            gridView.setAdapter(adapter);
        }

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Closes before any layout is set when a pairing is in progress.
        if (isRankFlow()) {
            finish();
        } else {
            setContentView(R.layout.more_test_activity);
            initActionbar();

            setTopTabContent("", "");

            // After this reset isRankFlow() is false, so the title below depends only on the 'tag'
            // extra, and onResume will start the loader.
            MarryApplication.rankStep = -1;

            if (isRankFlow() || getIntent().hasExtra("tag")) {
                mActionbar.setTitle("兴趣测试");
            } else {
                mActionbar.setTitle("指数测试");
            }

            dismissLoadingView();

            // Same view that descriptionView is assigned next.
            applyAltTextColor((TextView) findViewById(R.id.more_test_tip_content));

            descriptionView = (TextView) findViewById(R.id.more_test_tip_content);

            gridView = (GridView) findViewById(R.id.more_test_gridview);

            gridView.setOnItemClickListener(this);

            interestMode = getIntent().hasExtra("tag");

            // Index tests unless the 'tag' extra is present.
            onTabChecked(!interestMode);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i,
                            long l) {
        Test testItem = (Test) adapter.getItem(i);

        // A test already taken this week, matched by title, is refused with a toast.
        if (RetestHistory.isTestedThisWeek(testItem.title)) {
            showToast("该测试本周已经测试过咯！");
        } else {
            // Interest tests open RetestActivity; index tests open EvaluationActivity.
            if (interestMode) {
                RetestActivity.start(this, testItem);
            } else {
                EvaluationActivity.start(this, testItem);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading runs on every resume, but not while a pairing is in progress.
        if (!isRankFlow()) {
            new MoreTestsLoader(this, this).start();
        }
    }
}

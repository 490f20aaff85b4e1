package com.renrerix.marriagescoring.ui.activity.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.ResultAdapter2;
import com.renrerix.marriagescoring.ui.model.AnswerItem;
import com.renrerix.marriagescoring.ui.model.TestItem;

import java.util.ArrayList;
import java.util.List;

/** 启动复测的入口 */
public class RetestActivity extends BaseActivity implements OnClickListener {

	private ListView listView;
	
	// 用来传递数据
	TestItem retestCategory;

	/** 启动复测 */
	public static void start(Context context, TestItem category) {		
		Intent intent = new Intent(context, RetestActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("key", category);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retest_activity_layout);
		initActionbar();
		
		dismissLoadingView();
		
		// Assumes the caller supplied a TestItem under "key"; title, titles, values and details
		// are all read from it.
		retestCategory = (TestItem) getIntent().getSerializableExtra("key");
		
		mActionbar.setTitle(retestCategory.title);
		listView = (ListView) findViewById(R.id.listView);
		// 复测界面中隐藏分享布局
		findViewById(R.id.layoutRetestShare).setVisibility(View.GONE);
		final List data = new ArrayList();
		AnswerItem mItem;
		// Builds one answer row per title, indexing values and details in parallel, so those
		// arrays must be at least as long as titles.
		for (int i = 0; i < retestCategory.titles.length; i++) {
			mItem = new AnswerItem();
			mItem.value = retestCategory.values[i];
			mItem.detail = retestCategory.details[i];
			mItem.title = retestCategory.titles[i];
			data.add(mItem);
		}
		ResultAdapter2 adapter = new ResultAdapter2(this, data);
		adapter.setItemListener(new RetestItemClickListener(this));
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

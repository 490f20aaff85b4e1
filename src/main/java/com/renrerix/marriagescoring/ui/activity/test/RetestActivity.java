package com.renrerix.marriagescoring.ui.activity.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.RetestAdapter;
import com.renrerix.marriagescoring.ui.model.Evaluation;
import com.renrerix.marriagescoring.ui.model.local.Test;

import java.util.ArrayList;
import java.util.List;

/** 启动复测的入口 */
public class RetestActivity extends BaseActivity implements OnClickListener {

	private ListView listView;
	
	// 用来传递数据
	Test retestCategory;

	/** 启动复测 */
	public static void start(Context context, Test category) {		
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
		
		// Assumes the caller supplied a Test under "key"; title, questions and indexs are all read
		// from it.
		retestCategory = (Test) getIntent().getSerializableExtra("key");
		
		mActionbar.setTitle(retestCategory.title);
		listView = (ListView) findViewById(R.id.listView);
		// 复测界面中隐藏分享布局
		findViewById(R.id.layoutRetestShare).setVisibility(View.GONE);
		final List data = new ArrayList();
		Evaluation mItem;
		// Builds one answer row per question with its points, so indexs must be at least as long
		// as questions.
		for (int i = 0; i < retestCategory.questions.length; i++) {
			mItem = new Evaluation();
			mItem.indexs = retestCategory.indexs[i];
			mItem.question = retestCategory.questions[i];
			data.add(mItem);
		}
		RetestAdapter adapter = new RetestAdapter(this, data);
		adapter.setCallback(new RetestItemClickListener(this));
		listView.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

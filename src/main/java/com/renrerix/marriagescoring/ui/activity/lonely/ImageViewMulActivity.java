/*
 * Shows a list of image URLs in a full-screen pager, opening at a chosen index. start packs the
 * list under "topic" and the index under "position". onCreate hides the action bar, reads both
 * extras, attaches the pager adapter and page listener, and then jumps to the index.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageViewMulActivity extends BaseActivity implements View.OnClickListener {

	public static void start(Context context, ArrayList<String> imageUrls, int select) {
		Intent intent = new Intent();
		// The new-task flag lets callers start this screen from a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putStringArrayListExtra("topic", imageUrls);
		intent.putExtra("position", select);
		intent.setClass(context, ImageViewMulActivity.class);
		context.startActivity(intent);
	}

	ImagePagerAdapter pagerAdapter;

	private ViewPager viewPager;

	/**
	 * Filled from the "topic" extra before the pager adapter is built.
	 */
	List imageUrls;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_imageviewmul);

		initActionbar();
		mActionbar.setVisibility(View.GONE);

		viewPager = (ViewPager) findViewById(R.id.activity_imageviewmul_pager);
		// Opens at page 0 when no index was passed.
		int select = getIntent().getIntExtra("position", 0);

		imageUrls = getIntent().getStringArrayListExtra("topic");

		pagerAdapter = new ImagePagerAdapter(this);

		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnPageChangeListener(new PageChangeListener(this));
		viewPager.setCurrentItem(select);
	}

}

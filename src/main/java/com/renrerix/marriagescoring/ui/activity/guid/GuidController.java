/*
 * The activity must call initViews before initData, because initViews finds the ViewPager and
 * builds the page views that the adapter serves. Each of the five drawables becomes one
 * centre-cropped ImageView, created once and kept in pages. The adapter adds and removes those
 * same views as the pager scrolls. Only the last page has a click listener. It starts
 * RolePickActivity when SessionManager.getRole() is -1, else MainActivity, then posts on the
 * EventBus singleton.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.events.EventBus;
import com.renrerix.marriagescoring.ui.activity.MainActivity;

/**
 * The guide's pages: one picture each, swiped through; a tap on the last one goes on to the role
 * pick (no role yet) or the main screen and posts the event that closes the guide.
 */
class GuidController implements View.OnClickListener {
	private static final int[] PAGES = { R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3,
			R.drawable.guide_page_4, R.drawable.guide_page_5 };
	private final GuidActivity activity;
	private final List<View> pages = new ArrayList<View>();
	private ViewPager pager;

	GuidController(GuidActivity activity) {
		this.activity = activity;
	}

	void initViews() {
		pager = (ViewPager) activity.findViewById(R.id.guid_pager);
		for (int i = 0; i < PAGES.length; i++) {
			ImageView page = new ImageView(activity);
			page.setScaleType(ImageView.ScaleType.CENTER_CROP);
			page.setImageResource(PAGES[i]);
			pages.add(page);
		}
		// Index PAGES.length - 1 is the last page. Earlier pages have no listener, so taps on them
		// do nothing.
		pages.get(PAGES.length - 1).setOnClickListener(this);
	}

	void initData() {
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the key, so comparing identity is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// This only detaches the view. It stays in pages and is added again when the user
				// scrolls back.
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, SessionManager.getRole() == -1 ? RolePickActivity.class
				: MainActivity.class));
		EventBus.getInstance().post();
	}
}

package com.renrerix.marriagescoring.ui.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The channel tab's two pages: the hot channels (推荐频道) and the newest (最新频道).
 */
class ChannelPagerAdapter extends PagerAdapter {
	final ChannelPage[] pages;

	ChannelPagerAdapter(Main_ChannelActivity activity) {
		pages = new ChannelPage[] { new ChannelPage(activity, false), new ChannelPage(activity, true) };
	}

	/** The style changed: the rows are drawn again. */
	void refreshPages() {
		for (ChannelPage page : pages) {
			page.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(pages[position].view);
		return pages[position].view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}

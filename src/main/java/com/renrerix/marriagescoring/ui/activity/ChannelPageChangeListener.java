package com.renrerix.marriagescoring.ui.activity;

import android.support.v4.view.ViewPager;

/**
 * A page swiped to on the channel tab selects its title tab.
 */
class ChannelPageChangeListener implements ViewPager.OnPageChangeListener {
	private final Main_ChannelActivity activity;

	ChannelPageChangeListener(Main_ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.checkTab(position == 0);
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

/*
 * Resets the zoom of the pages on either side of the newly selected page in the multi-image viewer
 * and leaves the selected page itself untouched.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.support.v4.view.ViewPager;

import com.renrerix.marriagescoring.ui.view.ScrollZoomImageView;

/**
 * Each page comes back unzoomed: the pages beside the one selected are reset.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	private final ImageViewMulActivity activity;

	PageChangeListener(ImageViewMulActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		ScrollZoomImageView[] pages = activity.pagerAdapter.pages;
		// The bounds clamp to the array: in 5 pages, position 0 runs i over 0..1 and position 4
		// over 3..4; pages not yet created are null and skipped.
		for (int i = Math.max(0, position - 1); i <= Math.min(pages.length - 1, position + 1); i++) {
			if (i != position && pages[i] != null) {
				pages[i].reset();
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}

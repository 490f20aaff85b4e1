/*
 * Builds a ScrollZoomImageView for each position as the pager asks for it, loads its image by URL
 * with R.drawable.user_pic as the placeholder, and removes it when it is paged away. The pages
 * array mirrors which views currently exist.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.ui.view.ScrollZoomImageView;

/**
 * One zoomable page per image of the viewer's imageUrls; a tap on a page closes the viewer.
 */
class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener {
	private final ImageViewMulActivity activity;
	/** The pages made so far, by position, so a page left behind can be zoomed back. */
	final ScrollZoomImageView[] pages;

	ImagePagerAdapter(ImageViewMulActivity activity) {
		this.activity = activity;
		// The array length is fixed to the URL count at construction, so positions must stay below
		// it.
		pages = new ScrollZoomImageView[getCount()];
	}

	@Override
	public int getCount() {
		return activity.imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		pages[position] = new ScrollZoomImageView(activity);
		pages[position].setOnClickListener(this);
		// Each entry of imageUrls must be a String, or the cast fails.
		ImageLoader.setImageViewBitmap((String) activity.imageUrls.get(position), pages[position], R.drawable.user_pic);
		container.addView(pages[position]);
		return pages[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		// Clearing the slot keeps pages holding only the views still in the container.
		pages[position] = null;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

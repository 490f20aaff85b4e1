/*
 * Decodes every resource id in images into a Bitmap up front, in the constructor, and serves them
 * by position to a Gallery. It reuses convertView when that is already an ImageView. All the
 * bitmaps stay in memory until recycle(), which recycles each non-null one and empties the list.
 * getView must not run after recycle().
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The help pictures of the help gallery, decoded once each; recycle() frees them when the screen
 * goes.
 */
class HelpImageAdapter extends BaseAdapter {
	private final Context context;
	private final List<Integer> images;
	private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	HelpImageAdapter(Context context, HelpActivity activity, List<Integer> images) {
		this.context = context;
		this.images = images;
		for (int i = 0; i < images.size(); i++) {
			// A decode that returns null leaves a null entry. getView then shows no image for it,
			// and recycle() skips it.
			bitmaps.add(BitmapFactory.decodeResource(activity.getResources(), images.get(i)));
		}
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Layout params and scale type are set on reused views too, so every picture fills its
		// gallery item the same way.
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		view.setImageBitmap(bitmaps.get(position));
		return view;
	}

	void recycle() {
		for (Bitmap bitmap : bitmaps) {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		// Clearing drops the references, so a second call to recycle() does nothing.
		bitmaps.clear();
	}
}

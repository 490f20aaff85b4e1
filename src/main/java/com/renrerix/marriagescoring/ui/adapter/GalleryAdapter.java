/*
 * Supplies picture views to an AutoScrollGallery as an endless cycle over a list of picture items;
 * raw positions may exceed the list size and are folded back with a modulo in getRealPosition.
 * getView keeps its own map from raw position to inflated view instead of reusing convertView,
 * returning a cached view for a repeated position and pruning entries a whole cycle or more away.
 * gc clears the image on every cached view except the given position and its two neighbours, and
 * sets the images on those three again.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.response._IndexPictureItem;
import com.renrerix.marriagescoring.ui.view.gallery.AutoScrollGallery;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GalleryAdapter extends BaseListAdapter<_IndexPictureItem> implements AutoScrollGallery.CycleAdapter
{	
	//手动缓存View
	private HashMap<Integer, View> viewMaps = new HashMap<Integer, View>(); 
	
	public GalleryAdapter(Context context, List<_IndexPictureItem> lists)
	{		
		super(context, lists);
	}

	@Override
	public _IndexPictureItem getItem(int position) 
	{
		// Folds the raw gallery position into the data list; with 4 items, position 9 gives index
		// 1.
		return getDatas().get(getRealPosition(position));
	}
	
	@Override
	public long getItemId(int position)
	{
		// Returns the raw position, so ids differ across cycles even when the items repeat.
		return position;
	}

	@Override
	protected int getLayoutResourceId()
	{
		return R.layout.item_testgallery;
	}
	
	@Override
	protected BaseListAdapter<_IndexPictureItem>.ViewHolder getViewHolder() 
	{
		return new BaseListAdapter<_IndexPictureItem>.ViewHolder() {

			private ImageView mIconView;
			
			@Override
			public void initView(View convertView)
			{
				mIconView  = (ImageView)convertView.findViewById(R.id.item_iv_icon);
			}
					
			@Override
			public void fillView(_IndexPictureItem model)
			{
				mIconView.setImageResource(model.indexPictureResource);
			}
		};
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A cached view for this exact raw position is returned as it is, without binding again,
		// so a data change does not reach it until the entry is pruned.
		if (viewMaps != null && viewMaps.containsKey(position))
		{
			convertView = (View) viewMaps.get(position);
			if (convertView != null)
			{
				return convertView;
			}
		}
		
		BaseListAdapter<_IndexPictureItem>.ViewHolder holder = getViewHolder();
		// A fresh view is inflated on every miss and convertView is ignored, so the map is the
		// only cache.
		convertView = LayoutInflater.from(getContext())
				.inflate(getLayoutResourceId(), parent, false);
		holder.initView(convertView);
		
		_IndexPictureItem model = getItem(position);
		holder.setPosition(position);
		holder.fillView(model);
		
		// Drops cached views whose key is at least one full cycle from the current position; with
		// 4 items and position 10, keys up to 6 and from 14 up are removed, keeping 7 to 13.
		Iterator<Integer> it = viewMaps.keySet().iterator();
		while (it.hasNext())
		{
			if (Math.abs(it.next() - position) >= getRealCount())
			{
				it.remove();
			}
		}
		viewMaps.put(position, convertView);
		return convertView;
	}

	@Override
	public int getRealCount()
	{
		// The list must not be empty, since getRealPosition divides by this count.
		return getDatas().size();
	}

	@Override
	public int getRealPosition(int pos)
	{
		// Java's % keeps the sign of pos, so this expects pos to be zero or more.
		return pos % getRealCount();
	}
	/**
	 * Only the cached views at position-1, position and position+1 keep a picture; every other
	 * cached view gets resource 0, which leaves its ImageView empty. The three kept views are
	 * bound again through getItem, so a picture cleared by an earlier call comes back. Any
	 * exception is swallowed.
	 */
	public void gc(int position) {
		try {
			if (viewMaps != null && !viewMaps.isEmpty()) {
				Set<Map.Entry<Integer, View>> set = viewMaps.entrySet();
				int count = 0;
				for (Map.Entry<Integer, View> entry : set) {
					View v = entry.getValue();
					if (entry.getKey() != position && entry.getKey() != (position - 1)
							&& entry.getKey() != position + 1) {
						if (v != null) {
							((ImageView) v.findViewById(R.id.item_iv_icon))
									.setImageResource(0);
						}
					} else {
						if (v != null) {
							ImageView image = (ImageView) v
									.findViewById(R.id.item_iv_icon);
							// getItem folds the key, so key 5 with 4 items shows the picture of
							// item 1.
							image.setImageResource(getItem(entry.getKey()).indexPictureResource);
						}
					}
					count++;
				}
			}
			System.gc();
		} catch (Exception e) {

		}

	}
}

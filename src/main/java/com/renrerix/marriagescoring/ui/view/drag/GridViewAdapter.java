/*
 * Backs a photo grid with two parallel lists: lstDate holds the image path or url for each cell,
 * and recData holds a matching value per cell. remove and exchange keep both lists in step, and
 * ready checks that they match. getCount caps the grid at eight cells and, below that, adds a
 * trailing add-photo cell when isShowAdd is set. During a drag, exchange moves an entry and
 * records gonePosition, and getView hides that cell while the moving state is on.
 */
package com.renrerix.marriagescoring.ui.view.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.lib.tool.FileUtil;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GridViewAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Parallel to lstDate: index i in both lists belongs to the same cell.
	 */
	public List<String> recData;
	private List<String> lstDate;
	private boolean isShowAdd;
	private int roundSize;
	private boolean isMoving;
	/**
	 * Bitmap cache keyed by file name for existing local files, else by the url's hash code; gc
	 * recycles its bitmaps and sets it to null, after which getBitmap returns null.
	 */
	private HashMap<String, Bitmap> mBitmaps;
	/**
	 * Position of the cell that getView draws invisible while the moving state is set.
	 */
	public int gonePosition;
	
	public GridViewAdapter(Context mContext, boolean isShowAdd, List<String> list) {
		this.context = mContext;
		this.lstDate = list;
		this.isShowAdd = isShowAdd;
		
		mBitmaps = new HashMap<String, Bitmap>();
		
		roundSize = Common.getPixels(mContext, 2);
	}
	
	public void appendLst(String value) {
		if ( lstDate == null ) {
			lstDate = new ArrayList<String>();
		}
		
		lstDate.add(value);
	}
	
	public void appendRec(String value) {
		if ( recData == null ) {
			recData = new ArrayList<String>();
		}
		
		recData.add(value);
	}
	
	public void appendRec(List<String> ursl) {
		if ( recData == null ) {
			recData = new ArrayList<String>();
		}
		
		recData.addAll(ursl);
	}
	
	/**
	 * Removes the same index from both lists so they stay aligned; any exception, such as an index
	 * out of range or a null list, is ignored.
	 */
	public void remove(int pos) {
		try {
			recData.remove(pos);
			lstDate.remove(pos);
		} catch (Exception e) {
		}
	}

	/**
	 * Example: 5 items with the add cell gives 6; 8 or more items gives 8 and no add cell.
	 */
	public int getCount() {
		int userc = lstDate == null ? 0 : lstDate.size();
		if ( userc >= 8 ) {
			userc = 8;
		} else if ( isShowAdd ) {
			userc += 1;
		}
		
		return userc;
	}
	
	/**
	 * Same as getCount but uncapped, so 10 items plus the add cell gives 11.
	 */
	public int getExCount() {
		int userc = lstDate == null ? 0 : lstDate.size();
		if ( isShowAdd ) { userc += 1; }
		return userc;
	}
	
	public String getItem(int position) {
		return lstDate.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Insert-then-remove moves the entry: for [a,b,c,d,e], moving 1 to 3 inserts at 4 then removes
	 * 1, giving [a,c,d,b,e]; moving 3 to 1 inserts at 1 then removes the shifted old copy at 4,
	 * giving [a,d,b,c,e].
	 */
	public void exchange(int startPosition, int endPosition, int gp) {
		gonePosition = gp;
		String val = getItem(startPosition);
		if (startPosition < endPosition) {
			lstDate.add(endPosition + 1, val);
			lstDate.remove(startPosition);
		} else {
			lstDate.add(endPosition, val);
			lstDate.remove(startPosition + 1);
		}
		
		// recData gets the same move so both lists stay aligned, so it must hold an entry for
		// every index used here.
		val = recData.get(startPosition);
		if (startPosition < endPosition) {
			recData.add(endPosition + 1, val);
			recData.remove(startPosition);
		} else {
			recData.add(endPosition, val);
			recData.remove(startPosition + 1);
		}
	}
	
	public boolean ready() {
		if ( lstDate == null || recData == null ) {
			return false;
		}
		
		// True only when both lists exist and have the same size, the state that remove and
		// exchange rely on.
		return lstDate.size() == recData.size() ;
	} 

	public void setMovingState(boolean isMoving) {
		this.isMoving = isMoving;
	}

	public Bitmap getBitmap(int position) {
		Bitmap bitmap = null;
		if (position >= 0 && position <= lstDate.size() - 1) {

			String url = getItem(position);
			// The key falls back to the current time when url is null.
			String key = url == null ? String.valueOf(System.currentTimeMillis()) : String
					.valueOf(url.hashCode());

			if (FileUtil.isFileExists(url)) {
				key = new File(url).getName();
			}
			if (mBitmaps != null && mBitmaps.containsKey(key)) {
				bitmap = mBitmaps.get(key);
			}
		}
		return bitmap;
	}
	
	
	public void gc() {
		if ( mBitmaps != null ) {
			Set<Map.Entry<String, Bitmap>> set = mBitmaps.entrySet();
			for ( Map.Entry<String, Bitmap> e : set ) {
				Bitmap b = e.getValue();
				if ( b != null ) {
					b.recycle();
				}
			}
			mBitmaps.clear();
			mBitmaps = null;
		}
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = LayoutInflater.from(context).inflate(R.layout.item_image, null);

		ImageView imageView = (ImageView) convertView.findViewById(R.id.itemiv);
		//设置图片高度
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		// Height is a quarter of the screen width, e.g. 1080 px wide gives 270 px; multiplying
		// before dividing keeps integer rounding to one step.
		params.height = context.getResources().getDisplayMetrics().widthPixels * 2/8;
		imageView.requestLayout();

		// Positions past the end of the list are the add cell that getCount appends.
		if (isShowAdd && position >= lstDate.size()) {
			imageView.setImageResource(R.drawable.btn_photo_add);
		} else {
			String url = getItem(position);
			// a picture just taken is a local path, which the loader reads as a file:// url
			ImageLoader.setImageViewBitmap(FileUtil.isFileExists(url) ? "file://" + url : url.trim(), imageView,
					R.drawable.icon_default, roundSize);
			
		}

		// 如果是移动，并且位置是要移动的位置的话，将它隐藏掉。
		if (isMoving && position == gonePosition) {
			// INVISIBLE keeps the cell's space, so the grid layout does not shift while the cell
			// is hidden.
			convertView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}

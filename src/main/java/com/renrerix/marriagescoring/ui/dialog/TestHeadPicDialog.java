/*
 * Lets the user page through a set of avatar images with captions, pick one and save its index in
 * user preferences. A caller chains setCallback and setStyle(boolean) before showing, and setStyle
 * builds the inner pager adapter from RoleType's description and icon arrays, then jumps to the
 * saved index. The arrow buttons and swipes share the position field. Each page change updates
 * arrow visibility and tells the adapter to keep decoded bitmaps only for the current page and its
 * neighbours. Confirming saves the position and fires the callback, and confirming or closing then
 * recycles every cached bitmap.
 */
package com.renrerix.marriagescoring.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TestHeadPicDialog extends Dialog implements
		android.view.View.OnClickListener {

	public final static int PHOTO_REQUEST_TAKEPHOTO = 1;
	public final static int PHOTO_REQUEST_GALLERY = 2;
	public final static int CROP = 3;

	protected View mRootView;
	private ViewPager viewPager;
	ChannelPagerAdapter adapter;

	public TestHeadPicDialog(Activity context) {
		super(context);
		initView(context);
	}

	public TestHeadPicDialog setCallback(ICallBack callback) {
		this.mCallback = callback;
		return this;
	}

	protected void initView(Activity context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_testheadpic);
		mRootView = findViewById(R.id.inc_pannel_loading);
		mRootView.setBackgroundDrawable(new ColorDrawable(0x00FF00));// 设置dialog背景透明
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		findViewById(R.id.close).setOnClickListener(this);
		findViewById(R.id.test).setOnClickListener(this);

		leftView = findViewById(R.id.arrow_left);
		leftView.setOnClickListener(this);
		rightView = findViewById(R.id.arrow_right);
		rightView.setOnClickListener(this);

		Window dialogWindow = getWindow();
		// Arrow state matches page 0 here, with no left arrow and the right arrow shown;
		// onPageSelected keeps it in step after that.
		leftView.setVisibility(View.GONE);
		rightView.setVisibility(View.VISIBLE);

		ColorDrawable dw = new ColorDrawable(0x00FF00);// 给dialog设置透明成重要一步
		dialogWindow.setBackgroundDrawable(dw);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lay = dialogWindow.getAttributes();
		// Dialog takes ten elevenths of the screen width with integer division, e.g. 1080 px gives
		// 1080*10/11 = 981 px.
		lay.width = context.getResources().getDisplayMetrics().widthPixels * 10 / 11;

	}

	/**
	 * The stored flag is the negation of the argument, and setStyle() picks the girl arrays when
	 * the flag is true, so passing true shows the boy icons. The start page comes from the saved
	 * preference index.
	 */
	public TestHeadPicDialog setStyle(boolean isGirl) {
		this.isGirl = !isGirl;
		position = UserPrefrences.getUserTestIcon();
		setStyle();
		return this;
	}

	int position = 0;
	boolean isGirl = false;
	private ICallBack mCallback;
	private View leftView;
	private View rightView;

	/**
	 * Must run before the arrows or the confirm button are used, since adapter is null until here
	 * and the page listener calls adapter.gc.
	 */
	public void setStyle() {
		checkPosition();
		adapter = new ChannelPagerAdapter(
				isGirl ? RoleType.iconGirlDesc : RoleType.iconBoyDesc,
				isGirl ? RoleType.iconGirl : RoleType.iconBoy);

		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// position is shared with the arrow buttons, so a swipe and a tap both step from
				// the same index.
				position = arg0;
				// Frees bitmaps outside position-1..position+1 and fills the pages inside that
				// window, e.g. selecting page 4 keeps 3, 4 and 5.
				adapter.gc(position);
				if (position == 0) {
					leftView.setVisibility(View.GONE);
					rightView.setVisibility(View.VISIBLE);
				} else {
					// The last index comes from iconBoy for either style.
					if (position == RoleType.iconBoy.length - 1) {
						leftView.setVisibility(View.VISIBLE);
						rightView.setVisibility(View.GONE);
					} else {
						leftView.setVisibility(View.VISIBLE);
						rightView.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// false jumps straight to the saved page without a scroll animation.
		viewPager.setCurrentItem(position, false);

	}

	/**
	 * Clamps position into 0..iconBoy.length-1, so a negative saved index such as -1 lands on page
	 * 0 and a too-large one on the last page.
	 */
	private void checkPosition() {
		position = position < 0 ? 0 : position;
		position = position > RoleType.iconBoy.length - 1 ? (RoleType.iconBoy.length - 1)
				: position;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.arrow_left:
			// Steps back one page and stays at 0 on the first page; when the page changes,
			// setCurrentItem leads to onPageSelected, which updates the arrows and bitmaps.
			position--;
			position = position >= 0 ? position : 0;
			checkPosition();
			viewPager.setCurrentItem(position);
			break;

		case R.id.arrow_right:
			position++;
			position = position > RoleType.iconBoy.length - 1 ? (RoleType.iconBoy.length - 1)
					: position;
			checkPosition();
			viewPager.setCurrentItem(position);
			break;

		case R.id.test:
			// The index is saved before the callback fires, so the callback can read the new
			// choice back from preferences.
			UserPrefrences.setUserTestIcon(position);
			if (mCallback != null) {
				mCallback.onCallBack();
			}
			dismiss();
			if (adapter != null) {
				// A negative position recycles every cached bitmap once the dialog is gone.
				adapter.gc(-1);
			}
			break;

		case R.id.close:
			dismiss();
			if (adapter != null) {
				adapter.gc(-1);
			}
			break;

		}
	}

	/**
	 * Page views are created once and kept in viewMaps for the adapter's life; destroyItem does
	 * nothing, so pages stay in the pager and cached views are handed back as they are. Bitmaps
	 * live apart in maps so gc can drop them while the views remain.
	 */
	public class ChannelPagerAdapter extends PagerAdapter {

		private String[] iconDesc;
		private int[] iconId;
		private HashMap<Integer, View> viewMaps;
		/**
		 * Rounded bitmaps keyed by page index; an entry exists only while that page's image is
		 * loaded.
		 */
		private SparseArray<Bitmap> maps = new SparseArray<Bitmap>();

		public ChannelPagerAdapter(String[] iconDesc, int[] iconId2) {
			this.iconDesc = iconDesc;
			this.iconId = iconId2;
			viewMaps = new HashMap<Integer, View>();
		}

		// Keeps the bitmaps of the given page and its neighbours, recycles the rest; a negative pos recycles all
		public void gc(int pos) {
			try {
				if (viewMaps != null && !viewMaps.isEmpty()) {
					Set<Map.Entry<Integer, View>> set = viewMaps.entrySet();
					for (Map.Entry<Integer, View> entry : set) {
						int i = entry.getKey();
						View view = entry.getValue();
						// Views stay in viewMaps even when their bitmap is recycled; the image is
						// cleared first so the view stops drawing that bitmap, and fillView
						// decodes it again once the page comes back into range.
						if (pos < 0
								|| (i != pos && i != pos - 1 && i != pos + 1)) {
							if (view != null) {
								((ImageView) view.findViewById(R.id.image))
										.setImageResource(0);
								Bitmap bitmap = maps.get(i);
								if (bitmap != null) {
									bitmap.recycle();
									maps.remove(i);
								}
							}
						} else {
							if (view != null) {
								fillView(view, i);
							}
						}
					}
				}
				// Asks the VM to collect after each pass; any exception above is swallowed and the
				// rest of the pass is skipped.
				System.gc();
			} catch (Exception e) {
			}
		}

		/**
		 * Sets the caption and image for page i, decoding and rounding the icon only when maps has
		 * no bitmap for i, so repeated calls for a page in range reuse the cached one.
		 */
		private void fillView(View view, int i) {
			TextView textView = (TextView) view.findViewById(R.id.type);
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			textView.setText(iconDesc[i]);
			Bitmap bitmap = maps.get(i);
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(getContext()
						.getResources(), iconId[i]);
				// A radius of half the width turns a square icon into a circle.
				bitmap = BitmapUtil.roundBitmap565(bitmap,
						bitmap.getWidth() / 2);
				maps.put(i, bitmap);
			}
			imageView.setImageBitmap(bitmap);
		}

		@Override
		public int getCount() {
			// Page count is the length of the description array.
			return iconDesc.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view;
			// A cached view is returned without adding it again, because it was never removed from
			// the container.
			if (viewMaps != null && viewMaps.containsKey(position)) {
				view = viewMaps.get(position);
				if (view != null) {
					return view;
				}
			}
			view = LayoutInflater.from(getContext()).inflate(
					R.layout.item_testheadpic, null);

			// Fills the view before attaching it; it is inserted at index 0 of the pager and
			// recorded so later calls for this position reuse it.
			fillView(view, position);
			((ViewPager) container).addView(view, 0);
			viewMaps.put(position, view);
			return view;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}
	}
}

package com.renrerix.marriagescoring.lib.tool;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Images from a url ("http://..." or "file://...") through Universal Image Loader, which
 * MarryApplication sets up. The default image shows while loading, for a null or empty url and
 * when loading fails.
 */
public class ImageLoader {
	/**
	 * Receives a bitmap that loadBitmap loaded later, with the key it was asked under.
	 */
	public interface BitmapCallback {
		void onBitmapLoaded(String key, Bitmap bitmap);
	}

	private static com.nostra13.universalimageloader.core.ImageLoader uil() {
		return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	}

	public static void setImageViewBitmap(String url, ImageView view, int defaultResId) {
		setImageViewBitmap(url, view, defaultResId, 0);
	}

	/**
	 * round shows the image as a circle, as for avatars.
	 */
	public static void setImageViewBitmap(String url, ImageView view, int defaultResId, boolean round) {
		display(url, view, defaultResId, round ? new CircleBitmapDisplayer() : new SimpleBitmapDisplayer());
	}

	/**
	 * Shows the image with corners of cornerRadius pixels (0 for square corners).
	 */
	public static void setImageViewBitmap(String url, ImageView view, int defaultResId, int cornerRadius) {
		display(url, view, defaultResId,
				cornerRadius > 0 ? new RoundedBitmapDisplayer(cornerRadius) : new SimpleBitmapDisplayer());
	}

	private static void display(String url, ImageView view, int defaultResId, BitmapDisplayer displayer) {
		uil().displayImage(url, view, new DisplayImageOptions.Builder().showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId).cacheInMemory(true)
				.cacheOnDisk(true).displayer(displayer).build());
	}

	/**
	 * Shows a bitmap already loaded, with corners of cornerRadius pixels (-1 or 0 for square
	 * corners); the default image when it is null.
	 */
	public static void setImageBitmap(ImageView view, Bitmap bitmap, int defaultResId, int cornerRadius) {
		if (bitmap == null) {
			view.setImageResource(defaultResId);
		} else {
			view.setImageBitmap(cornerRadius > 0 ? BitmapUtil.roundBitmap(bitmap, cornerRadius) : bitmap);
		}
	}

	/**
	 * The bitmap kept in memory under key, at once; else null, and the image of url (of the local
	 * file path key when url is null) is loaded, kept under key and handed to callback.
	 */
	public static Bitmap loadBitmap(String url, final String key, final BitmapCallback callback) {
		Bitmap cached = uil().getMemoryCache().get(key);
		if (cached != null) {
			return cached;
		}
		uil().loadImage(url == null ? "file://" + key : url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				if (bitmap != null) {
					uil().getMemoryCache().put(key, bitmap);
					callback.onBitmapLoaded(key, bitmap);
				}
			}
		});
		return null;
	}
}

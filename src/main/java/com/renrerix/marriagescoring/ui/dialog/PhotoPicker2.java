/*
 * Adds to PicDialog a set of aliases for the older screens and a scaling helper. Every file getter
 * returns the sheet's one cache file. The save and avatar methods pass to PicDialog's
 * saveBitmap2File and fillIcon. The scale methods shrink a bitmap so that its longer side is at
 * most 640 pixels, or 160 for a thumbnail.
 */
package com.renrerix.marriagescoring.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

import java.io.File;

/**
 * The older screens' photo sheet (camera or album, PicDialog) with the file the photo goes to and
 * the sizes it is shown and kept at.
 */
public class PhotoPicker2 extends PicDialog {
	/**
	 * Longest-side limits in pixels for thumbnails and for kept photos.
	 */
	private static final int THUMBNAIL = 160, PHOTO = 640;

	public PhotoPicker2(BaseActivity context) {
		super(context);
	}

	public PhotoPicker2(BaseActivity context, String fileName) {
		super(context, fileName);
	}

	/**
	 * This getter and the next three return the same cache file, so a photo saved through one is
	 * found through the others.
	 */
	public File getPhotoFile(Context context) {
		return getCacheFile(context);
	}

	public File getImageFile(Context context) {
		return getCacheFile(context);
	}

	public File getCameraFile(Context context) {
		return getCacheFile(context);
	}

	public File createPhotoFile(Context context) {
		return getCacheFile(context);
	}

	/** Turned upright as the camera's EXIF says. */
	public Bitmap processBitmap(Bitmap bitmap) {
		return resetBitmap(bitmap);
	}

	public Bitmap normalize(Bitmap bitmap) {
		return resetBitmap(bitmap);
	}

	/**
	 * saveBitmap, save and saveAvatar all call saveBitmap2File with the same arguments.
	 */
	public void saveBitmap(Context context, Bitmap bitmap) {
		saveBitmap2File(context, bitmap);
	}

	public void save(Context context, Bitmap bitmap) {
		saveBitmap2File(context, bitmap);
	}

	public void saveAvatar(Context context, Bitmap bitmap) {
		saveBitmap2File(context, bitmap);
	}

	/** The saved photo, round, in view; the default picture when there is none. */
	public void pickAvatar(Context context, ImageView view, int defaultRes) {
		fillIcon(context, view, defaultRes);
	}

	public void showAvatar(Context context, ImageView view, int defaultRes) {
		fillIcon(context, view, defaultRes);
	}

	/** Told when the sheet's local-photo row is chosen. */
	public void setOnPickListener(ICallBack listener) {
		setCallback(listener);
	}

	public Bitmap scaleBitmap(Bitmap bitmap) {
		return fit(bitmap, PHOTO);
	}

	public static Bitmap scale(Bitmap bitmap) {
		return fit(bitmap, PHOTO);
	}

	public static Bitmap thumbnail(Bitmap bitmap) {
		return fit(bitmap, THUMBNAIL);
	}

	public static Bitmap toAvatarBitmap(Bitmap bitmap) {
		return roundBitmap(bitmap);
	}

	/** Shrunk to fit max x max pixels; a smaller bitmap is kept as it is. */
	private static Bitmap fit(Bitmap bitmap, int max) {
		// f scales the longer side to max: 1280x960 with 640 gives f = 0.5 and a 640x480 copy,
		// while 100x80 with 160 gives f = 1.6, so the original is returned.
		float f = (float) max / Math.max(bitmap.getWidth(), bitmap.getHeight());
		// A zero-sized bitmap makes the float division give infinity, which is at least 1, so that
		// bitmap is returned as it is.
		return f >= 1 ? bitmap
				: Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * f), Math.round(bitmap.getHeight() * f), true);
	}
}

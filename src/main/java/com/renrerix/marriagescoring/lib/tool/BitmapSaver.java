/*
 * Writes a bitmap through BitmapUtil.saveImage under a name made from the current time in
 * milliseconds. It keeps the path and asks the media scanner to index the file so the gallery
 * shows it. isSaved reports whether a save has succeeded.
 */
package com.renrerix.marriagescoring.lib.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.IOException;

/**
 * Saves one image into the album, once.
 */
public class BitmapSaver {
	/** The path of the saved image; null until it is saved. */
	public String strPathName;
	private final Context mContext;

	public BitmapSaver(Context context) {
		mContext = context;
	}

	/**
	 * Writes bitmap into the album and lets the gallery know of it. False for a null bitmap or a
	 * failed write.
	 */
	public boolean saveBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		}
		try {
			strPathName = BitmapUtil.saveImage(System.currentTimeMillis() + ".jpg", bitmap);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		MediaScannerConnection.scanFile(mContext, new String[] { strPathName }, null, null);
		return true;
	}

	public boolean isSaved() {
		return strPathName != null;
	}
}

/*
 * Both startPhotoZoom forms share cropIntent's square request. The file form asks the crop not to
 * return data, and the size form asks for it. The owning activity must pass a CROP or CROP_SYSTEM
 * result back to whatever handles it.
 */
package com.renrerix.marriagescoring.ui.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.renrerix.marriagescoring.ui.activity.BaseActivity;

import java.io.File;

/**
 * The photo sheet of PicDialog plus the square crop that follows it: the crop result comes back
 * to the owning activity under CROP when written to a file, under CROP_SYSTEM as the "data"
 * bitmap.
 */
public class UploadDialog extends PicDialog {

	public UploadDialog(BaseActivity context, String fileName) {
		super(context, fileName);
	}

	/** 裁剪到文件 */
	public void startPhotoZoom(Uri uri, String outPath) {
		Intent intent = cropIntent(uri);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
		// With return-data false, the cropped picture exists only in the output file, which the
		// CROP handler reads.
		intent.putExtra("return-data", false);
		mContext.startActivityForResult(intent, CROP);
	}

	/** 裁剪为size*size的图片 */
	public void startPhotoZoom(Uri uri, int size) {
		Intent intent = cropIntent(uri);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		mContext.startActivityForResult(intent, CROP_SYSTEM);
	}

	private Intent cropIntent(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX and aspectY of 1 lock the crop frame to a square.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		return intent;
	}

	public Bitmap getBitmapFromUri(Uri uri) {
		return getBitmapFromUri(mContext, uri);
	}
}

/*
 * Lets the user take a camera photo or pick one from the album, then returns the path of a
 * compressed copy of it. choose() starts one of the two external activities through the host. The
 * host must pass its activity results to onResult, which uses the request code to find the source
 * file and then compresses it. cameraPhotoName is the only state carried between the two calls. It
 * must survive recreation of the host, so it is restored in the constructor and written back in
 * onSaveInstanceState.
 */
package com.renrerix.marriagescoring.ui.activity.met;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.dialog.DialogChoose;

import java.io.File;

/**
 * Picture for a channel or a topic: taken with the camera or picked from the album, then
 * compressed to fit 640 x 640 into the app files directory. The host passes its activity results
 * to onResult.
 */
class ChannelPhoto {
	/**
	 * Request codes given to the host's startActivityForResult. onResult recognises only these
	 * two, so they must not clash with request codes the host uses for itself.
	 */
	private final int REQ_SETPHOTO_CAPTURE = 31;
	private final int REQ_SETPHOTO_PICK = 32;
	private final BaseActivity mActivity;
	/**
	 * Set only by the camera branch of choose(). onResult reads it back to rebuild the cache file
	 * the camera wrote to.
	 */
	private String cameraPhotoName = "";

	ChannelPhoto(BaseActivity activity, Bundle savedInstanceState) {
		mActivity = activity;
		if (savedInstanceState != null) {
			// Restores the name after the host is recreated while the camera app was in front.
			// Without it, a capture result could not be matched to its file.
			cameraPhotoName = savedInstanceState.getString("cameraPhotoName", "");
		}
	}

	/** The host calls this from its onSaveInstanceState, so a recreated host finds the camera's photo. */
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("cameraPhotoName", cameraPhotoName);
	}

	public void choose() {
		DialogChoose dialog = new DialogChoose(mActivity);
		dialog.setChooseItems(BitmapUtil.SetPhotoItems, -1);
		dialog.setCallBack(new ICallBack() {
			@Override
			public void onCallBack(Object... params) {
				// Index 0 of BitmapUtil.SetPhotoItems is the camera entry. Any other index goes to
				// the album.
				if ((Integer) params[0] == 0) {// 拍照
					// A new name for each capture: the current millisecond time plus
					// Common.getRandom(6). This keeps successive captures in separate cache files.
					cameraPhotoName = System.currentTimeMillis() + Common.getRandom(6) + ".jpg";
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// EXTRA_OUTPUT makes the camera write the full image to this file, so onResult
					// reads the file rather than the result intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(Common.getCachePath(mActivity, cameraPhotoName)));
					mActivity.startActivityForResult(intent, REQ_SETPHOTO_CAPTURE);
				} else {// 从相册选择
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					mActivity.startActivityForResult(intent, REQ_SETPHOTO_PICK);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Returns the path of the compressed picture, or null when the result is not a picture taken
	 * or picked through choose().
	 */
	public String onResult(int requestCode, int resultCode, Intent data) {
		File photo = null;
		if (resultCode == Activity.RESULT_OK && requestCode == REQ_SETPHOTO_CAPTURE) {
			photo = Common.getCachePath(mActivity, cameraPhotoName);
		} else if (resultCode == Activity.RESULT_OK && requestCode == REQ_SETPHOTO_PICK && data != null) {
			// The gallery returns a content Uri, and BitmapUtil.getPickPhotoFile turns it into a
			// File. Both branches therefore end with a file path.
			photo = BitmapUtil.getPickPhotoFile(mActivity, data.getData());
		}
		// Also covers a cancelled result, a request code from elsewhere, a null pick intent and a
		// file that was never written.
		if (photo == null || !photo.exists()) {
			return null;
		}
		// The copy goes to the app's files directory under "channel_" plus eight random
		// characters, bounded by 640 by 640. The result of compressPixelPhotos is returned as is.
		return BitmapUtil.compressPixelPhotos(mActivity, "channel_" + Common.getRandom(8) + ".jpg", photo.getPath(),
				mActivity.getFilesDir().getPath(), 640, 640);
	}
}

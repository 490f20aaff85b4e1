/*
 * Writes the activity's currentBitmap through a new BitmapSaver. On success it shows the path read
 * from strPathName, otherwise a failure text.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import android.view.View;

import com.renrerix.marriagescoring.lib.tool.BitmapSaver;

/**
 * The viewer's right side: saves the image shown into the album.
 */
class RightButtonClickListener implements View.OnClickListener {
	private final ImageViewActivity activity;

	RightButtonClickListener(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		BitmapSaver saver = new BitmapSaver(activity);
		// strPathName is read only after saveBitmap has returned true.
		activity.showToast(saver.saveBitmap(activity.currentBitmap) ? "成功保存到相册,路径为:" + saver.strPathName : "保存失败！");
	}
}

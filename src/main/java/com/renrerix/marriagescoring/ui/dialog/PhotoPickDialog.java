/*
 * Handles the device's results for the sheet. Camera and album results go to the crop step with
 * the sheet's cache file as the output. The CROP result, when that file exists, is uploaded
 * through a BaseActivity Work as a poll with an empty question and four score options, and a toast
 * then reports the outcome.
 */
package com.renrerix.marriagescoring.ui.dialog;

import android.content.Intent;
import android.net.Uri;

import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

import java.io.File;

/**
 * The photo sheet of the older "帮我选择" feed: the photo taken or picked is cropped into the
 * sheet's file and posted as a looks poll (type 1), which has no question and offers the four
 * score ranges to vote on.
 */
public class PhotoPickDialog extends UploadDialog {

	public PhotoPickDialog(BaseActivity context, String fileName) {
		super(context, fileName);
	}

	/** The device's answer to one of the sheet's requests, handed on by the screen. */
	public void handleResult(int requestCode, Intent data) {
		final File file = getCacheFile(mContext);
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			// The taken photo is cropped from the cache file's own URI into that same file.
			startPhotoZoom(Uri.fromFile(file), file.getAbsolutePath());
			break;
		case PHOTO_REQUEST_GALLERY:
			// A cancelled album pick returns null data, and then nothing happens.
			if (data != null) {
				startPhotoZoom(data.getData(), file.getAbsolutePath());
			}
			break;
		case CROP:
			// A missing file ends the step with no upload and no message.
			if (!file.exists()) {
				return;
			}
			mContext.new Work<BaseHttpResponse>() {
				@Override
				protected BaseHttpResponse loadInThread() {
					return HttpProccess.getHelpChoiceHttpProccess().submitHelpMeChoose(1, "", file.getAbsolutePath(),
							"8分以上", "7-8分", "6-7分", "6分以下");
				}

				@Override
				protected void postInUiThread(BaseHttpResponse res) {
					super.postInUiThread(res);
					mContext.Toast(res != null && res.isSuccess() ? "提交成功" : "上传失败，请稍后重试！");
				}
			}.run();
			break;
		}
	}
}

/*
 * Captures the story's header view as a bitmap on the UI thread, writes it to the photo picker's
 * cache file on a worker thread, then opens the share dialog with the story title and that file's
 * path. The picture field carries the bitmap from the first step to the second, so the three
 * RequestTask steps must run in that order.
 */
package com.renrerix.marriagescoring.ui.activity.social;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.dialog.PhotoPicker2;
import com.renrerix.marriagescoring.ui.dialog.ShareDialog;

/** Shares the story: its title with a picture of its head, saved in the picker's file. */
class ShareTask extends RequestTask<String> {
	private final StoryDetailActivity activity;
	private final PhotoPicker2 picker;
	private Bitmap picture;

	ShareTask(BaseActivity context, StoryDetailActivity activity, PhotoPicker2 picker) {
		super(context);
		this.activity = activity;
		this.picker = picker;
	}

	@Override
	protected void preInUiThread() {
		super.preInUiThread();
		// Bitmap.createBitmap throws on a zero width or height, which a header not yet laid out
		// reports, so each side is at least one pixel. RGB_565 drops alpha and uses half the
		// memory of ARGB_8888.
		picture = Bitmap.createBitmap(Math.max(1, activity.headerView.getWidth()), Math.max(1, activity.headerView.getHeight()),
				Bitmap.Config.RGB_565);
		activity.headerView.draw(new Canvas(picture));
	}

	@Override
	protected String loadInThread() {
		picker.saveBitmap2File(context, picture);
		// The bitmap is written before the path is read, so the dialog always gets a file that
		// already holds this picture.
		return picker.getCacheFile(context).getAbsolutePath();
	}

	@Override
	protected void postInUiThread(String path) {
		super.postInUiThread(path);
		new ShareDialog(activity).show(activity.article.title, path);
	}
}

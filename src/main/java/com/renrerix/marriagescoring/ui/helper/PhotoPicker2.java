/*
 * Offers only the fileName constructor; showPickDialog shows the sheet passed to it, which need
 * not be this one.
 */
package com.renrerix.marriagescoring.ui.helper;

import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * The photo sheet as the lonely screens call it (ui.dialog.PhotoPicker2).
 */
public class PhotoPicker2 extends com.renrerix.marriagescoring.ui.dialog.PhotoPicker2 {

	public PhotoPicker2(BaseActivity context, String fileName) {
		super(context, fileName);
	}

	public void showPickDialog(PhotoPicker2 picker) {
		picker.show();
	}
}

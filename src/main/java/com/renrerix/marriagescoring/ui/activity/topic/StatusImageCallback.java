/*
 * Inherits PathImageCallback unchanged, so its bitmaps reach the viewer's handler the same way.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

/**
 * Hands an image loaded from its url (kept under its "_big" key) to the viewer's handler.
 */
class StatusImageCallback extends PathImageCallback {

	StatusImageCallback(ImageViewActivity activity) {
		super(activity);
	}
}

/*
 * Turns hardware drawing off for this view in init, which the constructor calls, and then shows
 * whatever GifDrawable builds from the raw resource given to setResource.
 */
package com.renrerix.marriagescoring.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renrerix.marriagescoring.manager.gif.GifDrawable;

/**
 * Shows an animated GIF from a raw resource.
 */
public class GifView extends ImageView {
	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/** Movie frames draw only on a software layer. */
	public void init() {
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setResource(int rawId) {
		// Each call builds a new drawable from the raw id, which replaces the previous one.
		setImageDrawable(new GifDrawable(getResources(), rawId));
	}
}

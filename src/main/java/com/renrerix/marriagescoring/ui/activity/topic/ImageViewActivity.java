/*
 * Shows one image full screen, loaded from a local path or from a status string. onCreate shows a
 * loading view and a placeholder, then asks ImageLoader for the bitmap with a callback; a bitmap
 * returned at once is shown right away through showBitmap. destroyed records that the screen has
 * gone, and bitmapCache and the left and right button listeners receive this activity.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.lib.tool.ACache;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.view.ScrollZoomImageView;

@SuppressLint("HandlerLeak")
public class ImageViewActivity extends BaseActivity {

	private ScrollZoomImageView imageView;
	private LinearLayout leftButton, rightButton;
	
	/**
	 * Bitmap now on screen, or the value loadBitmap returned.
	 */
	Bitmap currentBitmap;
	ACache bitmapCache;
	boolean destroyed = false;
	
	Handler handler = new ImageHandler(this);
	
	/**
	 * Opens the viewer for a status string, which onCreate uses both as the load source and to
	 * build the cache key.
	 */
	public static void startWithStatus(Context context, String ss) {
		Intent intent = new Intent(context, ImageViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("status", ss);
		context.startActivity(intent);
	}
	
	public static void startWithPath(Context context, String path) {
		Intent intent = new Intent(context, ImageViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("path", path);
		context.startActivity(intent);
	}
	
	/**
	 * A null bitmap is ignored, so the loading view stays until a real bitmap arrives.
	 */
	void showBitmap(Bitmap bm) {
		if (bm != null) {
			dismissLoadingView();
	        currentBitmap = bm;
	        imageView.setImageBitmap(bm);
	        imageView.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), 2130968580));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903220);
		showLoadingView();
		imageView = (ScrollZoomImageView) findViewById(R.id.big_image);
		leftButton = (LinearLayout) findViewById(R.id.left_button);
		rightButton = (LinearLayout) findViewById(R.id.right_button);
		leftButton.setOnClickListener(new LeftButtonClickListener(this));
		rightButton.setOnClickListener(new RightButtonClickListener(this));
		
		// Placeholder shown until a bitmap is set.
		imageView.setImageResource(2130838089);
		if (getIntent().hasExtra("path")) {
			String path = (String) getIntent().getSerializableExtra("path");
			// A path is passed in the key position with no source argument.
			currentBitmap = ImageLoader.loadBitmap(null, path, new PathImageCallback(this));
		} else {
			// Without a "path" extra a "status" extra must be present, since its hashCode is read
			// next.
			String ss = (String) getIntent().getSerializableExtra("status");
			// The enlarged image is cached under the status hash plus "_big"
			String key = String.valueOf(ss.hashCode()) + "_big";
			currentBitmap = ImageLoader.loadBitmap(ss, key, new StatusImageCallback(this));
		}
			
		bitmapCache = ACache.get(getApplicationContext());
		// If neither load returned a bitmap at once, this call does nothing and the loading view
		// remains.
		showBitmap(currentBitmap);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

}

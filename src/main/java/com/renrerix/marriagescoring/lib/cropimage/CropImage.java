package com.renrerix.marriagescoring.lib.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops the picture at "image-path" to the middle part of the "aspectX":"aspectY" shape, at
 * "outputX" by "outputY" pixels: "确定" saves it to "image-url" (the picture's file, when none)
 * and returns its address, with the picture as "data" when "return-data" is asked; "取消" returns
 * nothing.
 */
public class CropImage extends Activity implements View.OnClickListener {
	private Bitmap picture;
	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		picture = BitmapFactory.decodeFile(getIntent().getStringExtra("image-path"));
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		ImageView image = new ImageView(this);
		image.setImageBitmap(picture);
		root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		okButton = new Button(this);
		okButton.setText("确定");
		okButton.setOnClickListener(this);
		root.addView(okButton);
		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setOnClickListener(this);
		root.addView(cancel);
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		if (v == okButton && picture != null) {
			setResult(RESULT_OK, crop());
		}
		finish();
	}

	private Intent crop() {
		Intent in = getIntent();
		int aspectX = in.getIntExtra("aspectX", 1), aspectY = in.getIntExtra("aspectY", 1);
		int w = picture.getWidth(), h = picture.getHeight();
		if (w * aspectY > h * aspectX) {
			w = h * aspectX / aspectY;
		} else {
			h = w * aspectY / aspectX;
		}
		Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - w) / 2, (picture.getHeight() - h) / 2, w, h);
		if (in.getBooleanExtra("scale", true)) {
			cropped = Bitmap.createScaledBitmap(cropped, in.getIntExtra("outputX", w), in.getIntExtra("outputY", h), true);
		}
		File out = new File(in.hasExtra("image-url") ? in.getStringExtra("image-url") : in.getStringExtra("image-path"));
		Intent result = new Intent();
		try {
			FileOutputStream stream = new FileOutputStream(out);
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			stream.close();
			result.setData(Uri.fromFile(out));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (in.getBooleanExtra("return-data", false)) {
			result.putExtra("data", cropped);
		}
		return result;
	}
}

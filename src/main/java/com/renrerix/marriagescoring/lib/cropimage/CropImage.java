/*
 * Does its crop in onCreate: it decodes the source, cuts the centred frame of the requested
 * aspect, scales it and shows it. onClick then saves or drops the result and always finishes. When
 * the source cannot be decoded or the save fails, the activity ends without setting a result, so
 * the caller sees RESULT_CANCELED.
 */
package com.renrerix.marriagescoring.lib.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renrerix.marriagescoring.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the picture at "image-path" to the largest frame of the aspect aspectX:aspectY at its
 * centre, scaled to outputX x outputY, and shows it. 保存 writes it to "image-url" and returns
 * that file's uri (with "return-data", the bitmap too, as "data"); 取消 returns nothing.
 */
public class CropImage extends Activity implements View.OnClickListener {
	private Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		Intent in = getIntent();
		Bitmap source = BitmapFactory.decodeFile(in.getStringExtra("image-path"));
		if (source == null) {
			finish();
			return;
		}
		int ax = in.getIntExtra("aspectX", 1), ay = in.getIntExtra("aspectY", 1);
		// The widest frame that fits both sides. A 1000 x 800 source at 3:4 gives w = min(1000,
		// 600) = 600 and h = 800, placed 200 px in from the left.
		int w = Math.min(source.getWidth(), source.getHeight() * ax / ay), h = w * ay / ax;
		Bitmap frame = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
		// Without outputX or outputY the frame keeps its own size.
		cropped = Bitmap.createScaledBitmap(frame, in.getIntExtra("outputX", w), in.getIntExtra("outputY", h), true);
		((ImageView) findViewById(R.id.crop_image)).setImageBitmap(cropped);
		findViewById(R.id.crop_save).setOnClickListener(this);
		findViewById(R.id.crop_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.crop_save) {
			File out = new File(getIntent().getStringExtra("image-url"));
			try (FileOutputStream stream = new FileOutputStream(out)) {
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			} catch (IOException e) {
				e.printStackTrace();
				finish();
				return;
			}
			Intent data = new Intent().setData(Uri.fromFile(out));
			if (getIntent().getBooleanExtra("return-data", false)) {
				data.putExtra("data", cropped);
			}
			setResult(RESULT_OK, data);
		}
		// Cancel reaches here without setResult.
		finish();
	}
}

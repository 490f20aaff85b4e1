/*
 * Static helpers around Bitmap. The blur pipeline draws a view into a small bitmap, box-blurs it
 * three times and keeps the result in a static map by screen TAG. That lets one screen leave a
 * backdrop for the next, which removes and recycles it. The photo helpers resolve a picked image
 * to a file, build a crop intent, shrink a photo and save JPEGs through the shared write; the rest
 * round or scale images.
 */
package com.renrerix.marriagescoring.lib.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Bitmaps: the blurred backdrops one screen leaves for the next, photos picked, cropped and
 * saved, rounded and scaled images.
 */
public class BitmapUtil {
	/** The photo-source menu: item 0 takes a photo, item 1 picks one from the album. */
	public static final String[] SetPhotoItems = { "拍照", "从相册选择" };

	/** The blurred backdrop kept for each screen, by the screen's TAG. */
	private static final HashMap<String, Bitmap> sTopBlurs = new HashMap<String, Bitmap>();

	/**
	 * A blurred snapshot of the view, at 1/8 of its size; null while the view has no size. It
	 * may be made off the UI thread.
	 */
	public static Bitmap blurView(Activity activity, View view) {
		// An 800 x 1200 view gives a 100 x 150 image, blurred with radius 2, a window of 5 pixels.
		return blurView(activity, view, 2f, 8f);
	}

	/**
	 * A snapshot of the view over the window background, scaled down by scaleFactor and blurred
	 * with radius (in pixels of the scaled image); null while the view has no size.
	 */
	public static Bitmap blurView(Activity activity, View view, float radius, float scaleFactor) {
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			return null;
		}
		// Math.max keeps a view smaller than scaleFactor at 1 pixel a side instead of 0, which
		// createBitmap rejects.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (view.getWidth() / scaleFactor)),
				Math.max(1, (int) (view.getHeight() / scaleFactor)), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Scaling the canvas lets the window background and the view draw at full coordinates into
		// the smaller bitmap.
		canvas.scale(1 / scaleFactor, 1 / scaleFactor);
		// Drawn first, so transparent parts of the view show the window background rather than
		// empty pixels.
		Drawable windowBg = activity.getWindow().getDecorView().getBackground();
		if (windowBg != null) {
			windowBg.draw(canvas);
		}
		view.draw(canvas);
		return blur(bitmap, (int) radius);
	}

	/**
	 * Three box blurs over the rows and columns, close to a Gaussian blur.
	 */
	private static Bitmap blur(Bitmap bitmap, int radius) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		int[] turned = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// Each pass blurs the rows into turned, then blurs the rows of turned, which are the
		// columns, back into pixels the right way round.
		for (int pass = 0; pass < 3; pass++) {
			blurRows(pixels, turned, w, h, radius);
			blurRows(turned, pixels, h, w, radius);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Averages each pixel of the w x h image src with radius neighbours on its row, edges
	 * repeated, and writes the result turned (dst is h wide), so a second call blurs the columns
	 * and turns it back.
	 */
	private static void blurRows(int[] src, int[] dst, int w, int h, int radius) {
		int div = 2 * radius + 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int[] sum = new int[4];
			// Fills the window for x = 0 with the edge repeated: for radius 2 it holds src[0],
			// src[0], src[0], src[1], src[2].
			for (int i = -radius; i <= radius; i++) {
				add(sum, src[row + Math.min(Math.max(i, 0), w - 1)], 1);
			}
			for (int x = 0; x < w; x++) {
				// Each channel is the window's sum divided by div; a sum stays within 255 * div,
				// so it fits an int.
				dst[x * h + y] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | sum[3] / div;
				// Slides the window one step. For x = 0 and radius 2 it adds src[3] and drops
				// src[0], leaving src[0], src[0], src[1], src[2], src[3] for x = 1.
				add(sum, src[row + Math.min(x + radius + 1, w - 1)], 1);
				add(sum, src[row + Math.max(x - radius, 0)], -1);
			}
		}
	}

	private static void add(int[] sum, int argb, int sign) {
		// The unsigned shift keeps the alpha of an opaque pixel positive; the other channels are
		// masked to 0..255.
		sum[0] += sign * (argb >>> 24);
		sum[1] += sign * (argb >> 16 & 0xff);
		sum[2] += sign * (argb >> 8 & 0xff);
		sum[3] += sign * (argb & 0xff);
	}

	/**
	 * Keeps bitmap as the backdrop of the screen with that TAG.
	 */
	public static void setBlurBitmap(String tag, Bitmap bitmap) {
		sTopBlurs.put(tag, bitmap);
	}

	/**
	 * Blurs the view and keeps it as the backdrop of the screen with that TAG.
	 */
	public static void setBlurBitmap(String tag, Activity activity, View view) {
		setBlurBitmap(tag, blurView(activity, view));
	}

	/**
	 * The backdrop kept for that TAG, or null.
	 */
	public static Bitmap getTopBlurImage(String tag) {
		return sTopBlurs.get(tag);
	}

	/**
	 * Drops the backdrop of that TAG and frees its bitmap.
	 */
	public static void removeTopBlur(String tag) {
		Bitmap bitmap = sTopBlurs.remove(tag);
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	/**
	 * The file of an image picked from the gallery.
	 */
	public static File getPickPhotoFile(Activity activity, Uri uri) {
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor != null) {
			try {
				// DATA holds the file path; no row or a null path falls through to the uri's own
				// path.
				String path = cursor.moveToFirst() ? cursor.getString(0) : null;
				if (path != null) {
					return new File(path);
				}
			} finally {
				cursor.close();
			}
		}
		// A file:// uri names the file itself.
		return new File(uri.getPath());
	}

	/**
	 * The crop intent for the image in, with the aspect {x, y}, written to out at size
	 * {width, height}.
	 */
	public static Intent startPhotoZoom(File in, File out, int[] aspect, int[] size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(in), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspect[0]);
		intent.putExtra("aspectY", aspect[1]);
		intent.putExtra("outputX", size[0]);
		intent.putExtra("outputY", size[1]);
		// With return-data false, the cropper writes to EXTRA_OUTPUT rather than putting the
		// bitmap in the result.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		return intent;
	}

	/**
	 * Decodes the photo at srcPath shrunk by powers of two until it fits maxWidth x maxHeight and
	 * writes it as JPEG to destDir/fileName. Returns the written path, or null when the photo
	 * cannot be read or written.
	 */
	public static String compressPixelPhotos(Context context, String fileName, String srcPath,
			String destDir, int maxWidth, int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the size, not the pixels, so the sample size can be chosen before decoding.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		options.inSampleSize = 1;
		// A 4000 x 3000 photo with a 1000 x 1000 limit steps through 1, 2 and 4; at 4 it is 1000 x
		// 750 and fits.
		while (options.outWidth / options.inSampleSize > maxWidth || options.outHeight / options.inSampleSize > maxHeight) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return null;
		}
		File dest = new File(destDir, fileName);
		try {
			write(bitmap, dest);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Frees the decoded pixels whether the write succeeds or fails.
			bitmap.recycle();
		}
		return dest.getPath();
	}

	/**
	 * Writes bitmap as JPEG under fileName into the pictures folder of the external storage and
	 * returns its path.
	 */
	public static String saveImage(String fileName, Bitmap bitmap) throws IOException {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		File file = new File(dir, fileName);
		write(bitmap, file);
		return file.getPath();
	}

	private static void write(Bitmap bitmap, File file) throws IOException {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Writes JPEG at quality 90; the stream is closed on every path.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/**
	 * A copy with corners of that radius; radius width/2 makes a square image a circle.
	 */
	public static Bitmap roundBitmap(Bitmap bitmap, int radius) {
		return round(bitmap, radius, Bitmap.Config.ARGB_8888);
	}

	/**
	 * roundBitmap in RGB_565, half the memory; the corners are black.
	 */
	public static Bitmap roundBitmap565(Bitmap bitmap, int radius) {
		return round(bitmap, radius, Bitmap.Config.RGB_565);
	}

	private static Bitmap round(Bitmap bitmap, int radius, Bitmap.Config config) {
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// CLAMP with a shader the size of the rectangle fills the rounded shape with the image.
		// Pixels outside it are never drawn, so they stay transparent in ARGB_8888.
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(out).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		return out;
	}

	public static Bitmap scale(Bitmap bitmap, float width, float height) {
		// The sizes are truncated, so 99.9 gives 99, and filtering smooths the result.
		return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
	}
}

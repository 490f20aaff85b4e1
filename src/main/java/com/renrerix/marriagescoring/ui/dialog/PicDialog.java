/*
 * Bottom sheet that lets the user pick a photo source, plus helpers for the cached image file it
 * works with. The camera and gallery choices start activities on the hosting BaseActivity with the
 * request codes declared here. The camera writes its photo to the file named by fileName, inside
 * the directory that getCacheFilePathImage resolves, and the local choice hands control to the
 * callback. Other methods read that same file back, write bitmaps to it on the calling thread or a
 * background one, and round or rotate bitmaps. mNotify is set only by the one-argument constructor
 * and decides whether a background save reports a user-info change.
 */
package com.renrerix.marriagescoring.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.controller.UserInfoViewModel;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicDialog extends Dialog implements View.OnClickListener {
	protected BaseActivity mContext;

	/**
	 * Used only while external storage is mounted; otherwise the app's internal cache directory
	 * takes its place.
	 */
	public static final String FILE_PATH = Environment
			.getExternalStorageDirectory().getPath() + "/Marriage/";
	public static final String FILE_NAME = "BitmapCache.jpg";
	public static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	public static final int PHOTO_REQUEST_GALLERY = 2;
	public static final int CROP = 3;
	public static final int CROP_SYSTEM = 4;
	private ICallBack mCallback;
	/**
	 * Name of this dialog's cache file inside the image directory; resetFileName changes it for
	 * later calls.
	 */
	private String fileName = FILE_NAME;
	private boolean mNotify = false;

	public PicDialog(BaseActivity context) {
		super(context);
		this.mContext = context;
		mNotify = true;
		initView(mContext);
	}

	public PicDialog(BaseActivity context, String fileName) {
		super(context);
		this.mContext = context;
		this.fileName = fileName;
		initView(mContext);
	}

	public String getFileName() {
		return fileName;
	}

	public void resetFileName(String fileName) {
		this.fileName = fileName;
	}

	protected void initView(Activity context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_upload);
		findViewById(R.id.dialog_upload_local).setOnClickListener(this);
		findViewById(R.id.dialog_upload_cancel).setOnClickListener(this);
		findViewById(R.id.dialog_upload_camera).setOnClickListener(this);
		findViewById(R.id.dialog_upload_sdcard).setOnClickListener(this);

		Window dialogWindow = getWindow();
		ColorDrawable dw = new ColorDrawable(0x00ff00);
		dialogWindow.setBackgroundDrawable(dw);
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lay = dialogWindow.getAttributes();
		lay.width = mContext.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * The local option becomes visible through this call unless the layout already shows it.
	 */
	public void showLocal() {
		findViewById(R.id.dialog_upload_local).setVisibility(View.VISIBLE);
	}

	public PicDialog setCallback(ICallBack callback) {
		this.mCallback = callback;
		return this;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Dismisses first, then asks the camera app to write the photo to this dialog's cache file
		// as the output target.
		case R.id.dialog_upload_camera:
			dismiss();
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(getCacheFile(mContext)));
			mContext.startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
			break;

		case R.id.dialog_upload_sdcard:
			// 相册
			dismiss();
			// Picks from the media store's external images; the chosen item comes back as the
			// result for PHOTO_REQUEST_GALLERY.
			intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			mContext.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			break;
		case R.id.dialog_upload_local:
			dismiss();
			if (mCallback != null)
				mCallback.onCallBack();
			break;
		case R.id.dialog_upload_cancel:
			dismiss();
			break;
		}
	}

	/**
	 * Decodes the cache file and shows it rounded; when the file is absent or unreadable,
	 * getBitmapFromUri yields null and defultHead is shown instead.
	 */
	public void fillIcon(Context context, ImageView im, int defultHead) {
		Uri mImageUri = Uri.fromFile(getCacheFile(context));
		Bitmap b = getBitmapFromUri(context, mImageUri);

		if (b != null) {
			Bitmap circleBitmap = PicDialog.roundBitmap(b);
			im.setImageBitmap(circleBitmap);
		} else
			im.setImageResource(defultHead);
	}

	public static Bitmap roundBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		RectF rectF = new RectF(rect);
		// Half the width is used for both radii: a 200 x 200 bitmap becomes a circle, and a 200 x
		// 300 one becomes a pill with fully rounded top and bottom.
		float roundPx = bitmap.getWidth() / 2;
		paint.setAntiAlias(true);

		// Clears to transparent so everything outside the rounded shape stays see-through.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG
						| Paint.FILTER_BITMAP_FLAG));
		// SRC_IN keeps the bitmap's pixels only where the opaque rounded mask was drawn, which
		// produces the rounded crop.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static String getCacheFilePath(Context context) {
		return getCacheFilePathImage(context);
	}

	/**
	 * Resolves FILE_PATH or the internal cache directory and creates it if needed, then adds an
	 * image subdirectory; with storage mounted, the result is FILE_PATH followed by image.
	 */
	public static String getCacheFilePathImage(Context context) {
		File im;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			im = new File(FILE_PATH);
		} else {// 如果SD卡不存在或无法使用，则使用机身存储
			im = context.getCacheDir();
		}
		if (!im.exists()) {
			im.mkdirs();
		}
		im = new File(im, "image");
		// Creates the directory when it is missing; if it already exists, mkdirs just returns
		// false.
		if (!im.isFile()) {
			im.mkdirs();
		}
		return im.getAbsolutePath();
	}

	public void deleteCacheFile() {
		File f = getCacheFile(mContext);
		f.delete();
	}

	/**
	 * Always uses FILE_NAME, whatever name this instance's fileName holds.
	 */
	public static File getHeadFile(Context context) {
		return new File(getCacheFilePath(context), FILE_NAME);
	}

	public File getCacheFile(Context context) {
		return new File(getCacheFilePath(context), fileName);
	}

	public File getCacheFile(Context context, String filename) {
		return new File(getCacheFilePath(context), filename);
	}

	public void saveBitmap2File(Context context, Bitmap bitmap) {
		saveBitmap2File(context, bitmap, getCacheFile(context).getAbsolutePath());
	}

	/**
	 * A null bitmap does nothing. Any existing file is deleted and recreated, then written as JPEG
	 * at quality 100; an IOException is printed and swallowed, and the stream is closed either
	 * way.
	 */
	public static void saveBitmap2File(Context context, Bitmap bitmap,
			String filePath) {
		FileOutputStream fos = null;
		if (bitmap != null) {
			try {
				File f = new File(filePath);
				f.delete();
				f.createNewFile();
				fos = new FileOutputStream(new File(filePath));
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null)
					try {
						fos.close();
					} catch (IOException e) {
					}
			}
		}
	}

	/**
	 * Returns 90, 180 or 270 for the matching EXIF rotation tags, and 0 for any other tag, a
	 * missing tag or an unreadable file.
	 */
	private int getExifOrientation(String filepath) {
		ExifInterface exif = null;

		try {
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {
			Log.e("test", "cannot read exif", ex);
		}

		final int degree;
		if (exif != null) {
			// We only recognize a subset of orientation tag values
			int val = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_UNDEFINED);

			switch (val) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;

			default:
				degree = 0;
			}

		} else {
			degree = 0;
		}

		return degree;
	}

	/**
	 * Orientation is read from the cache file, not from the bitmap, so the bitmap must hold that
	 * file's image. For example, a ROTATE_90 tag yields a copy rotated 90 degrees with width and
	 * height swapped, and 0 returns the bitmap unchanged.
	 */
	public Bitmap resetBitmap(Bitmap bitmap) {
		final int degree = getExifOrientation(getCacheFile(getContext()).getAbsolutePath());
		if (degree != 0) {
			Matrix m = new Matrix();
			m.postRotate(degree);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), m, true);
		}
		return bitmap;
	}

	public void saveBitmap2FileInThread(final Context context,
			final Bitmap bitmap, final Runnable runnable) {
		// new Handler() binds to the calling thread's Looper, so this must be called on a thread
		// that has one, such as the main thread, where runnable then runs after the file is
		// written.
		final Handler handler = new Handler();
		new Thread() {
			public void run() {
				saveBitmap2File(context, bitmap);
				/* 执行更新操作 */
				handler.post(runnable);
			}
		}.start();
	}

	public void saveBitmap2FileInThread(final Context context,
			final Bitmap bitmap) {
		final Handler handler = new Handler();
		new Thread() {
			public void run() {
				saveBitmap2File(context, bitmap);
				/* 执行更新操作 */
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only dialogs made with the one-argument constructor notify
						// UserInfoViewModel.
						if (mNotify)
							UserInfoViewModel.getInstance()
									.onUserInfoChanged(6);
					}
				});
			}
		}.start();
	}

	/**
	 * Any exception while loading, such as a missing file, is printed and null is returned.
	 */
	public static Bitmap getBitmapFromUri(Context context, Uri dataUri) {
		Bitmap bitmap = null;
		try {
			bitmap = MediaStore.Images.Media.getBitmap(
					context.getContentResolver(), dataUri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}

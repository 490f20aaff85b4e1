/*
 * Lets the user choose a chat background, either one of four built-in drawables shown in a grid or
 * a custom photo from the camera or gallery that is cropped and saved. The choice is stored
 * through SessionManager: "chatbg" holds the drawable's resource id, or -1 together with a file
 * path under "chatbgLocal" for a custom image. The action bar's right button creates a
 * PhotoPicker2 and shows its pick dialog. onActivityResult then sends camera results (code 1) and
 * gallery results (code 2) to a crop step. The in-app CropImage answers as code 3 and the system
 * crop fallback as code 4; each successful crop saves the image, shows a toast and finishes.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.cropimage.CropImage;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.helper.PhotoPicker2;

import java.io.File;
import java.util.ArrayList;

public class ChatSetActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Last cropped bitmap, decoded from a uri in case 3 or taken from the result extras in case 4.
	 */
	Bitmap selectedBackground;

	private GridView bgGrid;
	private ChatBgAdapter bgAdapter;

	/**
	 * Created only in onActionbarRightClick, and every result branch dereferences it to get the
	 * target image file.
	 */
	PhotoPicker2 imageChooser;

	/**
	 * Returns null when the content resolver fails, and case 3 treats null as "do nothing".
	 */
	private Bitmap decodeBitmap(Uri uri) {
		Bitmap photo = null;
		try {
			photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return photo;
	}

	/**
	 * Launches the in-app CropImage with the source path and the output path, and the result
	 * returns as request code 3. The frame ratio and output size both equal the screen's pixel
	 * size, so on a 1080x1920 screen the frame is 1080:1920 and the output is 1080x1920.
	 */
	private void cropImage(Uri uri, String outPutUrl) {
		Intent cameraIntent = new Intent(this, CropImage.class);

		cameraIntent.putExtra("image-url", outPutUrl);
		cameraIntent.putExtra("image-path", uri.getPath());
		cameraIntent.putExtra("scale", true);
		cameraIntent.putExtra("aspectX", getResources().getDisplayMetrics().widthPixels); // 裁剪框的宽高比例
		cameraIntent.putExtra("aspectY", getResources().getDisplayMetrics().heightPixels);

		cameraIntent.putExtra("outputX", getResources().getDisplayMetrics().widthPixels); // 剪切后保存图片的
																						// 大小
		cameraIntent.putExtra("outputY", getResources().getDisplayMetrics().heightPixels);
		cameraIntent.putExtra("return-data", true);

		startActivityForResult(cameraIntent, 3);
	}

	@Override
	public final void onActionbarRightClick() {
		super.onActionbarRightClick();
		// Each click builds a new picker and replaces any earlier one, so later getImageFile calls
		// refer to this instance.
		imageChooser = new PhotoPicker2(this, "chat.jpg");

		imageChooser.showPickDialog(imageChooser);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			switch (requestCode) {

			// The camera wrote to the picker's file, and the crop writes back to that same path.
			case 1://照片回调
				{
					if (resultCode != RESULT_OK) {
						break;
					}
					Uri uri = Uri.fromFile(imageChooser.getImageFile(this.getApplicationContext()));
					cropImage(uri, uri.getPath());
				}
				break;

			case 2: // 手机图库数据
				// Resolves the gallery content uri to a file path through the DATA column, and the
				// crop output goes to the picker's file.
				if (data != null) {
					Uri uri = data.getData();
					String imagePath = null;
					try {
						Cursor cursor = managedQuery(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						imagePath = cursor.getString(column_index);

						cropImage(Uri.fromFile(new File(imagePath)), imageChooser.getImageFile(this).getAbsolutePath());

					} catch (Exception e) {
						// Any failure in the lookup (null cursor, missing column, null path) falls
						// back to the system crop. That crop is square with side min(320, screen
						// width), so a 720-wide screen gives 320, and it returns the bitmap inline
						// as code 4.
						Intent cameraIntent = null;
						final int imageSize = Math.min(320, getResources().getDisplayMetrics().widthPixels);// imageView图片最大尺寸320X320
						cameraIntent = new Intent("com.android.camera.action.CROP");
						cameraIntent.setDataAndType(uri, "image/*");// 设置拍照数据
						cameraIntent.putExtra("crop", "true");
						cameraIntent.putExtra("aspectX", 1); // 裁剪框的宽高比例
						cameraIntent.putExtra("aspectY", 1);
						cameraIntent.putExtra("outputX", imageSize); // 剪切后保存图片的
																		// 大小
						cameraIntent.putExtra("outputY", imageSize);
						cameraIntent.putExtra("return-data", true);
						startActivityForResult(cameraIntent, 4);
					}
				}
				break;
			case 3: // result of CropImage
				if (data != null) {
					selectedBackground = decodeBitmap(data.getData());
					if (selectedBackground != null) {
						// Stores -1 in place of a drawable id, next to the path the bitmap is
						// saved to on the following line.
						SessionManager.putString("chatbgLocal", imageChooser.getImageFile(this).getAbsolutePath());
						SessionManager.putInt("chatbg", -1);
						imageChooser.saveBitmap(getApplicationContext(), selectedBackground);
						showToast("设置成功");
						finish();
					}
				}
				break;

			case 4: // result of the system crop activity
				if (data != null) {
					selectedBackground = (Bitmap) data.getParcelableExtra("data");
					// The inline bitmap is passed through the picker's processing before the null
					// check decides whether to save.
					selectedBackground = imageChooser.processBitmap(selectedBackground);
					if (selectedBackground != null) {
						SessionManager.putString("chatbgLocal", imageChooser.getImageFile(this).getAbsolutePath());
						SessionManager.putInt("chatbg", -1);
						imageChooser.saveBitmap(getApplicationContext(), selectedBackground);
						showToast("设置成功");
						finish();
					}
				}
				break;

			}
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {

		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_set);
		initActionbar();
		mActionbar.setTitle("选择背景");
		findViewById(R.id._lone_load_error_view).setVisibility(View.GONE);
		bgGrid = (GridView) findViewById(R.id._lone_gridView);
		// Converts 4dp to pixels, so density 3 gives 12px on each side.
		int padding = (int) (4 * getResources().getDisplayMetrics().density);
		bgGrid.setPadding(padding, padding, padding, padding);
		// Grid positions follow this list order, which onItemClick relies on through the adapter.
		ArrayList<BackgroundItem> bgItemList = new ArrayList<BackgroundItem>();
		bgItemList.add(new BackgroundItem(this, "美伦美幻", R.drawable.chat_bg1));
		bgItemList.add(new BackgroundItem(this, "时光记忆", R.drawable.chat_bg2));
		bgItemList.add(new BackgroundItem(this, "为爱等候", R.drawable.chat_bg3));
		bgItemList.add(new BackgroundItem(this, "都市迷情", R.drawable.chat_bg4));
		bgAdapter = new ChatBgAdapter(this, this, bgItemList);
		bgGrid.setAdapter(bgAdapter);

		bgGrid.setOnItemClickListener(this);

		// The right action bar button gets a style-dependent icon, and tapping it starts the
		// custom-photo flow.
		mActionbar.setRightRes(isAltStyle() ? R.drawable.cirle_white_btn_bg : R.drawable.cirle_red_btn_bg);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Android resource ids are positive, so the stored value never clashes with -1, the
		// custom-image marker; "chatbgLocal" is left as it was.
		SessionManager.putInt("chatbg", ((BackgroundItem) bgAdapter.getItem(position)).resId);
		showToast("设置成功");
		finish();
	}

}

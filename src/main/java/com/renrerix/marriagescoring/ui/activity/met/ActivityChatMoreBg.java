/*
 * Lets the user pick a chat background for the user id passed in the intent, either from a grid of
 * built-in backgrounds or from a camera or gallery photo opened through the action bar's right
 * button. Tapping grid cell 0 clears the stored choice, and any other cell stores its position.
 * Either way the activity then closes. For photos, the camera cache file name is kept in
 * cameraPhotoName across the round trip. onActivityResult compresses the chosen image into the
 * app's files directory under a new name and stores that name through ChatBgPrefrences.
 */
package com.renrerix.marriagescoring.ui.activity.met;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.ChatBgPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.dialog.DialogChoose;

import java.io.File;

/** 聊天背景设置 */
public class ActivityChatMoreBg extends BaseActivity {

	/**
	 * Request codes let onActivityResult tell a camera result from a gallery result.
	 */
	private final int REQ_SETPHOTO_CAPTURE = 21;

	private final int REQ_SETPHOTO_PICK = 22;

	/**
	 * Set just before the camera starts and read when its result arrives, so it is saved in
	 * onSaveInstanceState in case the activity is recreated meanwhile.
	 */
	private String cameraPhotoName = "";

	private GridView mGridView;

	private SetAdapter adapter;

	private String userId;

	private int imgHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			cameraPhotoName = savedInstanceState.getString("cameraPhotoName", "");
		}
		setContentView(R.layout.activity_chat_more_bg);

		initActionbar();
		mActionbar.setTitle("选择背景");
		mActionbar.setRightText("相册");

		// Without the extra, userId stays null and is passed as-is to every ChatBgPrefrences call.
		if (this.getIntent().hasExtra("userId")) {
			this.userId = this.getIntent().getStringExtra("userId");
		}

		mGridView = (GridView) findViewById(R.id.mGridView);
		// Converts 4 dp to pixels; for example, density 2 gives 8 px.
		int padding = (int) (getResources().getDisplayMetrics().density * 4);
		mGridView.setPadding(padding, padding, padding, padding);

		// Cells assume three columns per screen width, and height keeps a 640:960 ratio. For
		// example, a width of 1080 px gives cells 360 px wide and 540 px tall, using integer
		// division.
		int imgWidth = getResources().getDisplayMetrics().widthPixels / 3;
		this.imgHeight = (imgWidth * 960) / 640;
		adapter = new SetAdapter();
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Cell 0 is the plain-colour cell drawn by getView, so it clears the stored
				// background instead of saving an index.
				if (position == 0) {
					ChatBgPrefrences.clean(userId);
				} else {
					ChatBgPrefrences.setDefaultPicItem(userId, position);
				}
				Toast("背景替换成功");
				ActivityChatMoreBg.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("cameraPhotoName", cameraPhotoName);
	}

	@Override
	public void onActionbarRightClick() {
		DialogChoose dialog = new DialogChoose(mContext);
		dialog.setChooseItems(BitmapUtil.SetPhotoItems, -1);
		dialog.setCallBack(new ICallBack() {
			@Override
			public void onCallBack(Object... params) {
				// The index into BitmapUtil.SetPhotoItems: 0 opens the camera, 1 opens the
				// gallery, and other values do nothing.
				int item = (Integer) params[0];
				if (item == 0) {
					cameraPhotoName = String.valueOf(System.currentTimeMillis()) + Common.getRandom(6) + ".jpg";
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					// The output extra makes the camera app write the full image to this cache
					// file rather than return a thumbnail.
					intent.putExtra("output", Uri.fromFile(Common.getCachePath(mContext, cameraPhotoName)));
					startActivityForResult(intent, REQ_SETPHOTO_CAPTURE);
				} else if (item == 1) {
					Intent intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent, REQ_SETPHOTO_PICK);
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results change nothing.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQ_SETPHOTO_CAPTURE) {
				// The stored background gets its own name in the files directory, separate from
				// the camera cache file, and is scaled to the screen size.
				String fileName = "chatbg_" + Common.getRandom(8) + ".jpg";

				BitmapUtil.compressPixelPhotos(mContext, fileName, Common.getCachePath(ActivityChatMoreBg.this, cameraPhotoName).getPath(), getFilesDir().getPath(),
						getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
				ChatBgPrefrences.setFilePath(this.userId, fileName);
				Toast("背景替换成功");
			} else if (requestCode == REQ_SETPHOTO_PICK && data != null) {
				File f = BitmapUtil.getPickPhotoFile(this, data.getData());
				// If the picked file does not exist, nothing is stored and no toast is shown.
				if (f.exists()) {
					String oldPath = f.getPath();
					// Keeps the source extension, dot included; a path without a dot gives none.
					String end = oldPath.lastIndexOf(".") >= 0 ? oldPath.substring(oldPath.lastIndexOf("."), oldPath.length()) : "";
					String fileName = "chatbg_" + Common.getRandom(8) + end;
					BitmapUtil.compressPixelPhotos(mContext, fileName, f.getPath(), getFilesDir().getPath(),
							getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
					ChatBgPrefrences.setFilePath(this.userId, fileName);
					Toast("背景替换成功");
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public class SetAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One cell per entry in CHAT_BG_DEFAULT. Entry 0 is never drawn as an image, because
			// position 0 shows a colour instead.
			return ChatBgPrefrences.CHAT_BG_DEFAULT.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_chatmore_bg, parent, false);
				holder.mIconView = (ImageView) convertView.findViewById(R.id.item_iv_icon);
				// The height is set only on inflation; recycled views keep it.
				holder.mIconView.getLayoutParams().height = imgHeight;
				holder.mIconView.requestLayout();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (position == 0)
				holder.mIconView.setBackgroundColor(getResources().getColor(R.color.met_bg));
			else
				holder.mIconView.setImageResource(ChatBgPrefrences.CHAT_BG_DEFAULT[position]);
			return convertView;
		}

		private final class ViewHolder {
			private ImageView mIconView;
		}
	}
}

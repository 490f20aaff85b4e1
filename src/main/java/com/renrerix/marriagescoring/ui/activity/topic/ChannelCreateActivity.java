/*
 * Runs one form screen that creates a channel, submits a question, vote or comment, or edits an
 * existing channel, picked by the integer "key" extra (0 when absent). onCreate reads that type
 * once into channelType, and every later step branches on it: which inputs show, the hints, the
 * length limits and whether a picture is needed. A picture is chosen through PhotoPicker2. Request
 * codes 1 and 2 in onActivityResult both lead to a square crop under code 3, whose bitmap is shown
 * and saved into the picker's file. The right action-bar button checks the input, then starts a
 * ChannelSubmitTask with the text and that file, and mWork stops a second task from starting while
 * one runs.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.controller.GiftViewModel;
import com.renrerix.marriagescoring.manager.storage.EditInputPrefrences;
import com.renrerix.marriagescoring.manager.http.response._CoinMallItem;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.dialog.PhotoPicker2;
import com.renrerix.marriagescoring.ui.model.ChannelInfo;

import java.io.File;
import java.util.ArrayList;

public class ChannelCreateActivity extends BaseActivity implements View.OnClickListener {
	
    EditText titleInput;
    EditText contentInput;
    private ImageView channelIconView;
    private PhotoPicker2 photoPicker;
    private ChannelImagesCallback imagesCallback;
    int channelType;
    /**
     * Raw list of _CoinMallItem built in initImages; its size decides which of the six image slots
     * show a picture, the add icon or nothing.
     */
    ArrayList channelItems;
    ImageView[] imageViews;
    ChannelInfo channelInfo;
    Bitmap croppedBitmap;
    /**
     * Action-bar title strings indexed directly by channelType, so types 0 to 5 map to entries 0
     * to 5.
     */
    private int[] hintResIds = new int[]{
    		2131361904,
    		2131361905,
    		2131361906,
    		2131361907,
    		2131361907,
    		2131361908};
    /**
     * Cached icon width in pixels; -1 means it has not been measured yet.
     */
    int iconWidth = -1;
	
	/**
	 * Measures the icon view once with unspecified size and caches the result, so the crop output
	 * matches the shown icon; if the width is still -1 it uses 80 scaled by screen density, e.g.
	 * 160 px at density 2.0.
	 */
	private int getIconWidth() {
		if (iconWidth == -1) {	
			channelIconView.measure(0, 0);
			iconWidth = channelIconView.getMeasuredWidth();
		}
		if (iconWidth == -1) {
			iconWidth = (int) (getResources().getDisplayMetrics().density * 80);
		}
		return iconWidth;
	}
	
	/**
	 * While true, a tap on the submit button only shows a duplicate-submit toast.
	 */
	boolean submitting = false;
	
	/**
	 * Opens the screen in edit mode (type 5) for an existing channel passed under "id"; NEW_TASK
	 * lets a non-Activity context start it.
	 */
	public static void start(Context context, ChannelInfo channelInfo) {
		Intent intent = new Intent();
		intent.setClass(context, ChannelCreateActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("key", 5);
		intent.putExtra("id", channelInfo);
		context.startActivity(intent);
	}
	
	/**
	 * 
	 * 调用系统的裁剪
	 */
	private void cropImage(Uri uri, int outputSize) {
	    // Asks the system crop screen for a 1:1 crop scaled to outputSize by outputSize, with the
	    // bitmap returned inside the result intent; the result comes back as request code 3.
	    Intent intent = new Intent("com.android.camera.action.CROP");
	    intent.setDataAndType(uri, "image/*");
	    intent.putExtra("crop", "true");    //可裁剪
	    intent.putExtra("aspectX", 1);      //X方向为1比1比例
	    intent.putExtra("aspectY", 1);
	    
	    intent.putExtra("outputX", outputSize);
	    intent.putExtra("outputY", outputSize);

	    intent.putExtra("return-data", true);
	    startActivityForResult(intent, 3);
	}
	
	private void initImages()
	{
		// Adds two sample items, so slots 0 and 1 show pictures.
		for (int i=0; i<2; i++) {
			_CoinMallItem item = new _CoinMallItem();
			item.id = String.valueOf(i);
			item.headImage = "http://d.hiphotos.baidu.com/image/pic/item/9825bc315c6034a87dbaf8c0cf13495409237612.jpg";
			channelItems.add(item);
		}
		
		int[] imageIds = new int[]{R.id.img_0, R.id.img_1, R.id.img_2, R.id.img_3, R.id.img_4, R.id.img_5};
		imageViews = new ImageView[imageIds.length];
		for (int i=0; i<imageViews.length; i++) {
			imageViews[i] = (ImageView) findViewById(imageIds[i]);
			LinearLayout.LayoutParams pm = (LinearLayout.LayoutParams) imageViews[i].getLayoutParams();
			// Each slot is one sixth of the screen width tall, e.g. 1080 px wide gives 180 px.
			pm.height = getResources().getDisplayMetrics().widthPixels / 6;
			imageViews[i].requestLayout();
			// With two items: slots 0 and 1 load their images, slot 2 shows the add icon, and
			// slots 3 to 5 are hidden but still get click listeners.
			if (i < channelItems.size()) {
				ImageLoader.setImageViewBitmap(((_CoinMallItem) channelItems.get(i)).headImage, imageViews[i], 2130838089);
			} else if (i == channelItems.size()) {
				imageViews[i].setImageResource(2130838087);
			} else {
				imageViews[i].setVisibility(View.INVISIBLE);
			}
			
			imageViews[i].setOnClickListener(new ImageItemClickListener(this, i));
		}
		
		// The callback is kept in a field so onDestroy can unregister the same instance.
		GiftViewModel.getInstance().registerAccountStateChangeListener(imagesCallback = new ChannelImagesCallback(this));
	}

	@Override
	public final void onActionbarRightClick() {
        // Stops before any checks if the user is not logged in.
        if (!LoginActivity.checkLogin(this)) {
			return;
		}
		
		final String content = contentInput.getText().toString();
		if (TextUtils.isEmpty(content)) {
			showToast("请输入内容！");
			return;
		}
		// Length rules by type: 0 and 5 need a name of 3 to 15 and a title of 3 to 50 characters,
		// 2 needs 28 to 280, 1 needs 8 to 20, 3 allows at most 280, and 4 only needs non-empty
		// text.
		if (channelType == 0 || channelType == 5) {
			if (content.length() < 3 || content.length() > 15) {
				showToast("频道名称只能输入3—15字！");
				return;
			}
			final String title = titleInput.getText().toString();
			if (title.length() < 3 || title.length() > 50) {
				showToast("频道主题只能输入3—50字！");
				return;
			}
		} else if (channelType == 2) {
			if (content.length() < 28 || content.length() > 280) {
				showToast("请至少用入28-280字描述你的情感困惑或矛盾！");
				return;
			}
		} else if (channelType == 1) {
			if (content.length() < 8 || content.length() > 20) {
				showToast("投票名称只能输入8—20字！");
				return;
			}
		} else if (channelType == 3) {
			if (content.length() > 280) {
				showToast("评论内容超过280个字！");
				return;
			}
		}
		
		File iconFile = photoPicker.getPhotoFile(this);
		// Only a new channel (type 0) must have a picture; a missing file or one of 2 bytes or
		// less counts as none, while edit mode can submit without a new picture.
		if (channelType == 0 && (!iconFile.exists() || iconFile.length() <= 2)) {
			showToast("请选择频道图片！");
		} else if (submitting) {
			showToast("正在提交，请勿重复操作！");
		} else if (!(mWork != null && mWork.isRunning())) {
			mWork = new ChannelSubmitTask(this, this, content, iconFile).start();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch(requestCode){
		case 1:
			if (resultCode == RESULT_OK) {
				// Code 1 crops the picker's own file, and only when the result is OK.
				cropImage(Uri.fromFile(photoPicker.getPhotoFile(getApplicationContext())), getIconWidth());
			}
			break;
		case 2:
			if (data != null) {
				Uri uri = data.getData();
				// Code 2 crops whatever Uri the returned intent carries.
				cropImage(uri, getIconWidth());
			}
			break;
		case 3:
			if (data != null) {
				// Code 3 reads the cropped bitmap from the "data" extra, matching the
				// "return-data" request in cropImage.
				croppedBitmap = data.getParcelableExtra("data");
				if (croppedBitmap != null) {
					Bitmap newBitmap = PhotoPicker2.toDisplayBitmap(croppedBitmap);
				    channelIconView.setImageBitmap(newBitmap);
				    // The original cropped bitmap, not the display copy, is written to the
				    // picker's file, which is the file submit later reads.
				    photoPicker.saveBitmap(getApplicationContext(), croppedBitmap);
				}
			}
			break;
		}
	    
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_photo:
			photoPicker.show();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903048);
		initActionbar();
		channelType = getIntent().getIntExtra("key", 0);
		if (getIntent().hasExtra("id")) {
			channelInfo = (ChannelInfo) getIntent().getSerializableExtra("id");
		}
		// Types outside 0 to 5 fall back to a plain "edit" title instead of indexing past the
		// array.
		if ((channelType >= 0) && (channelType <= hintResIds.length-1)) {
			mActionbar.setTitle(hintResIds[channelType]);
		} else {
			mActionbar.setTitle("编辑");
		}
		mActionbar.setRightText(getString(2131361909));
		
		findViewById(R.id.jump_tip).setVisibility(View.VISIBLE);
		findViewById(R.id.public_tip).setVisibility(channelType == 2 ? View.VISIBLE : View.GONE);
		
		// The timestamp makes the temp file name unique to this screen instance.
		photoPicker = new PhotoPicker2(this, "create_" + System.currentTimeMillis() + ".jpg");
		
		channelItems = new ArrayList();
		titleInput = (EditText) findViewById(R.id.edit_phototile);
		contentInput = (EditText) findViewById(R.id.content);
		channelIconView = (ImageView) findViewById(R.id.edit_photo);
		if (channelType == 0) {
			channelIconView.setVisibility(View.VISIBLE);
			channelIconView.setOnClickListener(this);
			titleInput.setVisibility(View.VISIBLE);
		} else if (channelType == 5) {
			channelIconView.setVisibility(View.VISIBLE);
			channelIconView.setOnClickListener(this);
			titleInput.setVisibility(View.VISIBLE);
			// Edit mode needs channelInfo from the "id" extra; it preloads the icon, title and
			// name, and locks the name.
			ImageLoader.setImageViewBitmap(channelInfo.imageUrl, channelIconView,
					isAltStyle() ? 2130837942 : 2130838143);
			titleInput.setText(channelInfo.topic);
			contentInput.setText(channelInfo.name);
			contentInput.setEnabled(false);
		} else {
			channelIconView.setVisibility(View.GONE);
			titleInput.setVisibility(View.GONE);
		}
		
		if (channelType == 0) {
			contentInput.setHint("频道名称只需输入3—15字。");
		} else if (channelType == 2) {
			contentInput.setHint("亲，提问输入28-280字描述情感困惑或矛盾，内容有可能在本站发布，请自作隐私处理。");
			// Type 2 restores the saved question draft and puts the cursor at its end.
			final String content = EditInputPrefrences.getConsultNewContent();
			if (!TextUtils.isEmpty(content)) {
				contentInput.setText(content);
				contentInput.setSelection(content.length());
			}
		} else if (channelType == 1) {
			contentInput.setHint("你需要什么样的情感测试，提交投票，我们会根据得票最高的条目来创建，限8—20字");
		} else if (channelType == 3) {
			contentInput.setHint("请输入评论，内容长度最长280字。");
		}
		
		initImages();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Saves the type 2 draft whenever the screen is destroyed, including empty text, so it
		// reloads on the next open.
		if (channelType == 2 && contentInput != null) {
			EditInputPrefrences.consultNewSave(contentInput.getText().toString());
		}
		GiftViewModel.getInstance().unRegisterAccountStateChangeListener(imagesCallback);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshSkin();
		// Sets the title again on every resume, using channelType as an index.
		mActionbar.setTitle(hintResIds[channelType]);
	}

}

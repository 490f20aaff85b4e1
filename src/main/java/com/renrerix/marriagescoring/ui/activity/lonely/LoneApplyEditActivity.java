/*
 * Form for creating or editing a companion profile: a draggable photo grid, four text fields, a
 * creation date and a review-status tip. In edit mode, LoadUserInfoTask is started and
 * showUserInfo fills the form from its result. Photos from the camera (code 1) or gallery (code 2)
 * go through a square system crop (code 3) sized to a quarter of the screen width, and each crop
 * result is uploaded by UploadAvatarThread. submit checks the grid count and the four fields, then
 * stores the started SubmitTask in mWork so that a running task blocks a second one.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.response2._LoneUserInfoItemDataSource;
import com.renrerix.marriagescoring.manager.lone.LoneDataManager;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.ContentViewBinder;
import com.renrerix.marriagescoring.ui.helper.PhotoPicker2;
import com.renrerix.marriagescoring.ui.view.drag.GridViewAdapter;
import com.renrerix.marriagescoring.ui.view.drag.DragGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LoneApplyEditActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Passes the user id under "key".
	 */
	public static void start2(Context context, String userId) {
		Intent intent = new Intent();
		intent.setClass(context, LoneApplyEditActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("key", userId);
		context.startActivity(intent);
	}

	Button hideButton;
	TextView examineTip;
	EditText indSignInput, wordInput, homeTownInput, hobbiesInput;
	TextView createDateView;

	Bitmap avatarBitmap;

	/**
	 * Square system crop at size x size pixels, with the bitmap returned inline under "data" as
	 * request code 3.
	 */
	private void cropImage(Uri uri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框的宽高比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size); // 剪切后保存图片的 大小
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);

		startActivityForResult(intent, 3);
	}

	/**
	 * A null source leaves the form as onCreate set it.
	 */
	static void showUserInfo(LoneApplyEditActivity activity, _LoneUserInfoItemDataSource source) {
		if (source != null) {
			activity.indSignInput.setText(source.indSign);
			activity.wordInput.setText(source.word);
			activity.homeTownInput.setText(source.homeTown);
			activity.hobbiesInput.setText(source.hobbies);
			try {
				// Keeps only the part before the first space, so "A B" shows "A"; if createDate is
				// null, the split throws and the raw value is set instead.
				activity.createDateView.setText(source.createDate.split(" ")[0]);
			} catch (Exception e) {
				activity.createDateView.setText(source.createDate);
			}
			// The grid is rebuilt only when the source has at least one image; otherwise the empty
			// grid from onCreate remains.
			if (source.headImageList != null && source.headImageList.size() > 0) {
				activity.setupPhotoGrid(source.headImageList, source.headImageList);
			}
			ContentViewBinder binder = new ContentViewBinder(activity);
			binder.bindView(activity.findViewById(2131165440));
			binder.setContent(source.toBaseContent());
			LoneDataManager dataManager = LoneDataManager.getInstance();
			String chatCount = source.chatCount;
			try {
				dataManager.chatCount = Integer.parseInt(chatCount);
			} catch (Exception e) {
				// keep the previous count when the value is not a number
			}
			// The label names the available action, cancelling hide when the profile is hidden.
			activity.hideButton.setText(source.isHidden() ? "取消隐身" : "暂时隐身");
			// Review codes "0", "1" and "2" mean pending, approved and rejected, and any other
			// value clears the tip; a null code leaves the tip empty as set in onCreate.
			if (source.examine != null) {
				if (source.examine.equals("0")) {
					activity.examineTip.setText("美活提示：您的申请正在审核中。 ");
				} else if (source.examine.equals("1")) {
					activity.examineTip.setText("美活提示：您的申请已通过审核。 ");
				} else if (source.examine.equals("2")) {
					if (TextUtils.isEmpty(source.examineMessge)) {
						activity.examineTip.setText("美活提示：您的申请审核未通过。 ");
					} else {
						// The rejection reason is appended only when the server sent one.
						activity.examineTip.setText("美活提示：您的申请审核未通过， " + source.examineMessge);
					}
				} else {
					activity.examineTip.setText("");
				}
			}
		}
	}

	static void startPhotoTask(LoneApplyEditActivity activity, String photoId) {
		new PhotoTask(activity, activity, photoId).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 1: camera picture, 2: gallery picture, 3: cropped result
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// The crop size is the same quarter-screen column width used for the grid.
				cropImage(Uri.fromFile(imageChooser.getImageFile(this.getApplicationContext())), getColumnWidth());
			}
		} else if (requestCode == 2) {
			if (data != null) {
				Uri uri = data.getData();
				cropImage(uri, getColumnWidth());
			}
		} else if (requestCode == 3) {
			if (data != null) {
				// The bitmap arrives inline because the crop was started with return-data true.
				avatarBitmap = (Bitmap) data.getParcelableExtra("data");
				if (avatarBitmap != null) {
					new UploadAvatarThread(this).start();
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * -1 means "not yet computed"; getColumnWidth then caches a quarter of the screen width, so
	 * 1080 gives 270.
	 */
	int columnWidth = -1;

	private int getColumnWidth() {

		if (columnWidth == -1) {
			columnWidth = getResources().getDisplayMetrics().widthPixels / 4;
		}

		return columnWidth;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id._button_hide:
			new HideProfileTask(this, this).start();
			break;
		case R.id._button_upgrade:
			startActivity(new Intent(this, LoneLevelUpActivity.class));
			break;

		default:
			break;
		}

	}

	PhotoPicker2 imageChooser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lone_apply_edit);
		initActionbar();

		userId = getIntent().getStringExtra("key");

		userId = SessionManager.getUserId();
		// The title and the tip view both follow edit mode.
		mActionbar.setTitle(isEditing() ? "资料修改" : "申请陪伴");
		mActionbar.setRightText("提交");
		examineTip = (TextView) findViewById(R.id.examine_tip_tv);

		indSignInput = (EditText) findViewById(R.id.edt_ind_sign);
		wordInput = (EditText) findViewById(R.id.edt_own_word);
		homeTownInput = (EditText) findViewById(R.id.edt_own_home_town);
		hobbiesInput = (EditText) findViewById(R.id.edt_hobbies);
		createDateView = (TextView) findViewById(R.id.create_date_tv);
		examineTip.setText("");

		photoGrid = (DragGridView) findViewById(2131165198);
		photoGrid.setScrollView((ScrollView)findViewById(R.id._scrollview));
		
		((LinearLayout.LayoutParams) photoGrid.getLayoutParams()).height = getResources().getDisplayMetrics().widthPixels * 4 / 8;
		photoGrid.requestLayout();
		photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));

		// Starts with an empty grid so that photoAdapter is non-null before any load.
		setupPhotoGrid(new ArrayList<String>(), new ArrayList<String>());

		// Shows the current local time until showUserInfo replaces it with the stored date.
		createDateView.setText(Calendar.getInstance().getTime().toLocaleString());

		findViewById(R.id.tipview).setVisibility(isEditing() ? View.VISIBLE : View.GONE);
		checkButtonViewReover(findViewById(R.id._button_hide));
		checkButtonViewReover(findViewById(R.id._button_upgrade));
		hideButton = (Button) findViewById(R.id._button_hide);
		hideButton.setOnClickListener(this);
		findViewById(R.id._button_upgrade).setOnClickListener(this);

		// Profile data is loaded only in edit mode.
		if (isEditing())
			new LoadUserInfoTask(this, this).start();

	}

	final boolean isEditing() {
		// Edit mode is decided only by whether userId is non-empty.
		return !TextUtils.isEmpty(userId);
	}

	private DragGridView photoGrid;
	GridViewAdapter photoAdapter;
	ArrayList photoList = new ArrayList();

	/**
	 * Each call creates a new adapter, and the local list is appended to that new adapter's
	 * recData.
	 */
	private void setupPhotoGrid(List imageIds, List imageIdsLocal) {

		// Each call replaces the adapter, and only the one current at destroy gets gc().
		photoAdapter = new PhotoDragAdapter(this, this, imageIds);
		// The constructor may leave recData null, so a list is created before appending.
		if (photoAdapter.recData == null) {
			photoAdapter.recData = new ArrayList();
		}
		photoAdapter.recData.addAll(imageIdsLocal);
		photoGrid.setAdapter(photoAdapter);
	}

	_LoneUserInfoItemDataSource userInfo;
	String userId;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (photoAdapter != null)
			photoAdapter.gc();
	}

	@Override
	public final void onActionbarRightClick() {
		super.onActionbarRightClick();
		submit(true);
	}

	/**
	 * With confirm true, the first failed check shows a toast and focuses the empty field; with
	 * confirm false, any failure returns silently. Both modes require at least 6 grid items and
	 * all four text fields.
	 */
	protected final void submit(boolean confirm) {
		super.onActionbarRightClick();
		// Ignores the call while an earlier task is still running, so one tap cannot submit twice.
		if (mWork != null && mWork.isRunning()) {
			return;
		} else {
			if (confirm) {
				// A missing adapter also fails this check.
				if (photoAdapter == null || photoAdapter.getCount() < 6) {
					showToast("请至少上传5张本人的图片哦");
					return;
				}

				// Fields are checked in the order signature, occupation, hometown, hobbies, and
				// the first empty one stops the submit.
				if (TextUtils.isEmpty(indSignInput.getText())) {
					showToast("请完善个性签名信息");
					indSignInput.requestFocus();
					return;
				}
				if (TextUtils.isEmpty(wordInput.getText())) {
					showToast("请完善职业信息");
					wordInput.requestFocus();
					return;
				}

				if (TextUtils.isEmpty(homeTownInput.getText())) {
					showToast("请完善家乡信息");
					homeTownInput.requestFocus();
					return;
				}

				if (TextUtils.isEmpty(hobbiesInput.getText())) {
					showToast("请完善你的爱好");
					hobbiesInput.requestFocus();
					return;
				}
				
			} else {
				if (photoAdapter != null) {
					if (photoAdapter.getCount() < 6) {
						return;
					}
				} else {
					return;
				}
				if (TextUtils.isEmpty(indSignInput.getText())) {
					return;
				}
				if (TextUtils.isEmpty(wordInput.getText())) {
					return;
				}

				if (TextUtils.isEmpty(homeTownInput.getText())) {
					return;
				}

				if (TextUtils.isEmpty(hobbiesInput.getText())) {
					return;
				}
			}
			// start() returns the task, which is kept in mWork for the running check above.
			mWork = new SubmitTask(LoneApplyEditActivity.this, LoneApplyEditActivity.this, confirm).start();
		}
	}

}

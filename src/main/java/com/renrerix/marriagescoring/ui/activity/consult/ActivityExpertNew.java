/*
 * Shows a form where a user applies to become an expert or, once approved, updates the expert
 * profile. onCreate binds the views and starts getExpertUser, a background Work task that fetches
 * the expert record. Its result fills the form through one of the two initData overloads, which
 * read saved drafts from EditInputPrefrences. The submit button runs either the apply path or the
 * update path, chosen by UserPrefrences.isUserTypeExpert(). A head image is picked through
 * UploadDialog and returns through onActivityResult, which leaves the bitmap in mImageBitmap and a
 * cache file that the submit tasks upload.
 */
package com.renrerix.marriagescoring.ui.activity.consult;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.lib.tool.IDCard;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.lib.tool.StringUtil;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response5._ExpertUser;
import com.renrerix.marriagescoring.manager.http.response5._ExpertUserDataSource;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.EditInputPrefrences;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.dialog.TipsDialog;
import com.renrerix.marriagescoring.ui.dialog.UploadDialog;

import java.io.File;

/** 
 * 类功能描述：专家申请、专家资料更新
 */
public class ActivityExpertNew extends BaseActivity implements View.OnClickListener{
	/**
	 * Besides naming the class, this is the key that onDestroy passes to BitmapUtil.removeTopBlur.
	 */
	public static final String TAG = ActivityExpertNew.class.getSimpleName();
	/** 当前Activity */
	private ActivityExpertNew mContext;
	/** 名字 */
	private EditText expert_new_name;
	/** 昵称栏位标题 */
	private TextView expert_new_name_title;
	/** 身份证号 */
	private EditText expert_new_idcard;
	/** 工作单位 */
	private EditText expert_new_unit;
	/** 个人介绍 */
	private EditText expert_new_introduce;
	/** 邮箱 */
	private EditText expert_new_email;
	/** 电话 */
	private EditText expert_new_phone;
	/** 用户头像 */
	private ImageView expert_new_head_img;
	/** 上传头像 */
	private Button expert_new_head_upload;
	/** 提交按钮 */
	private Button expert_new_btn_submit;
	/** 审核状态消息 */
	private TextView expert_new_examineMessage;
	/** 提示信息 */
	private TextView expert_new_tips;
	/** 上传对话框 */
	private UploadDialog mUploadDialog;
	
	/** 头像bitmap */
	private Bitmap mImageBitmap;
	
	/**
	 * 启动
	 * 
	 * @param context
	 */
	public static void startActivity(Context context) {
		Intent intent = new Intent(context, ActivityExpertNew.class);
		// Adding a new-task flag lets callers start this screen from a Context that is not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	@Override
	public void onActionbarRightClick() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_new);
		super.initActionbar();
		// The title is chosen from the stored user type before any server data arrives, and
		// initData may switch it to the update title later.
		mActionbar.setTitle(UserPrefrences.isUserTypeExpert() ? "更新资料" : "专家申请");
		mContext = this;
		setContainerBg();
		
		expert_new_name_title = (TextView)findViewById(R.id.expert_new_name_title);
		expert_new_name = (EditText)findViewById(R.id.expert_new_name);
		expert_new_idcard = (EditText)findViewById(R.id.expert_new_idcard);
		expert_new_unit = (EditText)findViewById(R.id.expert_new_unit);
		expert_new_introduce = (EditText)findViewById(R.id.expert_new_introduce);
		expert_new_email = (EditText)findViewById(R.id.expert_new_email);
		expert_new_phone = (EditText)findViewById(R.id.expert_new_phone);
		expert_new_head_img = (ImageView)findViewById(R.id.expert_new_head_img);
		expert_new_head_upload = (Button)findViewById(R.id.expert_new_head_upload);
		expert_new_examineMessage = (TextView)findViewById(R.id.expert_new_examineMessage);
		
		expert_new_head_upload.setOnClickListener(this);
		expert_new_btn_submit = (Button)findViewById(R.id.expert_new_btn_submit);
		expert_new_btn_submit.setOnClickListener(this);
		expert_new_tips = (TextView)findViewById(R.id.expert_new_tips);
		
		// The fetch is asynchronous, so the input fields stay empty until postInUiThread calls one
		// of the initData overloads.
		getExpertUser();
	}
	
	@Override
	protected void onDestroy() {
		// All six text fields are stored as drafts before super.onDestroy, so initData can prefill
		// them on the next visit. This also runs after a successful submit.
		EditInputPrefrences.expertNewSave(expert_new_name.getText().toString(), expert_new_idcard.getText().toString(),
				expert_new_unit.getText().toString(), expert_new_introduce.getText().toString(), expert_new_phone.getText().toString(), expert_new_email.getText().toString());
		super.onDestroy();
		// Clears blur state registered under this screen's TAG once the activity is torn down.
		BitmapUtil.removeTopBlur(TAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.expert_new_btn_submit:
			// The path depends on the stored user type. initData sets that type to "user_2" when
			// the server reports an approved expert, so after the fetch such a user is sent down
			// the update path.
			if(UserPrefrences.isUserTypeExpert())
			{
				if (checkValuesUpdate()) {
					updateExpertUser();
				}
			} else {
				if(checkValues()){
					saveExpertUser();
				}
			}
			break;
			
		case R.id.expert_new_head_upload:
			// The dialog is created once, on the first click, so its file name keeps the timestamp
			// of that click for the rest of this screen. onActivityResult and both submit tasks
			// use this same instance.
			if (mUploadDialog == null)
				mUploadDialog = new UploadDialog(this, "expert_new_head_" + System.currentTimeMillis() + ".jpg");
			mUploadDialog.show();
			break;
		}
	}
	
	/**
	 * 初始化
	 */
	private void initData() {
		// This is the fallback when the fetch fails. Only drafts are restored, with empty
		// defaults, and the review state and head image are left untouched.
		expert_new_name.setText(EditInputPrefrences.getExpertNewName(""));
		expert_new_idcard.setText(EditInputPrefrences.getExpertNewIdcard(""));
		expert_new_unit.setText(EditInputPrefrences.getExpertNewUnit(""));
		expert_new_introduce.setText(EditInputPrefrences.getExpertNewIntroduce(""));
		expert_new_phone.setText(EditInputPrefrences.getExpertNewPhone(""));
		expert_new_email.setText(EditInputPrefrences.getExpertNewEmail(""));
	}
	private void initData(_ExpertUserDataSource user) {
		// Server values are passed as the defaults to the draft getters, so the shown text comes
		// from what EditInputPrefrences returns for each one.
		expert_new_name.setText(EditInputPrefrences.getExpertNewName(user.nickName));
		expert_new_idcard.setText(EditInputPrefrences.getExpertNewIdcard(user.idCardNum));
		expert_new_unit.setText(EditInputPrefrences.getExpertNewUnit(user.officeUnit));
		expert_new_introduce.setText(EditInputPrefrences.getExpertNewIntroduce(user.selfIntroduce));
		expert_new_phone.setText(EditInputPrefrences.getExpertNewPhone(user.telPhone));
		expert_new_email.setText(EditInputPrefrences.getExpertNewEmail(user.mail));
		
		// The head image becomes VISIBLE only when the server supplies a URL. A GONE head image is
		// what checkValues treats as no photo chosen.
		if(!TextUtils.isEmpty(user.expertHeadImg))
		{
			expert_new_head_img.setVisibility(View.VISIBLE);
			ImageLoader.setImageViewBitmap(user.expertHeadImg, expert_new_head_img, R.drawable.icon_default_head, true);
		}
		// For a passed expert, the name is locked and the ID card, phone and email rows are
		// hidden. The stored type is set to "user_2" so onClick takes the update path. examine
		// then picks the button text and message: 0 means pending, 1 approved, and 2 rejected with
		// the server's message. Any other value leaves the layout defaults.
		if (user.isPassed == 1) // 当前用户是专家，身份证、电话、邮箱栏位隐藏，标题变为更新资料
		{
			expert_new_name_title.setText("昵称");
			expert_new_name.setText(user.nickName);
			expert_new_name.setTextColor(getResources().getColor(R.color.white));
			expert_new_name.setBackgroundColor(getResources().getColor(R.color.trans));
			expert_new_name.setEnabled(false);
			findViewById(R.id.expert_new_idcard_layout).setVisibility(View.GONE);
			findViewById(R.id.expert_new_phone_layout).setVisibility(View.GONE);
			findViewById(R.id.expert_new_email_layout).setVisibility(View.GONE);
			UserPrefrences.setUserTypeCode("user_2");
			mActionbar.setTitle("更新资料");
			
			if (user.examine == 0) // 审核中，按钮字样改为重新提交
			{
				expert_new_btn_submit.setText("重新提交");
				expert_new_examineMessage.setVisibility(View.VISIBLE);
				expert_new_examineMessage.setText("您的资料正在审核中...");
				expert_new_tips.setVisibility(View.VISIBLE);
			} else if (user.examine == 1) // 审核通过，按钮字样改为提交更新
			{
				expert_new_btn_submit.setText("提交更新");
				expert_new_examineMessage.setVisibility(View.INVISIBLE);
				expert_new_tips.setVisibility(View.GONE);
			} else if (user.examine == 2) // 审核失败，按钮字样改为重新提交
			{
				expert_new_btn_submit.setText("重新提交");
				expert_new_examineMessage.setVisibility(View.VISIBLE);
				expert_new_examineMessage.setText(user.examineMessge);
				expert_new_tips.setVisibility(View.VISIBLE);
			}
			
		} 
		else // 专家申请
		{
			// If the user has not passed yet, examine 1 switches to the same locked layout and
			// stored type as above but keeps the button text. Values 0 and 2 show the pending text
			// or the rejection message.
			if (user.examine == 0) // 审核中，按钮字样改为重新提交
			{
				expert_new_btn_submit.setText("重新提交");
				expert_new_examineMessage.setVisibility(View.VISIBLE);
				expert_new_examineMessage.setText("您的申请正在审核中...");
				expert_new_tips.setVisibility(View.VISIBLE);
			} else if (user.examine == 1) // 审核通过，按专家资料更新显示
			{
				expert_new_name_title.setText("昵称");
				expert_new_name.setText(user.nickName);
				expert_new_name.setTextColor(getResources().getColor(R.color.white));
				expert_new_name.setBackgroundColor(getResources().getColor(R.color.trans));
				expert_new_name.setEnabled(false);
				findViewById(R.id.expert_new_idcard_layout).setVisibility(View.GONE);
				findViewById(R.id.expert_new_phone_layout).setVisibility(View.GONE);
				findViewById(R.id.expert_new_email_layout).setVisibility(View.GONE);
				expert_new_tips.setVisibility(View.GONE);
				expert_new_examineMessage.setVisibility(View.INVISIBLE);
				UserPrefrences.setUserTypeCode("user_2");
				mActionbar.setTitle("更新资料");
			} else if (user.examine == 2) // 审核失败，按钮字样改为重新提交
			{
				expert_new_btn_submit.setText("重新提交");
				expert_new_examineMessage.setVisibility(View.VISIBLE);
				expert_new_examineMessage.setText(user.examineMessge);
				expert_new_tips.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	/**
	 * 检测数值(提交申请)
	 * @return
	 */
	private boolean checkValues() {
		
		// Old errors are cleared first, so after this run only the first failing field carries an
		// error.
		expert_new_name.setError(null);
		expert_new_idcard.setError(null);
		expert_new_unit.setError(null);
		expert_new_introduce.setError(null);
		expert_new_phone.setError(null);
		expert_new_email.setError(null);
		
		// Checks run in this fixed order and stop at the first failure. Each failing field gets a
		// red error and takes the focus.
		if(!checkValuesIsEmpty(expert_new_name)) return false;
		if(!checkValuesIsEmpty(expert_new_idcard)) return false;
		
		// A non-empty string from the validator means the number is invalid, and that text is
		// shown as a toast. The input is upper-cased before it is checked.
		String tip = IDCard.IDCardValidate(expert_new_idcard.getText().toString().toUpperCase());
		if(!TextUtils.isEmpty(tip))
		{
			Toast(tip);
			expert_new_idcard.setError(formatErr("身份证号码无效"));
			expert_new_idcard.requestFocus();
			return false;
		}
		if(!checkValuesIsEmpty(expert_new_unit)) return false;
		if(!checkValuesIsEmpty(expert_new_introduce)) return false;
		// A photo is required when applying. initData and onActivityResult codes 3 and 4 are what
		// make the head image VISIBLE.
		if(expert_new_head_img.getVisibility() == View.GONE){
			Common.shake(mContext, expert_new_head_upload);
			Toast("请选择照片");
			return false;
		}
		
		// The empty check comes before the format check, so a blank phone shows the empty-field
		// error rather than the invalid-number one. Email below follows the same order.
		if(!checkValuesIsEmpty(expert_new_phone)) return false;
		if(!StringUtil.isMobileNO(expert_new_phone.getText().toString())){
			expert_new_phone.setError(formatErr("无效的手机号码"));
			expert_new_phone.requestFocus();
			return false;
		}
		if(!checkValuesIsEmpty(expert_new_email)) return false;
		if(!StringUtil.isEmail(expert_new_email.getText().toString())){
			expert_new_email.setError(formatErr("无效的邮箱"));
			expert_new_email.requestFocus();
			return false;
		}
		return true;
	}
	/**
	 * 检测数值(提交更新申请)
	 * @return
	 */
	private boolean checkValuesUpdate() {
		
		// The update path checks only the two fields that updateExpertUser sends, and the photo is
		// optional.
		expert_new_unit.setError(null);
		expert_new_introduce.setError(null);
		
		if(!checkValuesIsEmpty(expert_new_unit)) return false;
		if(!checkValuesIsEmpty(expert_new_introduce)) return false;
		return true;
	}

	/** 检测是否为空值 */
	private boolean checkValuesIsEmpty(EditText v) {
		// Only a zero-length string fails, so text made only of spaces passes.
		if(TextUtils.isEmpty(v.getText().toString())) {
			v.setError(formatErr("不可为空"));
			v.requestFocus();
			return false;
		}
		return true;
	}
	
	private CharSequence formatErr(String err) {
		// The message is wrapped in a red font tag so the setError popup shows it in red.
		return Html.fromHtml("<font color='red'>" + err + "</font>");
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Codes follow the comments on each case: 1 is the camera, 2 the gallery, 3 a crop
		// returned as a Uri, and 4 a crop returned as a "data" extra. Each code reads
		// mUploadDialog, which onClick creates.
		switch (requestCode) {
			case 1: { // 拍照
				if (resultCode != RESULT_OK) {
					break;
				}
				// 调用相机
				Uri uri = Uri.fromFile(mUploadDialog.getCacheFile(this));
				mUploadDialog.startPhotoZoom(uri, uri.getPath());
			}
			break;
	
			case 2: { // 从相册选择
				// 选择照片
				if (data != null) {
					Uri uri = data.getData();
					try {
						String[] proj = { "_data" };
						// The gallery Uri is turned into a file path through the "_data" column,
						// and the crop writes to the cache file. Any exception falls back to
						// cropping the Uri directly at min(320, screen width). For example, a
						// 1080-pixel-wide screen gives 320 and a 240-pixel one gives 240.
						Cursor actualimagecursor = mContext.managedQuery(uri,proj, null, null, null);
						int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow("_data");
						actualimagecursor.moveToFirst();
						String img_path = actualimagecursor.getString(actual_image_column_index);
						mUploadDialog.startPhotoZoom(Uri.fromFile(new File(img_path)), mUploadDialog.getCacheFile(mContext).getAbsolutePath());
					} catch (Exception e) {
						mUploadDialog.startPhotoZoom(uri, Math.min(320, mContext.getResources().getDisplayMetrics().widthPixels));
					}
				}
			}
			break;
	
			case 3: { // 从返回的Uri读取图片
				if (data != null) {
					// This branch only displays the image. The upload later finds a file only if
					// the cache file exists.
					mImageBitmap = mUploadDialog.getBitmapFromUri(data.getData());
					if (mImageBitmap != null) {
						Bitmap round = UploadDialog.roundBitmap(mImageBitmap);
						expert_new_head_img.setImageBitmap(round);
						expert_new_head_img.setVisibility(View.VISIBLE);
					}
				}
			}
			break;
	
			case 4: { // 从返回的data读取图片并保存
				if (data != null) {
					// The bitmap is taken from the "data" extra and passed through resetBitmap. A
					// rounded copy is shown, while the unrounded bitmap is kept in mImageBitmap
					// and written to the cache file on a background thread for upload.
					mImageBitmap = (Bitmap) data.getParcelableExtra("data");
					mImageBitmap = mUploadDialog.resetBitmap(mImageBitmap);
					if (mImageBitmap != null) {
						Bitmap round = UploadDialog.roundBitmap(mImageBitmap);
						expert_new_head_img.setImageBitmap(round);
						expert_new_head_img.setVisibility(View.VISIBLE);
						mUploadDialog.saveBitmap2FileInThread(mContext, mImageBitmap);
					}
				}
			}
			break;
		}
	}
	
	/** 新建专家档案 */
	private void saveExpertUser() {
		new Work<BaseHttpResponse>() {
			@Override
			protected void preInUiThread() {
				showLoadingView("申请提交中，请稍候...");
			}

			@Override
			protected BaseHttpResponse loadDataInThread() {
				String filePath = null;
				// A file path is sent only when a bitmap was picked on this screen and the cache
				// file exists. Otherwise null is passed as the photo.
				if (mUploadDialog != null && mImageBitmap != null) {
					File file = mUploadDialog.getCacheFile(mContext);
					if (file.exists()) {
						filePath = file.getAbsolutePath();
					}
				}

				return HttpProccess.getExpertProccess().saveExpertUser(filePath, expert_new_name.getText().toString(),
						expert_new_idcard.getText().toString(), expert_new_unit.getText().toString(), expert_new_introduce.getText().toString(), 
						expert_new_phone.getText().toString(), expert_new_email.getText().toString());
			}

			@Override
			protected void postInUiThread(BaseHttpResponse res) {
				dismissLoadingView();
				// Success needs a non-null response whose isSuccessNew() is true. Anything else,
				// including a null returned by the request, shows the failure toast.
				if (res != null && res.isSuccessNew()) {
					TipsDialog dialog = new TipsDialog(mContext);
					dialog.setTitle("申请成功", R.drawable.ic_left_dialog_ok);
					dialog.setContent("您已成功提交申请，请耐心等待审核，我们将尽快与您联系",null);
					dialog.isShowBtnClose(false);
					dialog.setBtnString("", "确定");
					// The screen closes only when the callback's second value equals 1. The
					// dialog's first button label is empty and its close button is hidden.
					dialog.setCallBack(0, new ICallBack() {
						@Override
						public void onCallBack(Object... objs) {
							if ((Integer)objs[1] == 1) {
								finish();
							}
						}
					});
					dialog.show();
				} else {
					Toast("申请提交失败");
				}
			}
		}.run();
	}
	
	/** 更新专家档案 */
	private void updateExpertUser() {
		new Work<BaseHttpResponse>() {
			@Override
			protected void preInUiThread() {
				showLoadingView("提交中，请稍候...");
			}

			@Override
			protected BaseHttpResponse loadDataInThread() {
				String filePath = null;
				if (mUploadDialog != null && mImageBitmap != null) {
					File file = mUploadDialog.getCacheFile(mContext);
					if (file.exists()) {
						filePath = file.getAbsolutePath();
					}
				}

				// Only the photo path, work unit and self introduction are sent. The fields hidden
				// for a passed expert are not included.
				return HttpProccess.getExpertProccess().updateExpertUser(filePath,expert_new_unit.getText().toString(), 
						expert_new_introduce.getText().toString());
			}
			
			@Override
			protected void postInUiThread(BaseHttpResponse res) {
				dismissLoadingView();
				if (res != null && res.isSuccessNew()) {
					Toast("提交成功");
					// After a successful update, the pending state is shown locally with the same
					// button text and tips as a server-reported pending review, without fetching
					// again.
					expert_new_btn_submit.setText("重新提交");
					expert_new_examineMessage.setVisibility(View.VISIBLE);
					expert_new_tips.setVisibility(View.VISIBLE);
					expert_new_examineMessage.setText("已收到您的资料，正在审核中...");
				} else {
					Toast("提交失败");
				}
			}
		}.run();
	}
	
	/**
	 * 取得专家用户资料
	 */
	public void getExpertUser() {
		new Work<_ExpertUser>() {
			@Override
			protected void preInUiThread() {
				
			}

			@Override
			protected _ExpertUser loadDataInThread() {
				return HttpProccess.getExpertProccess().getExpertUser();
			}

			@Override
			protected void postInUiThread(_ExpertUser res) {
				// The form uses server data only when the response is non-null, successful and has
				// a datasource. Otherwise only drafts are restored.
				if (res != null && res.isSuccessNew() && res.datasource != null) {
					initData(res.datasource);
				} else {
					initData();
				}
			}
		}.run();
	}
}

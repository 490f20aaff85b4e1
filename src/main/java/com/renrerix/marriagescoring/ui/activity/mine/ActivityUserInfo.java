/*
 * Displays the logged-in user's profile rows and sends each tap to an editor, a dialog or another
 * screen. Every displayed value comes from UserPrefrences through fillView. fillView runs once in
 * onCreate and again on each UserInfoViewModel notification, so an editor only has to update the
 * preferences and notify. The activity registers with the view model in onCreate and unregisters
 * in onDestroy. Changing the avatar goes camera or gallery, then system crop, through
 * onActivityResult. The birthday change and the level page make their network call on a Work task
 * and act on the UI thread.
 */
package com.renrerix.marriagescoring.ui.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.controller.UserInfoViewModel;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._CoinTotal;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.interfaces.IUserInfo;
import com.renrerix.marriagescoring.manager.interfaces.IUserInfoChangeListener;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivityModifyPassword1;
import com.renrerix.marriagescoring.ui.activity.ActivityRolePick;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.dialog.TimePickDialog;
import com.renrerix.marriagescoring.ui.dialog.UploadDialog;

import java.util.Calendar;

/**
 * 个人资料: the avatar, nickname, sex, birthday, e-mail, bound phone and level of the logged-in
 * user. Each row opens its editor; the screen is refilled from UserPrefrences whenever
 * UserInfoViewModel reports a change.
 */
public class ActivityUserInfo extends BaseActivity implements View.OnClickListener, IUserInfoChangeListener {

	private ImageView mHeadView;
	private TextView mNameView, mAgeView, mEmailView, mPhoneView, mLevelView;
	/**
	 * Holds the avatar cache file and the request codes that onActivityResult switches on.
	 */
	private UploadDialog mUploadDialog;

	/**
	 * onCreate makes this activity the click listener of every id here, and onClick switches on
	 * the same ids. A new row needs an entry in both places.
	 */
	private int[] ROWS = { R.id.userinfo_rl_head, R.id.userinfo_rl_name, R.id.userinfo_rl_age, R.id.userinfo_rl_email,
			R.id.userinfo_rl_phone, R.id.userinfo_rl_password, R.id.userinfo_rl_role, R.id.userinfo_rl_level,
			R.id.userinfo_rl_levelup };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo);
		initActionbar();
		mActionbar.setTitle("个人资料");
		mHeadView = (ImageView) findViewById(R.id.userinfo_iv_head);
		mNameView = (TextView) findViewById(R.id.userinfo_tv_name);
		mAgeView = (TextView) findViewById(R.id.userinfo_tv_age);
		mEmailView = (TextView) findViewById(R.id.userinfo_tv_email);
		mPhoneView = (TextView) findViewById(R.id.userinfo_tv_phone);
		mLevelView = (TextView) findViewById(R.id.userinfo_tv_level);
		((TextView) findViewById(R.id.userinfo_tv_sex)).setText(RoleType.isGirl() ? "女" : "男");
		for (int id : ROWS) {
			findViewById(id).setOnClickListener(this);
		}
		mUploadDialog = new UploadDialog(this, UploadDialog.FILE_NAME);
		fillView();
		// Registered after the first fillView, so every later change notification refills the
		// rows.
		UserInfoViewModel.getInstance().registerAccountStateChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the view-model singleton would keep the destroyed activity and keep
		// calling fillView on it.
		UserInfoViewModel.getInstance().unRegisterAccountStateChangeListener(this);
	}

	private void fillView() {
		ImageLoader.setImageViewBitmap(UserPrefrences.getUserHeadImage(), mHeadView, R.drawable.icon_default_head, true);
		mNameView.setText(UserPrefrences.getUserName());
		// The stored birthday string is shown as it is; no age is computed here.
		mAgeView.setText(UserPrefrences.getUserAge());
		mEmailView.setText(UserPrefrences.getUserEmail());
		mPhoneView.setText(UserPrefrences.getBindPhone());
		mLevelView.setText(UserPrefrences.getUserStarToString());
	}

	@Override
	public void onUserInfoChanged(int type, Object... params) {
		// type and params are ignored; any change reloads every row from UserPrefrences.
		fillView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userinfo_rl_head:
			mUploadDialog.show();
			break;
		case R.id.userinfo_rl_name:
			ActivityEditUserInfo.edit(this, IUserInfo.NAME);
			break;
		case R.id.userinfo_rl_age:
			// The dialog opens on the stored birthday. It returns the picked Calendar as
			// params[0], which DateUtil.formatCalendar turns into the string sent to the server.
			new TimePickDialog(this, new ICallBack() {
				@Override
				public void onCallBack(Object... params) {
					updateAge(DateUtil.formatCalendar((Calendar) params[0]));
				}
			}, UserPrefrences.getUserAge()).show();
			break;
		case R.id.userinfo_rl_email:
			ActivityEditUserInfo.edit(this, IUserInfo.EMAIL);
			break;
		case R.id.userinfo_rl_phone:
			ActivityModifyPassword1.bindPhone(this);
			break;
		case R.id.userinfo_rl_password:
			ActivityEditPassword.edit(this);
			break;
		case R.id.userinfo_rl_role:
			ActivityRolePick.rePickRole(this);
			break;
		case R.id.userinfo_rl_level:
			showLevelRule();
			break;
		case R.id.userinfo_rl_levelup:
			startActivity(new Intent(this, ActivityLevelUp.class));
			break;
		}
	}

	private void updateAge(final String birthday) {
		new Work<Object>() {
			@Override
			protected Object loadInThread() {
				return HttpProccess.getUserHttpProccess().updateAge(birthday);
			}

			@Override
			protected void postInUiThread(Object res) {
				super.postInUiThread(res);
				// Any result that is not a successful BaseHttpResponse, null included, counts as a
				// failure. The local birthday changes only after the server accepts it.
				if (res instanceof BaseHttpResponse && ((BaseHttpResponse) res).isSuccess()) {
					UserPrefrences.setUserAge(birthday);
					// This notification also reaches this activity's own listener, which refills
					// the rows.
					UserInfoViewModel.getInstance().onUserInfoChanged(IUserInfo.AGE, birthday);
					Toast("生日修改成功");
				} else {
					Toast("修改失败");
				}
			}
		}.run();
	}

	/** The level rule page places the user's 美币积分 in its tables. */
	private void showLevelRule() {
		new Work<Object>() {
			@Override
			protected Object loadInThread() {
				return HttpProccess.getCoinHttpProccess().getIntegral();
			}

			@Override
			protected void postInUiThread(Object res) {
				super.postInUiThread(res);
				// coin stays 0 if res is null, is not a _CoinTotal, or totalIntegral does not
				// parse. For example "1200" gives 1200 and "abc" leaves 0. The rule page opens in
				// every case.
				int coin = 0;
				try {
					coin = Integer.parseInt(((_CoinTotal) res).totalIntegral);
				} catch (Exception e) {
				}
				ActivityLevelRule.showRule(mContext, coin);
			}
		}.run();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// The crop size is 320 px, or the screen width if that is narrower. A 1080 px screen gives
		// 320; a 240 px screen gives 240.
		int size = Math.min(320, getResources().getDisplayMetrics().widthPixels);
		switch (requestCode) {
		case UploadDialog.PHOTO_REQUEST_TAKEPHOTO:
			// 拍照存在缓存文件里
			mUploadDialog.startPhotoZoom(Uri.fromFile(mUploadDialog.getCacheFile(this)), size);
			break;
		case UploadDialog.PHOTO_REQUEST_GALLERY:
			if (data != null) {
				mUploadDialog.startPhotoZoom(data.getData(), size);
			}
			break;
		case UploadDialog.CROP_SYSTEM:
			// The system crop returns its bitmap in the "data" extra. The bitmap from resetBitmap
			// is what gets uploaded.
			if (data != null && data.getParcelableExtra("data") != null) {
				uploadHead(mUploadDialog.resetBitmap((Bitmap) data.getParcelableExtra("data")));
			}
			break;
		}
	}

	/**
	 * Shows the cropped avatar at once, saves it into the cache file and uploads that; on success
	 * the profile is fetched again, which stores the new head image and tells every listener.
	 */
	private void uploadHead(final Bitmap bitmap) {
		// The avatar is shown before the upload so the change is visible at once. If the upload
		// fails, fillView puts back the stored image.
		mHeadView.setImageBitmap(UploadDialog.roundBitmap(bitmap));
		new Work<Object>() {
			@Override
			protected Object loadInThread() {
				// The bitmap must be saved before the upload, because the upload reads this same
				// cache file. Both steps run off the UI thread.
				mUploadDialog.saveBitmap2File(mContext, bitmap);
				return HttpProccess.getUserHttpProccess().updatePhoto(mUploadDialog.getCacheFile(mContext).getAbsolutePath());
			}

			@Override
			protected void postInUiThread(Object res) {
				super.postInUiThread(res);
				if (res instanceof BaseHttpResponse && ((BaseHttpResponse) res).isSuccess()) {
					Toast("头像修改成功");
					UserInfoViewModel.getInstance().getUserInfoInThread(null);
				} else {
					Toast("头像上传失败");
					fillView();
				}
			}
		}.run();
	}

	@Override
	public void onActionbarRightClick() {
	}
}

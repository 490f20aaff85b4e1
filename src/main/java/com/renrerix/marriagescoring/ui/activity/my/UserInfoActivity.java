/*
 * Profile screen that shows the user's avatar, name, role status, age, region, hometown and
 * signature from SessionManager, with rows that open editors, date pickers and the avatar picker.
 * An avatar change goes through the camera or gallery, then a square crop, and returns via
 * onActivityResult, which shows a scaled copy and saves the bitmap through PhotoPicker2. Edits
 * made elsewhere come back through onValueChanged, keyed by a type number. The screen registers
 * with AccountManager and EventHub in onCreate, asks AccountManager to refresh, and unregisters
 * both in onDestroy.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.renrerix.marriagescoring.manager.controller.RoleType;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.callback.BackPressCallback;
import com.renrerix.marriagescoring.manager.core.AccountManager;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.FindPassword1Activity;
import com.renrerix.marriagescoring.ui.activity.guid.RolePickActivity;
import com.renrerix.marriagescoring.ui.activity.social.MyLevelActivity;
import com.renrerix.marriagescoring.ui.dialog.PhotoPicker2;
import com.renrerix.marriagescoring.ui.dialog.TimePickDialog;

import java.util.Calendar;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener, ActivityCallback, BackPressCallback {
	TextView birthdayText;
	private TextView regionText;
	private TextView hometownText;
	private TextView signatureText;
	private TextView statusText;
	private TextView heightText;
	TextView ageText;
	private ImageView genderIcon;
	/**
	 * Type 0 sets the name, type 4 the region and type 5 the signature from the first argument.
	 * Type 6 opens the height picker, and any other type is ignored.
	 */
	@Override
	public void onValueChanged(int type, Object... args) {
		switch (type) {
		case 0:
			nameText.setText(args[0].toString());
			break ;
		case 4:
			regionText.setText(args[0].toString());
			break ;
		case 5:
			signatureText.setText(args[0].toString());
			break ;
		case 6:
			HeightPicker picker = new HeightPicker(this, this);
			picker.open();
			break ;
		}
	}
	@Override
	public void onRefresh() {
	}
	@Override
	public void onReset() {
	}
	@Override
	public void onFinishRequested() {
		finish();
	}
	/**
	 * Asks the system crop activity for a 1:1 crop of size by size pixels, with the bitmap
	 * returned in the result's "data" extra; case 3 of onActivityResult reads that extra.
	 */
	private void startCrop(Uri uri, int size) {
		Intent inte = new Intent("com.android.camera.action.CROP");
		inte.setDataAndType(uri, "image/*");
		inte.putExtra("crop", "true");
		inte.putExtra("aspectX", 1);
		inte.putExtra("aspectY", 1);
		inte.putExtra("outputX", size);
		inte.putExtra("outputY", size);
		inte.putExtra("return-data", true);
		startActivityForResult(inte, 3);
	}
	PhotoPicker2 avatarDialog;
	/**
	 * -1 means the avatar view has not been measured yet; getAvatarSize caches the first measured
	 * value here.
	 */
	int avatarSize = -1;
	
	/**
	 * Keeps the layout's default text when the stored value is null.
	 */
	private static void setTextIfNotNull(TextView view, String value) {
		if (value != null) {
			view.setText(value);
		}
	}
	void showBirthdayPicker(Calendar calendar) {
		new BirthdayPickerDialog(this, this, calendar).open();
	}
	void showMarriageDatePicker(Calendar calendar) {
		new MarriageDatePickerDialog(this, this, calendar).open();
	}
	private int getAvatarSize() {
		if (avatarSize == -1) {
			// measure(0, 0) passes unspecified specs, so the height is the view's own desired size
			// even before layout has run.
			avatarView.measure(0, 0);
			avatarSize = avatarView.getMeasuredHeight();
		}
		// fall back to 80dp when the view could not be measured
		if (avatarSize <= 0) {
			// For example, at density 3.0 this gives 240px.
			avatarSize = (int)(80 * getResources().getDisplayMetrics().density);
		}
		return avatarSize;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1 camera photo written to the picker's file, 2 gallery pick, 3 crop
		// result. A cancelled camera shot starts no crop.
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// The crop source is the picker's photo file, so the same PhotoPicker2 instance
				// must be used for the shot and for the crop.
				startCrop(Uri.fromFile(avatarDialog.createPhotoFile(getApplicationContext())), getAvatarSize());
			}
			break ;
		case 2:
			// A null intent means nothing was picked; otherwise the picked URI goes to the crop.
			if (data != null) {
				startCrop(data.getData(), getAvatarSize());
			}
			break ;
		case 3:
			if (data != null) {
				// normalize may return null, and then nothing is shown or saved; the view gets a
				// scaled copy, while the normalized bitmap itself is saved.
				avatarBitmap = data.getParcelableExtra("data");
				avatarBitmap = avatarDialog.normalize(avatarBitmap);
				if (avatarBitmap != null) {
					Bitmap newBitmap = PhotoPicker2.scale(avatarBitmap);
					avatarView.setImageBitmap(newBitmap);
					avatarDialog.save(getApplicationContext(), avatarBitmap);
				}
			}
			break ;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.info_main_layout_portrait:
			// The picker is created once in onCreate and reused by onActivityResult to find the
			// photo file and to save the result.
			avatarDialog.show();
			break ;
		case R.id.info_main_layout_name:
			EditUserInfoActivity.launch(this);
			break ;
		case R.id.info_main_layout_birth:
		{
			TimePickDialog inputDialog = new TimePickDialog(this, new BirthdayListener(this), SessionManager.getBirthday());
			inputDialog.show();
			break ;
		}
		case R.id.info_main_layout_marriage:
			// The marriage date can be picked only when RoleType.isMarrage is false; onCreate
			// hides this row in the other case.
			if (!RoleType.isMarrage()) {
				TimePickDialog inputDialog = new TimePickDialog(this, new MarriageDateListener(this), SessionManager.getMarriageDate());
				inputDialog.show();
			}
			break ;
		case R.id.info_main_layout_region:
			EditEreaActivity.launch(this);
			break ;
		case R.id.info_main_layout_pwd:
			EditPasswordActivity.launch(this);
			break ;
		case R.id.info_main_layout_forget_pwd:
			FindPassword1Activity.startForBinding(this);
			break;
		case R.id.info_change_role:
			RolePickActivity.launch(this);
			break ;
		case R.id.info_main_layout_level:
			i = new Intent(this, MyLevelActivity.class);
			startActivity(i);
			break ;
		default:
			// Any other clicked id is shown as a raw number in a toast.
			showToast("" + v.getId());
			break ;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the two registrations at the end of onCreate.
		AccountManager.getInstance().unregister(this);
		EventHub.getInstance().unregister(this);
	}
	private ImageView avatarView;
	private TextView nameText;
	private TextView genderText;
	Bitmap avatarBitmap;
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_am);
		initActionbar();
		
		mActionbar.setTitle(R.string.info_title);
		
		heightText = (TextView)findViewById(R.id.info_main_text_height);
		Drawable drawable = (RoleType.isGirl() 
				? getResources().getDrawable(R.drawable.icon_female) : getResources().getDrawable(R.drawable.icon_male));
        // setCompoundDrawables draws nothing without bounds, so the role icon is given its minimum
        // size and placed to the right of the height text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        heightText.setCompoundDrawables(null, null, drawable, null);
        heightText.setTextColor(getResources().getColorStateList(RoleType.isGirl() ? R.color.female_text : R.color.male_text));
        
		int role = SessionManager.getRole();
		genderIcon = (ImageView)findViewById(R.id.info_main_gender_icon);
		// Roles 2 and 3 count as married for both this icon and the status text; every other role
		// value shows dating.
		genderIcon.setImageResource((role == 2 || role == 3) ? R.drawable.icon_married : R.drawable.icon_dating);
		
		if (RoleType.isMarrage()) {
			findViewById(R.id.info_main_layout_marriage).setVisibility(View.GONE);
			findViewById(R.id.marriage_day_container).setVisibility(View.GONE);
		}
		
		checkMyBackgroundById(R.id.info_main_layout_portrait);
		checkMyBackgroundById(R.id.info_main_layout_name);
		checkMyBackgroundById(R.id.info_main_layout_birth);
		checkMyBackgroundById(R.id.info_main_layout_marriage);
		checkMyBackgroundById(R.id.info_main_layout_region);
		checkMyBackgroundById(R.id.info_main_layout_pwd);
		checkMyBackgroundById(R.id.info_main_layout_forget_pwd);
		checkMyBackgroundById(R.id.info_change_role);
		checkMyBackgroundById(R.id.info_main_layout_level);
		
		avatarView = (ImageView) findViewById(R.id.info_main_portrait);
		findViewById(R.id.info_main_layout_portrait).setOnClickListener(this);
		findViewById(R.id.info_main_layout_name).setOnClickListener(this);
		findViewById(R.id.info_main_layout_birth).setOnClickListener(this);
		findViewById(R.id.info_main_layout_marriage).setOnClickListener(this);
		findViewById(R.id.info_main_layout_region).setOnClickListener(this);
		findViewById(R.id.info_main_layout_pwd).setOnClickListener(this);
		findViewById(R.id.info_main_layout_forget_pwd).setOnClickListener(this);
		findViewById(R.id.info_change_role).setOnClickListener(this);
		findViewById(R.id.info_main_layout_level).setOnClickListener(this);
		statusText = (TextView) findViewById(R.id.info_main_text_status);
		nameText = (TextView) findViewById(R.id.info_main_text_name);
		genderText = (TextView) findViewById(R.id.info_main_text_gender);
		ageText = (TextView) findViewById(R.id.info_main_text_age);
		birthdayText = (TextView) findViewById(R.id.info_main_text_birthday);
		regionText = (TextView) findViewById(R.id.info_main_text_region);
		hometownText = (TextView) findViewById(R.id.info_main_text_hometown);
		signatureText = (TextView) findViewById(R.id.info_main_text_signature);
		avatarDialog = new PhotoPicker2(this);
		
		// Loads the avatar from its URL, with a role-based blank portrait as the placeholder.
		ImageLoader.setImageViewBitmap(SessionManager.getAvatarUrl(), avatarView, 
				RoleType.isGirl() ? R.drawable.female_portrait_blank : R.drawable.male_portrait_blank, true);

		setTextIfNotNull(nameText, SessionManager.getNickname());
		setTextIfNotNull(regionText, SessionManager.getRegion());
		String birthday = SessionManager.getBirthday();
		// Age is shown only when a birthday is stored; it is the count of years from that date to
		// today as computed by DateUtil, with the 岁 suffix.
		if (!TextUtils.isEmpty(birthday)) {
			Calendar birthdayDate = DateUtil.formatString(birthday);
			Calendar today = Calendar.getInstance();
			int age = DateUtil.get2CalendarYearsBetween(birthdayDate, today);
			ageText.setText("" + age + "岁");
		}
		statusText.setText((role == 2 || role == 3) ? "结婚" : "恋爱");

		String marriageDate = SessionManager.getMarriageDate();
		if (!TextUtils.isEmpty(marriageDate)) {
			Calendar dateValue = DateUtil.formatString(marriageDate);
			birthdayText.setText(DateUtil.formatCalendar(dateValue));
		}
		genderText.setText(RoleType.isGirl() ? "女" : "男");
        setTextIfNotNull(hometownText, SessionManager.getHometown());
        setTextIfNotNull(signatureText, SessionManager.getSignature());

        AccountManager.getInstance().register(this);
        EventHub.getInstance().register(this);
        
        // The refresh is requested after registering, so its result can reach this activity's
        // callbacks.
        AccountManager.getInstance().refresh();
	}
}

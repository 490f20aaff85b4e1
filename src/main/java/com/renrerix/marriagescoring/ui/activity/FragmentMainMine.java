/*
 * Shows the account tab as a list that carries a header, six action rows and a blank footer. The
 * header holds the user's name, an age and level tag, the avatar and a sex icon. The rows open
 * wallet, messages, push settings, cache clearing, password and about. Header content is read from
 * UserPrefrences and refreshed through callbacks from three view-model singletons, which are
 * registered in onCreateView and released in onDestroyView. Cache clearing deletes the upload
 * cache directory on a worker thread, then posts to a Handler for the toast. An avatar change can
 * also blur the new image into ActivityMain's container background.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.lib.tool.ToastUtil;
import com.renrerix.marriagescoring.manager.controller.AccountViewModel;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.controller.TipViewModel;
import com.renrerix.marriagescoring.manager.controller.UserInfoViewModel;
import com.renrerix.marriagescoring.manager.interfaces.IAccountStateChangeListener;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.interfaces.IUserInfoChangeListener;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityAbout;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityMineMessage;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityMineWallet;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityNotifySet;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityPassword;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityPasswordSet;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityUserInfo;
import com.renrerix.marriagescoring.ui.adapter.AdapterMine;
import com.renrerix.marriagescoring.ui.dialog.UploadDialog;
import com.renrerix.marriagescoring.ui.view.FullListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.Calendar;

public class FragmentMainMine extends BaseMainFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		IUserInfoChangeListener, IAccountStateChangeListener {

	public static final String TAG = FragmentMainMine.class.getSimpleName();

	private View headView;

	private FullListView mListView;
	private AdapterMine mAdapter;

	private TextView mHeadName;
	private TextView mHeadTag;
	private ImageView mHeadImage;
	private ImageView mHeadSex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_main_mine, null);
		super.init(v);
		// Registrations here are paired with the unregister calls in onDestroyView, as this runs
		// again each time the tab comes back.
		TipViewModel.getInstance().registerUnreadChangeListener(this);
		UserInfoViewModel.getInstance().registerAccountStateChangeListener(this);
		AccountViewModel.getInstance().registerAccountStateChangeListener(this);
		// The header is added through addHeaderView, so it takes list position 0 and adapter rows
		// start at position 1, which is why onItemClick counts from 1.
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.inc_head_mine, null);
		mHeadName = (TextView) headView.findViewById(R.id.mine_name);
		mHeadTag = (TextView) headView.findViewById(R.id.mine_tag);
		mHeadImage = (ImageView) headView.findViewById(R.id.mine_head);
		mHeadSex = (ImageView) headView.findViewById(R.id.mine_sex);
		mHeadImage.setOnClickListener(this);
		// Only header views are touched here, so this can run before the list and adapter exist.
		fillHeadView();
		mListView = (FullListView) v.findViewById(R.id.mine_listview);
		mListView.addHeaderView(headView);
		// 底部空Item 垫高
		View footerView = new View(getActivity());
		// A blank footer whose height is Common.getPixels(activity, 40) adds space below the last
		// row.
		footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, Common.getPixels(getActivity(), 40)));
		mListView.addFooterView(footerView);
		mListView.setFooterDividersEnabled(false);
		mAdapter = new AdapterMine(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		// Called directly so that, as on a login event, the header is filled and, for a logged-in
		// user, a level fetch starts; fillHeadView therefore runs twice during creation.
		onAccountLogin();
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Rebinds the rows on each resume; mAdapter is null until onCreateView has run.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Each unregister pairs with a register in onCreateView, so the singletons stop calling
		// back into a view that has been torn down.
		TipViewModel.getInstance().unregisterUnreadChangeListener(this);
		UserInfoViewModel.getInstance().unRegisterAccountStateChangeListener(this);
		AccountViewModel.getInstance().unRegisterAccountStateChangeListener(this);
	}

	/**
	 * When logged out, the tag is made INVISIBLE rather than GONE, so it still takes up its space
	 * in the header.
	 */
	private void fillHeadView() {
		if (UserPrefrences.isUserLogin()) {
			mHeadName.setText(UserPrefrences.getUserName());
			mHeadTag.setVisibility(View.VISIBLE);
			fillHeadViewTag();
			fillHeadViewHead(false);
			// The sex icon is skipped while detached, while name, tag and avatar are still set.
			if (getActivity() != null)
				mHeadSex.setImageResource(RoleType.isGirl() ? R.drawable.ic_mine_sex_gril : R.drawable.ic_mine_sex_boy);
		} else {
			mHeadName.setText("未登录");
			mHeadTag.setVisibility(View.INVISIBLE);
			mHeadImage.setImageResource(R.drawable.mine_unlogin_face);
		}
	}

	/**
	 * isSetBlur is true only for an avatar change (type 6 in onUserInfoChanged); the initial fill
	 * passes false.
	 */
	private void fillHeadViewHead(final boolean isSetBlur) {
		String userHeadUrl = UserPrefrences.getUserHeadImage();
		if (!TextUtils.isEmpty(userHeadUrl)) {
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(userHeadUrl, mHeadImage, MarryApplication.imageOptionsHead, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
					// A load that completes with no bitmap falls back to the default head, as an
					// empty URL does.
					if (bitmap == null) {
						mHeadImage.setImageResource(R.drawable.icon_default_head);
					} else {
						ImageLoader.setImageBitmap(mHeadImage, bitmap, R.drawable.icon_default_head, -1);
						// Blurring applies only while the fragment is attached to ActivityMain.
						if (isSetBlur && getActivity() instanceof ActivityMain) {
							// The avatar is set as the container background first, so blurView
							// renders the container with it. The blurred result then replaces that
							// background and is stored under ActivityMain.TAG.
							Common.setBackgroundDrawable(((ActivityMain) getActivity()).mContainer, new BitmapDrawable(getResources(), bitmap));
							Bitmap bmpBlurBg = BitmapUtil
									.blurView(getActivity(), ((ActivityMain) getActivity()).mContainer, 12, 40);
							Common.setBackgroundDrawable(((ActivityMain) getActivity()).mContainer,
									new BitmapDrawable(getResources(), bmpBlurBg));
							BitmapUtil.setBlurBitmap(ActivityMain.TAG, bmpBlurBg);
						}
					}
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}
			});
		} else {
			mHeadImage.setImageResource(R.drawable.icon_default_head);
		}
	}

	/**
	 * Builds "<age>岁 | <level>" text, where age is DateUtil.get2CalendarYearsBetween of the parsed
	 * birthday and now. For example, a result of 25 with level "X" gives "25岁 | X"; with no stored
	 * birthday, 18 is used.
	 */
	private void fillHeadViewTag() {
		String level = UserPrefrences.getUserStarToString();
		String age = UserPrefrences.getUserAge();
		if (!TextUtils.isEmpty(age)) {
			Calendar calendar = DateUtil.formatString(age);
			int intAge = DateUtil.get2CalendarYearsBetween(calendar, Calendar.getInstance());
			mHeadTag.setText(intAge + "岁 | " + level);
		} else {
			mHeadTag.setText("18岁 | " + level);
		}
	}

	/**
	 * Message code shared by cleanCache, which sends it, and handler, which turns it into the
	 * finish toast.
	 */
	private final int MSG_CLEARCACHE_SUCC = 21;
	/**
	 * This screen has no tabs, so tab switches and right action-bar clicks are ignored.
	 */
	@Override
	protected void onTabChecked(boolean isLeft) {

	}// 切换tab

	@Override
	public void onActionbarRightClick() {//点击actionBar右边

	}

	/**
	 * Bound to the looper of the thread that constructs the fragment, which is where the toast for
	 * the worker thread's message is shown.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_CLEARCACHE_SUCC) {// 清理完毕
				ToastUtil.showMessage("清理完毕");
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onAccountLogin() {
		if (getActivity() != null) {
			fillHeadView();
			if (UserPrefrences.isUserLogin()) {
				// The callback refreshes only the tag, which is where the fetched level appears.
				UserInfoViewModel.getInstance().getUserLevelInThread(new ICallBack() {
					@Override
					public void onCallBack(Object... params) {
						fillHeadViewTag();
					}
				});
			}
		}
	}

	@Override
	public void onAccountRegister() {
		fillHeadView();
	}

	@Override
	public void onAccountExit() {
	}

	@Override
	public void onUserInfoChanged(int type, Object... params) {
		if (getActivity() != null) {
			Log.v("info", TAG + "--用户信息改变-->type=" + type + ",params=" + params);
			// Type 0 sets the name from params[0], type 2 rebuilds the tag, and type 6 reloads the
			// avatar with blur; other types are ignored.
			switch (type) {
			case 0:// 昵称
				mHeadName.setText(params[0].toString());
				break;
			case 2:// 生日
				fillHeadViewTag();
				break;
			case 6:// 头像
				fillHeadViewHead(true);
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header, so the six rows map to positions 1 to 6, and clicks on the
		// header or footer fall through.
		switch (position) {
		case 1:// 我的钱包
			if (ActivityLogin.checkLogin(getActivity()))
				startActivity(new Intent(getActivity(), ActivityMineWallet.class));
			break;
		case 2:// 消息提醒
			if (ActivityLogin.checkLogin(getActivity()))
				startActivity(new Intent(getActivity(), ActivityMineMessage.class));
			break;
		case 3:// 推送设置
			startActivity(new Intent(getActivity(), ActivityNotifySet.class));
			break;
		case 4:// 清理缓存
			cleanCache();
			break;
		case 5:// 设置密码
			// With no stored password, the set-password screen opens directly. Otherwise, the flow
			// goes through ActivityPassword.doIntent with false and ActivityPasswordSet as the
			// target.
			if(TextUtils.isEmpty(UserPrefrences.getPassword())){
				startActivity(new Intent(getActivity(), ActivityPasswordSet.class));
			}else{
				ActivityPassword.doIntent(getActivity(),false, ActivityPasswordSet.class);
			}
			break;
		case 6:// 关于我们
			startActivity(new Intent(getActivity(), ActivityAbout.class));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_head:// 用户头像
			if (ActivityLogin.checkLogin(getActivity()))
				startActivity(new Intent(getActivity(), ActivityUserInfo.class));
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void cleanCache() {// 清理缓存
		ToastUtil.showMessage("正在清空缓存");
		// Deletion runs off the main thread, and the toast comes later through handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = new File(UploadDialog.getCacheFilePath(MarryApplication.sApplicationContext));
				clearCaches(file);
				// Sent only after clearCaches returns, so the finish toast follows the whole
				// recursive deletion.
				handler.sendEmptyMessage(MSG_CLEARCACHE_SUCC);
			}
		}).start();
	}

	/**
	 * Recursive and depth-first: children are deleted before their directory, because File.delete
	 * does not remove a directory that still holds entries. Delete results are not checked.
	 */
	public void clearCaches(File fileDir) {
		if (fileDir.isDirectory()) { // 判断是否是文件夹
			File[] files = fileDir.listFiles();
			for (File file : files) { // 遍历文件夹
				clearCaches(file);
			}
			fileDir.delete();
		} else { // 不是文件夹,直接删除
			if (fileDir.exists()) {
				fileDir.delete();
			}
		}
	}

	@Override
	public void onUnreadChange(Object... params) {
		// Unread changes only redraw the rows; the header is left as it is.
		if (getActivity() != null && mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}
}

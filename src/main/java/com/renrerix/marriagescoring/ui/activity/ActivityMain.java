/*
 * Hosts the app's four main fragments in one container and switches between them through a radial
 * menu of four sub-buttons around a rotating main button. Opening the menu shows a cover view,
 * animates the sub-buttons in and blurs a snapshot of the container on a worker thread. The
 * handler then puts that blur on the cover, and changeFragment reuses the same bitmap as the
 * container background. A fragment is created only the first time its position is chosen and is
 * found again later by its class-name tag. Account and unread listeners registered in onCreate
 * drive the badges and closing on logout, and are unregistered in onDestroy.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.animation.PathAnimations;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.manager.controller.AccountViewModel;
import com.renrerix.marriagescoring.manager.controller.TipViewModel;
import com.renrerix.marriagescoring.manager.interfaces.IAccountStateChangeListener;
import com.renrerix.marriagescoring.manager.interfaces.ITipChangeListener;
import com.renrerix.marriagescoring.manager.storage.UnreadPrefrences;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.service.BadgeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * @Description [主界面activity <br/>
 *               功能１：通过path菜单管理fragment的显示和切换<br/>
 *               功能２：fragment在首次切换到时才创建 <br/>
 *               功能３：另外对于menu的操作也 放在该activity中 <br/>
 *               ] 
 */

public class ActivityMain extends BaseActivity implements
		IAccountStateChangeListener,ITipChangeListener{
	public static final String TAG = ActivityMain.class.getSimpleName();
	/**
	 * Static flag set true in onResume and false in onDestroy, so it stays true while the activity
	 * is only paused.
	 */
	public static boolean isActive =false;
	
	public FrameLayout mContainer;

	private ImageView mMenuImageView;
	private View mMenuTag;//菜单按钮上的未读Tag
	private TextView mMenuSubTag2;
	private TextView mMenuSubTag3;
	private View mMenuSubTag1;
	private View mMenuSubTag4;
	
	/**
	 * Base animation length in milliseconds. Closing and the rotation use it as is, while opening
	 * uses 365*3/2 = 547 ms (integer division).
	 */
	private final int duration = 365;
	/**
	 * The four sub-menu buttons in the same order as mTabClasses, so a clicked button's index is
	 * also the fragment position passed to changeFragment.
	 */
	private View[] mMenuSub = new View[4];
	
	private ImageView mMenuImageCoverView;
	/**是否显示了菜单*/
	private boolean isMenuShowing;
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity Context. In onCreate only a tag
	 * equal to FragmentMainMet.TAG selects position 2, and any other tag selects 0.
	 */
	public static void showMain(Context context, String tag) {
		final Intent intent = new Intent();
		intent.setClass(context, ActivityMain.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("tag", tag);
		context.startActivity(intent);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		PathAnimations.initOffset(this);
		
		mMenuImageView = (ImageView)findViewById(R.id.path_main_btn);
		
		mMenuImageCoverView = (ImageView) findViewById(R.id.main_iv_menucover);
		// Tapping the cover outside the buttons closes the menu, the same as a second tap on the
		// main button.
		mMenuImageCoverView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeMenu();
			}
		});
		mMenuImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isMenuShowing){
					openMenu();
				}else{
					closeMenu();
				}
			}
		});
		mMenuTag = findViewById(R.id.path_main_tag);
		mMenuSubTag1 = findViewById(R.id.path_main_test_tag);
		mMenuSubTag2 = (TextView) findViewById(R.id.path_main_consult_tag);
		mMenuSubTag3 = (TextView) findViewById(R.id.path_main_met_tag);
		mMenuSubTag4 = findViewById(R.id.path_main_mine_tag);
		
		mMenuSub[0] = findViewById(R.id.path_main_test_layout);
		mMenuSub[1] = findViewById(R.id.path_main_consult_layout);
		mMenuSub[2] = findViewById(R.id.path_main_met_layout);
		mMenuSub[3] = findViewById(R.id.path_main_mine_layout);
		
		mMenuSub[0].setOnClickListener(OnClickSubMenu);
		mMenuSub[1].setOnClickListener(OnClickSubMenu);
		mMenuSub[2].setOnClickListener(OnClickSubMenu);
		mMenuSub[3].setOnClickListener(OnClickSubMenu);
		
		// Starts with the closed icon to match isMenuShowing being false.
		mMenuImageView.setImageResource(R.drawable.main_pathmenu_close);
		
		mContainer = (FrameLayout)findViewById(R.id.container);

		onAccountLogin();
		
		AccountViewModel.getInstance().registerAccountStateChangeListener(this);

		TipViewModel.getInstance().registerUnreadChangeListener(this);	
		// Called once directly so the badges show the stored counts before any change notification
		// arrives.
		onUnreadChange();
		
		// With no tag, or any tag other than FragmentMainMet.TAG, the first fragment (position 0)
		// is shown.
		if (getIntent().hasExtra("tag")) {
			String tag = getIntent().getStringExtra("tag");
			if (TextUtils.equals(tag, FragmentMainMet.TAG)) {
				changeFragment(2);
			}else{
				changeFragment(0);
			}
		}else {
			changeFragment(0);
		}
		
	}
	
	private void openMenu(){
		isMenuShowing = true;
		mMenuImageCoverView.setVisibility(View.VISIBLE);
		
		// The blur runs off the UI thread and is handed back through handler with MSG_BLUR_SUCC.
		// If blurView returns null, no message is sent and the cover keeps its previous image.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if(mContainer != null){
					bmpBlurBg = BitmapUtil.blurView(ActivityMain.this,mContainer);
				}
				if(bmpBlurBg!=null){
					handler.sendEmptyMessage(MSG_BLUR_SUCC);
				}
			}
		}).start();
		
		for (int i = 0; i < mMenuSub.length; i++) {
			PathAnimations.startAnimationsIn(mMenuSub[i], duration * 3/2);
		}
		// Rotates from 0 to -225 degrees; closeMenu and the sub-menu click rotate back from -225
		// to 0.
		mMenuImageView.startAnimation(PathAnimations.getRotateAnimation(0, -225, duration));
		mMenuImageView.setImageResource(R.drawable.main_pathmenu_open);
	}
	/**
	 * Only collapses the menu. The sub-menu listener repeats these steps itself and also switches
	 * fragments when its out animation ends.
	 */
	private void closeMenu(){
		isMenuShowing = false;
		mMenuImageCoverView.setVisibility(View.GONE);
		for (int i = 0; i < mMenuSub.length; i++) {
			 PathAnimations.startAnimationsOut(mMenuSub[i], duration);
		}
		mMenuImageView.startAnimation(PathAnimations.getRotateAnimation(-225, 0, duration));
		mMenuImageView.setImageResource(R.drawable.main_pathmenu_close);
	}
	/**
	 * Latest blurred bitmap, shared by the cover image, the container background and
	 * BitmapUtil.setBlurBitmap. It is written by the blur thread in openMenu and by setHeadImgBg,
	 * and recycled in onDestroy.
	 */
	private Bitmap bmpBlurBg;
	private final int MSG_BLUR_SUCC = 21;
	/**
	 * Created on the main thread, so handleMessage runs there and can set the cover image from the
	 * worker thread's result.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case MSG_BLUR_SUCC:
				mMenuImageCoverView.setImageBitmap(bmpBlurBg);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Shared by all four sub-buttons. It does not call closeMenu and flips isMenuShowing itself
	 * instead of setting it.
	 */
	private View.OnClickListener OnClickSubMenu = new View.OnClickListener() {
		
		@Override
		public void onClick(final View v) {
			mMenuImageCoverView.setVisibility(View.GONE);
			mMenuImageView.startAnimation(PathAnimations.getRotateAnimation(-225, 0, duration));
			mMenuImageView.setImageResource(R.drawable.main_pathmenu_close);
			isMenuShowing = !isMenuShowing;
			for (int i = 0; i < mMenuSub.length; i++) {
				final int pos = i;
				Animation anim = PathAnimations.getAnimationsOut(mMenuSub[i], duration);
				anim.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation arg0) {
					}
					
					@Override
					public void onAnimationRepeat(Animation arg0) {
					}
					
					@Override
					public void onAnimationEnd(Animation arg0) {

						// All four buttons animate out, but only the listener whose button is the
						// clicked view switches fragments, so changeFragment runs once, after the
						// animation. For example, tapping mMenuSub[2] shows FragmentMainMet.
						if (v == mMenuSub[pos]) {
							changeFragment(pos);
						}
						// Once the animation ends, each button is hidden and made non-clickable
						// and non-focusable, so collapsed buttons cannot take taps.
						mMenuSub[pos].setVisibility(View.GONE);
						mMenuSub[pos].setClickable(false);
						mMenuSub[pos].setFocusable(false);
					}
				});
				mMenuSub[i].startAnimation(anim);
			}
		}
	};
	/**
	 * Tags used to find existing fragments. Their order must match mTabClasses and the switch in
	 * changeFragment.
	 */
	private String[] mTabClassesTag = {
			FragmentMainTest.class.getSimpleName(), 
			FragmentMainConsult.class.getSimpleName(),
			FragmentMainMet.class.getSimpleName(),
			FragmentMainMine.class.getSimpleName() };
	private Class<?>[] mTabClasses = { FragmentMainTest.class,
			FragmentMainConsult.class,
			FragmentMainMet.class,
			FragmentMainMine.class };
	/**
	 * 管理fragment界面的切换，并设置容器背景
	 * @param position 0为{@link FragmentMainTest}; 1为{@link FragmentMainConsult}; 2为{@link FragmentMainMet}; 3为{@link FragmentMainMine}
	 */
	public void changeFragment(int position){
		// Does nothing while finishing, and drops out-of-range positions such as -1 or 4.
		if(isFinishing()) return;
		if(position<0 || position >= mTabClasses.length)  return ;
		Fragment f = getSupportFragmentManager().findFragmentByTag(mTabClassesTag[position]);
		// A fragment that is already visible is left as is, so the background and back stack do
		// not change.
		if(f!=null && f.isVisible()) {
		} else {
			if(f == null){
				switch (position) {
				case 0:
					f = new FragmentMainTest();
					break;
				case 1:
					f = new FragmentMainConsult();
					break;
				case 2:
					f = new FragmentMainMet();
					break;
				case 3:
					f = new FragmentMainMine();
					break;
				}
			}
			if(f!=null){			
				final FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
				// Only the last position, 3 (FragmentMainMine), takes its background from the
				// user's head image. The others use bmpBlurBg, which is still null when onCreate
				// shows the first fragment.
				if (position == mTabClasses.length-1) {
					//我的界面使用用户头像模糊后作为背景
					setHeadImgBg();
				} else {
					//其它界面使用已有的模糊截图作为背景
					Common.setBackgroundDrawable(mContainer, new BitmapDrawable(getResources(), bmpBlurBg));
					BitmapUtil.setBlurBitmap(TAG, bmpBlurBg);
				}
				// replace swaps the container's fragment under the tag, and addToBackStack records
				// each switch. commitAllowingStateLoss lets the commit go through even if it runs
				// from an animation callback after state has been saved.
				ft.replace(R.id.container, f, mTabClassesTag[position]);
				ft.addToBackStack(mTabClassesTag[position]);
				ft.commitAllowingStateLoss();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back never pops the fragment back stack; it either closes the menu or goes through the
		// double-press exit.
		showExitDialog();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isActive = true;
		TipViewModel.getInstance().resume();
		//清除角标
		BadgeUtil.clearBadgeCount(ActivityMain.this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TipViewModel.getInstance().pause();
	};
	
	@Override
	protected void onDestroy() {
		// Removes the listeners, then recycles and clears bmpBlurBg and drops the TAG entry given
		// to BitmapUtil.setBlurBitmap.
		super.onDestroy();
		isActive = false;
		//关闭心跳线程
		TipViewModel.getInstance().stopHeartThread();
		AccountViewModel.getInstance().unRegisterAccountStateChangeListener(this);		
		TipViewModel.getInstance().unregisterUnreadChangeListener(this);
		
		if (bmpBlurBg != null && !bmpBlurBg.isRecycled()) {
			bmpBlurBg.recycle();
			bmpBlurBg = null;
		}
		//去掉该activity的顶部blur
		BitmapUtil.removeTopBlur(TAG);
	}

	/**
	 * Double-press exit. With the menu closed, the first press shows a toast and sets this flag,
	 * and a second press within 1200 ms finishes the activity before the delayed reset clears the
	 * flag. With the menu open, back only closes it and leaves this flag unchanged.
	 */
	boolean isBackClicked=false;
	public void showExitDialog(){
		if(isMenuShowing){
			closeMenu();
		}else{
			if(isBackClicked){
				finish();
			}else{
				Toast.makeText(this, "再次点击退出美活", Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						isBackClicked =false;
					}
				}, 1200);
			}
			isBackClicked = true;
		}
	}

	@Override
	public void onAccountLogin() {
	}

	@Override
	public void onAccountRegister() {
		
	}

	@Override
	public void onAccountExit() {
		//账号退出时关闭主界面
		finish();
	}

	@Override
	public void onActionbarRightClick() {
	}
	
	/**
	 * 设置user head background图片
	 */
	private void setHeadImgBg() {
		String userHeadUrl = UserPrefrences.getUserHeadImage();
		// A URL ending in "NULL" is treated like an empty one and falls back to the current
		// bmpBlurBg.
		if(!TextUtils.isEmpty(userHeadUrl) && !userHeadUrl.endsWith("NULL")){
			ImageLoader.getInstance().loadImage(userHeadUrl, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					
				}
				
				@Override
				public void onLoadingComplete(String arg0, View arg1, Bitmap bitmap) {
					// The raw head image is set as the background first, so blurView blurs that
					// image. The result then replaces it. If bitmap is null, the previous
					// bmpBlurBg is used.
					if (bitmap != null) {
						Common.setBackgroundDrawable(
								mContainer,
								new BitmapDrawable(getResources(), bitmap));
						bmpBlurBg = BitmapUtil.blurView(ActivityMain.this, mContainer, 12f, 40f);
					}
					Common.setBackgroundDrawable(
							mContainer,
							new BitmapDrawable(getResources(), bmpBlurBg));
					BitmapUtil.setBlurBitmap(TAG, bmpBlurBg);
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					
				}
			});
		} else {
			Common.setBackgroundDrawable(
					mContainer,
					new BitmapDrawable(getResources(), bmpBlurBg));
			BitmapUtil.setBlurBitmap(TAG, bmpBlurBg);
		}
	}

	@Override
	public void onUnreadChange(Object...params) {
		if(mMenuTag != null){
			mMenuTag.setVisibility(UnreadPrefrences.getUnreadCount()>0? View.VISIBLE:View.GONE);			
		}
		if(mMenuSubTag1 != null){
			mMenuSubTag1.setVisibility(UnreadPrefrences.getTestComment()>0? View.VISIBLE:View.GONE);			
		}
		if(mMenuSubTag2 != null){
			int count = UnreadPrefrences.getConsultCount();
			if (count> 0) {
				mMenuSubTag2.setVisibility(View.VISIBLE);
				mMenuSubTag2.setText(count+"");
			} else {
				mMenuSubTag2.setVisibility(View.GONE);
			}
		}
		if(mMenuSubTag3 != null){
			int count = UnreadPrefrences.getMetDating();
			if (count > 0) {
				mMenuSubTag3.setVisibility(View.VISIBLE);
				mMenuSubTag3.setText(count+"");
			} else {
				mMenuSubTag3.setVisibility(View.GONE);
			}
		}
		if(mMenuSubTag4 != null){
			mMenuSubTag4.setVisibility(UnreadPrefrences.getMineCount()>0? View.VISIBLE:View.GONE);			
		}
	}
}

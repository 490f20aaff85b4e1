/*
 * Base class for the app's screens. onCreate registers the screen with ActivityViewModel and
 * onDestroy removes it; opening and closing each play their own transition animations.
 * initActionbar routes the action bar's back, right-button and double-title taps to hooks that
 * subclasses override. The loading helpers show an inline panel, or a LoadingDialog when the
 * layout has none. The inner Work class runs a ThreadWork for this screen: it checks the network,
 * shows the panel only if loading lasts past a delay, and hides it when done. page, pageSize and
 * totalPage track paging for list screens.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ApnUtil;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.manager.controller.ActivityViewModel;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.controller.ThreadWork;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityPassword;
import com.renrerix.marriagescoring.ui.dialog.EvaluationTipDialog;
import com.renrerix.marriagescoring.ui.dialog.LoadingDialog;
import com.renrerix.marriagescoring.ui.model.Comment;
import com.renrerix.marriagescoring.ui.view.GifView;
import com.renrerix.marriagescoring.ui.view.ViewActionBar;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends StyleActivity {
	public ViewActionBar mActionbar;
	public BaseActivity mContext;
	private LoadingDialog mDialog;
	private ImageView mLoadingProgressView;
	protected ThreadWork<?> mWork;
	/**
	 * Starts as the opposite of defaultLeftChecked(), so a first checkTab(defaultLeftChecked())
	 * passes the inequality test and runs onTabChecked. The overridable method runs during
	 * construction, so an override must not depend on subclass fields.
	 */
	protected boolean isLeftChecked = !defaultLeftChecked();
	/**
	 * totalPage starts at Integer.MAX_VALUE, so hasMore() stays true until resetTotalPage stores a
	 * response's count; page counts from 1.
	 */
	public int totalPage = Integer.MAX_VALUE, page = 1, pageSize = 5;
	/** The list of a list screen, which the screen assigns from its layout. */
	public ListView listView, contentListView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with remove() in onDestroy, so the registry holds only screens not yet destroyed.
		ActivityViewModel.getInstance().addRunning(this);
		overridePendingTransition(R.anim.activity_animation_new_in, R.anim.activity_animation_old_out);  
		// The same instance as this, for anonymous classes that need the activity.
		mContext = this;
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		ActivityViewModel.getInstance().remove(this);
	}
	@Override
	public void finish(){
		super.finish();
		// Set after super.finish() so the closing pair (old_in/new_out) replaces the default,
		// mirroring the pair set in onCreate.
		overridePendingTransition(R.anim.activity_animation_old_in, R.anim.activity_animation_new_out);  
	}
	
	@Override
	public void onStop(){
		try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // Reads the second entry of the running-task list. With fewer than two entries get(1)
            // throws, the catch skips the password check, and super.onStop still runs.
            ComponentName cn = manager.getRunningTasks(2).get(1).topActivity;
			// The password screen opens only when that top activity has this class's name (case
			// ignored) and a password is stored; this class is passed along with it.
			if (this.getClass().getName().equalsIgnoreCase(cn.getClassName())
					&& UserPrefrences.getPassword() != null) {
				ActivityPassword.doIntent(this,true, this.getClass());
				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.onStop();
	}
	
	public void setTransStatubar(){
		// -1 is the marker that the two-argument form turns into Color.TRANSPARENT.
		setTransStatubar(-1);
	}
	@SuppressLint("NewApi") 
	public void setTransStatubar(int color){
		// API 21 and up: clear the translucent flag, lay content under the status and navigation
		// bars, and let the window paint the bar itself in the given color.
		if(Common.isCompatible(21)){
			Window window = getWindow();
		    window.clearFlags(
		    		WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		    window.getDecorView().setSystemUiVisibility(
		            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
		            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		    window.addFlags(
		    		WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		    window.setStatusBarColor(color == -1 ? Color.TRANSPARENT : color);
		}
		else if(Common.isCompatible(19)){

	        getWindow().setFlags(
	             WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,   
	             WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
	          
	        // change the color  
	        int statusBarHeight = Common.getStatusBarHeight(this);  
	        ImageView mView = new ImageView(this);  
	        ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,  
	                statusBarHeight);  
	        mView.setBackgroundColor(color == -1 ? Color.TRANSPARENT : color);
	        mView.setLayoutParams(lParams);  
	          
	        ViewGroup view= (ViewGroup)getWindow().getDecorView();  
	        view.addView(mView);
		}
	}
	
	public void setContainerBg(){
		setContainerBg(ActivityMain.TAG);
	}
	
	/**
	 * Does nothing when the layout has no container view; uses the blurred image for tag when it
	 * exists and is not recycled, otherwise the default background.
	 */
	public void setContainerBg(String tag){
		View container = findViewById(R.id.container);
        if(container != null){
			Bitmap bitmap = BitmapUtil.getTopBlurImage(tag);
			if(bitmap != null && !bitmap.isRecycled()){
				Common.setBackgroundDrawable(container, new  BitmapDrawable(getResources(), bitmap));
			}
			else{
				container.setBackgroundResource(R.drawable.bg_default_trans);
			}
        }
	}
	
	@Override
	public void onBackPressed() {
		// A screen hosted inside a parent activity hands back presses to that parent.
		if (getParent() != null) getParent().onBackPressed();
		else super.onBackPressed();
		
	}
	
	/**
	 * Call after the layout is set. With no actionbar view in it, mActionbar stays null, and
	 * setTopTabContent then does nothing.
	 */
	public void initActionbar() {
		if(findViewById(R.id.actionbar) != null){
			mActionbar = (ViewActionBar) findViewById(R.id.actionbar);
			mActionbar.setOnBackClickListener(new ViewActionBar.OnBackClickListener() {
				@Override
				public void OnClickListener(View v) {
					onBackClicked();
				} 
			});
			mActionbar.setOnRightClickListener(new ViewActionBar.OnRightClickListener() {
				@Override
				public void OnClickListener(View v) {
					onActionbarRightClick();
				} 
			});
			// Any color other than -1 is passed to setTransStatubar.
			if(mActionbar.getStatubarColor() != -1){//判断是否需要沉浸状态栏
				setTransStatubar(mActionbar.getStatubarColor());
			}
		}
	}	
	private Toast mToast;
	
	/** The action bar's right button; screens without one keep this empty default. */
	public void onActionbarRightClick() {
	}

	/** The title bar's left button of a tab screen: the view of this id opens its dialog. */
	protected void setLeftButton(int id) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	}

	/** The tab screen's dialog (a role switch, a share, ...); none by default. */
	protected void showDialog() {
	}

	/** Shows the tab screen's right button, the view of this id. */
	protected void setRightButton(int id) {
		findViewById(id).setVisibility(View.VISIBLE);
	}

	/**
	 * Needs initActionbar to have found the action bar first.
	 */
	protected void setRightIcon(int resId) {
		mActionbar.setRightRes(resId);
	}

	/** The action bar's back button. */
	protected void onBackClicked() {
		finish();
	}

	protected void setTopTabContent(String tab1,String tab2) {
		if(mActionbar != null){
			mActionbar.setDoubleTitle(tab1, tab2);
			mActionbar.setOnDoubleTitleClickListener(new ViewActionBar.OnDoubleTitleClickListener() {
				@Override
				public void OnClickListener(View v, boolean isLeft) {
					checkTab(isLeft);
				}
			});
		}
	}
	
	protected void checkTab(boolean isLeft){
		// A tap on the tab already selected does nothing. Exceptions from onTabChecked are
		// swallowed, so the selection stays switched even when the handler fails.
		if(isLeftChecked != isLeft){
			isLeftChecked = isLeft;
			mActionbar.setDoubleTitleSelect(isLeft);
			try {
				onTabChecked(isLeft);
			} catch (Exception e) {

			}
		}
	}
	
	protected boolean defaultLeftChecked(){
		return true;
	}

	protected void onTabChecked(boolean isLeft){
		
	}

	/** Shows the screen's own button of this id on the right of its title. */
	protected void showRightButton(int id) {
		findViewById(id).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Touches the inline panel only and has no dialog fallback. The GIF and text color follow the
	 * current role.
	 */
	public void showLoadingView() {
		View tv = findViewById(R.id.inc_pannel_loading);
		if(tv !=null){
			tv.setVisibility(View.VISIBLE);
			GifView gifView = (GifView) findViewById(R.id.gif1);
			gifView.setResource(RoleType.isGirl() ? R.raw.loading_red:  R.raw.loading_blue);
			TextView loadingTextView = (TextView) tv.findViewById(R.id.inc_tv_loading);
			loadingTextView.setTextColor(RoleType.isGirl() ? 0xFFFFCADD :0xFFBEEDFF);
		}
	}
	
	public void showLoadingView(String text) {
		View tv = findViewById(R.id.inc_pannel_loading);
		if(tv !=null){
			tv.setVisibility(View.VISIBLE);
			TextView loadingTextView = (TextView) tv.findViewById(R.id.inc_tv_loading);
			loadingTextView.setTextColor(RoleType.isGirl() ? 0xFFFFCADD :0xFFBEEDFF);
			loadingTextView.setText(text);
			GifView gifView = (GifView) findViewById(R.id.gif1);
			gifView.setResource(RoleType.isGirl() ? R.raw.loading_red:  R.raw.loading_blue);
		}
		else{
			// The dialog is built once with the first text; later calls reuse it, so a new text
			// does not reach it.
			if(mDialog == null){
				mDialog = new LoadingDialog(this, text);	
			}
			mDialog.show();
		}
	}
	
	/**
	 * Closes both kinds of loading indicator, the dialog and the inline panel, whichever was used.
	 */
	public void dismissLoadingView() {
		if(mDialog != null && mDialog.isShowing()){
			mDialog.cancel();
		}
		View tv = findViewById(R.id.inc_pannel_loading);
		if(tv !=null){
			tv.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Uses a rotating progress image in place of the GIF; the view is looked up once and cached in
	 * mLoadingProgressView.
	 */
	public void showLoadingViewEx() {
		View tv = findViewById(R.id.inc_pannel_loading);
		if(tv !=null){
			if(mLoadingProgressView == null){
				mLoadingProgressView = (ImageView) tv.findViewById(R.id.common_loading_progressbar);
			}
			mLoadingProgressView.setImageResource(RoleType.isGirl() ? R.drawable.pb_red:  R.drawable.pb_blue);
			mLoadingProgressView.startAnimation(MarryApplication.mProgressRotateAnimation);
			tv.setVisibility(View.VISIBLE);
		}
	}
	
	public void showLoadingViewEx(String text) {
		View tv = findViewById(R.id.inc_pannel_loading);
		if(tv !=null){
			if(mLoadingProgressView == null){
				mLoadingProgressView = (ImageView) tv.findViewById(R.id.common_loading_progressbar);
			}
			mLoadingProgressView.setImageResource(RoleType.isGirl() ? R.drawable.pb_red:  R.drawable.pb_blue);
			mLoadingProgressView.startAnimation(MarryApplication.mProgressRotateAnimation);
			tv.setVisibility(View.VISIBLE);
			TextView loadingTextView = (TextView) tv.findViewById(R.id.inc_tv_loading);
			loadingTextView.setText(text);
		}
	}
	
	public void dismissLoadingViewEx() {
		if(mDialog != null && mDialog.isShowing()){
			mDialog.cancel();
		}
		View tv = findViewById(R.id.inc_pannel_loading);
		if(tv !=null){
			if(mLoadingProgressView == null){
				mLoadingProgressView = (ImageView) tv.findViewById(R.id.common_loading_progressbar);
			}
			// The rotation is stopped before the panel is hidden, so no animation keeps running on
			// the hidden view.
			mLoadingProgressView.clearAnimation();
			tv.setVisibility(View.GONE);
		}
	}
	
	protected void ToastEmpty() {
		Toast("亲，没有更多了");
	}

	protected void Toast(int resourceId) {
		String str = this.getResources().getString(resourceId);
		Toast(str);
	}

	public void Toast(String string) {
		showToast(string);
	}
	
	public void ToastError() {
		showToast("操作失败，请稍后重试！");
	}

	/**
	 * Posting through runOnUiThread lets worker threads call this. One Toast is created and
	 * reused, so setText replaces the message instead of queuing a new toast.
	 */
	public void showToast(final String content) {
		try {
			runOnUiThread(new Runnable() {
				public void run() {
					
					if (mToast == null) mToast = Toast.makeText(BaseActivity.this,content, Toast.LENGTH_SHORT);
					mToast.setText(content);
					mToast.show();
					
				}
			});
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics and push sessions are resumed here and paused in onPause, in step with the
		// activity's lifecycle.
		MobclickAgent.onResume(this);
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		JPushInterface.onPause(this);
	}
	 
	
	/**
	 * Subclasses override loadInThread; the network check, the delayed loading panel and its
	 * dismissal come from here.
	 */
	public class Work<T> extends ThreadWork<T>{
		@Override
		protected boolean isNetConnectioned() {
			return ApnUtil.isConnected(BaseActivity.this);
		}
		@Override
		protected void onNetDisConnected(){
			// Marks the work finished so a pending delayed showLoadingView does nothing.
			isFinish = true;
			new EvaluationTipDialog(BaseActivity.this)
	        .setText("检测到你手机的网络未开启，马上去打开？")
	        .setButton("确定")
	        .setCallBack(new ICallBack() {
				@Override
				public void onCallBack(Object... params) {
					// The callback opens Wi-Fi settings when params is null or does not have
					// exactly one element.
					if(params == null || params.length != 1){
						Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
						startActivity(wifiSettingsIntent);
					}
				}
			}).show();
		}
		
		@Override
		protected void preInUiThread() {
			isFinish = false;
			// A 1500 ms delay keeps fast loads from flashing the panel: if postInUiThread sets
			// isFinish before then, the panel never shows.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(!isFinish){
						showLoadingView();
					}
				}
			}, 1500);
		}

		@Override
		protected T loadDataInThread() {
			T res = loadInThread();
			return res;
		}
		
		protected T loadInThread(){
			// Default result when a subclass does not override loadInThread.
			return null;
		}
		
		@Override
		protected void postInUiThread(T res) {
			isFinish = true;
			dismissLoadingView();
		}
	}
	
	/**
	 * Always reports a connection, so work that touches only local data never shows the network
	 * dialog.
	 */
	public class LocalWork<T> extends Work<T>{
		@Override
		protected boolean isNetConnectioned(){
			return true;
		}
	}
	
	public void resetPage(boolean isLoadingMore) {
		// Loading more moves to the next page; a refresh goes back to page 1.
		if(isLoadingMore){
			pageUp();
		}
		else{
			pageRefresh();
		}
		
	
	}

	public void resetTotalPage(BaseHttpResponse page) {
		// A null response leaves totalPage as it was.
		if(page != null){
			totalPage = page.getTotalPage();
		}
		
	}

	protected boolean hasMore() {
		// Example: with totalPage 3, page 2 gives true, and after pageUp to 3 it gives false.
		return page < totalPage;
		
	}

	protected void pageUp() {
		page++;
	}
	
	protected void pageRefresh() {
		page = 1;
		
	}
	public Comment replyComment;
	public int replyLength;
}

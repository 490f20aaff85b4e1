/*
 * Screen that sets up its layout, applies the level-dependent header style and listens on
 * EventHub; its click and data callbacks are empty. It registers itself with EventHub in onCreate
 * and unregisters in onDestroy, so those two calls must stay paired.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.ui.view.TestRelativeLayout;

public class TestActivity extends BaseActivity implements View.OnClickListener, ActivityCallback{
	private TestRelativeLayout relativeLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_main);
		relativeLayout = (TestRelativeLayout) findViewById(R.id.test_root);
		// The status bar height is handed to the custom root layout before any styling happens.
		relativeLayout.setBarHeight(this.getStatusBarHeight());
		findViewById(R.id.head_return).setOnClickListener(this);
		refreshStyle();
		EventHub.getInstance().register(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventHub.getInstance().unregister(this);
	}

	@Override
	public final void onDataChanged() {
		
	}

	@Override
	public final void onRefreshDone() {
		
	}
	//刷新样式
	@Override
	public final void refreshStyle() {
		// Clearing the cache first makes isAltStyle below re-read the level, so a level change
		// shows up whenever this is called again.
		resetStyleCache();
		setTitle(2131361889);
		checkBackgroundById(R.id.head);
		ImageView img =(ImageView)findViewById(R.id.head_return);
		img.setImageResource(isAltStyle() ? R.drawable.head_return_b : R.drawable.head_return);
		
	}
	
	/**
	 * 获取通知栏高度
	 */
	private int getStatusBarHeight() {
		// 取得状态栏高度
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// When called from onCreate before the window is laid out, frame.top can still be 0, which
		// sends the code into the fallback below.
		int statusBarHeight = frame.top;
		if (statusBarHeight <= 0) {
			// 取不到时通过反射读取系统的status_bar_height，失败则用38
			try{
				Class<?> localClass = Class.forName("com.android.internal.R$dimen");
				Object localObject = localClass.newInstance();
				// The field holds a resource id, whose value is read through toString and parsed
				// back into an int.
				int resId = Integer.parseInt(localClass.getField("status_bar_height").get(localObject).toString());
				statusBarHeight = getResources().getDimensionPixelSize(resId);
			}
			catch (Exception e){
				e.printStackTrace();
				statusBarHeight = 38;
			}
		}
		return statusBarHeight;
		
	}
}

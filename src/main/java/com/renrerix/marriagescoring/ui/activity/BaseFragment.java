/*
 * Fragment version of the base screen, with the same page counters, reused toast, and
 * Work/LocalWork classes as the activity. The loading panel is found once in init and then only
 * shown or hidden. It has no dialog fallback and no color based on role.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ApnUtil;
import com.renrerix.marriagescoring.manager.controller.ThreadWork;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.dialog.EvaluationTipDialog;

public abstract class BaseFragment extends Fragment {
	protected ThreadWork<?> mWork;
	protected int totalPage = Integer.MAX_VALUE, page = 1, pageSize = 5;
	private View mViewLoading;
	private Toast mToast;
	

	/**
	 * Call with the fragment's root view before the loading methods are used; until then
	 * mViewLoading is null and they do nothing.
	 */
	protected void init(View v){
		mViewLoading = v.findViewById(R.id.inc_pannel_loading);
	}
	

	
	protected void resetPage(boolean isLoadingMore) {
		if(isLoadingMore){
			pageUp();
		}
		else{
			pageRefresh();
		}
		
	
	}

	protected void resetTotalPage(BaseHttpResponse page) {
		if(page != null){
			totalPage = page.getTotalPage();
		}
		
	}

	protected boolean hasMore() {
		return page < totalPage;
		
	}

	protected void pageUp() {
		page++;
	}
	
	protected void pageRefresh() {
		page = 1;
		
	}

	public void Toast(String string) {
		showToast(string);
	}
	
	public void showToast(final String content) {
		try {
			// When the fragment is detached getActivity() returns null; the resulting exception is
			// caught and no toast is shown.
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					if (mToast == null) mToast = Toast.makeText(getActivity(),content, Toast.LENGTH_SHORT);
					mToast.setText(content);
					mToast.show();
					
				}
			});
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	
	public void showLoadingView() {
		if(mViewLoading !=null){
			mViewLoading.setVisibility(View.VISIBLE);
		}
	}
	
	public void showLoadingView(String text) {//显示加载框，并设置文字
		if(mViewLoading !=null){
			mViewLoading.setVisibility(View.VISIBLE);
			TextView loadingTextView = (TextView) mViewLoading.findViewById(R.id.inc_tv_loading);
			// The text color is fixed here, whatever the role.
			loadingTextView.setTextColor(0xFFBEEDFF);
			loadingTextView.setText(text);
		}
	}
	
	public void dismissLoadingView() {
		if(mViewLoading !=null){
			mViewLoading.setVisibility(View.GONE);
		}
	}
	
	public class Work<T> extends ThreadWork<T>{
		@Override
		protected boolean isNetConnectioned() {
			// Checks through the host activity, so this needs the fragment to be attached.
			return ApnUtil.isConnected(getActivity());
		}
		@Override
		protected void onNetDisConnected(){
			isFinish = true;
			new EvaluationTipDialog(getActivity())
	        .setText("检测到你手机的网络未开启，马上去打开？")
	        .setButton("确定")
	        .setCallBack(new ICallBack() {
				@Override
				public void onCallBack(Object... params) {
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
			// Same 1500 ms delay as the activity's Work: the panel appears only if postInUiThread
			// has not yet set isFinish.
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
			return null;
		}
		
		@Override
		protected void postInUiThread(T res) {
			isFinish = true;
			dismissLoadingView();
		}
	}
	
	/**
	 * Skips the network check for work that uses only local data.
	 */
	public class LocalWork<T> extends Work<T>{
		@Override
		protected boolean isNetConnectioned(){
			return true;
		}
	}
	
}

/*
 * Shows the user's own consultations as a paged pull-to-refresh list. onCreate binds the views and
 * starts the first load. onRefresh either reloads from the top or requests the next page. Each
 * load runs through the inherited LocalWork and mWork: loadInThread fetches page and pageSize from
 * viewConsultings and converts the results to Timeline rows. postInUiThread then replaces the
 * adapter for the first page or appends rows for later pages. The empty view is shown whenever the
 * adapter ends up null or empty.
 */
package com.renrerix.marriagescoring.ui.activity.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.manager.controller.TipViewModel;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response5._CoupItem;
import com.renrerix.marriagescoring.manager.http.response5._CoupItemDataSource;
import com.renrerix.marriagescoring.manager.interfaces.IAccountStateChangeListener;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.manager.storage.TestPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.AdapterConsultMine;
import com.renrerix.marriagescoring.ui.model.Timeline;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的咨询
 */
public class ActivityConsultMine extends BaseActivity implements PullToRefreshBase.OnRefreshListener,IAccountStateChangeListener{

	public final static String TAG=ActivityConsultMine.class.getSimpleName();
	
	private PullToRefreshListView mPullToRefreshListView;
	private AdapterConsultMine mMineAdapter;
	private ListView mListView;
	private View emptyView;
	
	/**
	 * Can be called from any Context, and the NEW_TASK flag allows a launch from outside an
	 * Activity.
	 */
	public static void showDetail(Context context){
		Intent it=new Intent();
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.setClass(context, ActivityConsultMine.class);
		context.startActivity(it);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_consult_mine);
		super.initActionbar();
		mPullToRefreshListView=((PullToRefreshListView)findViewById(R.id.mListview));
		mPullToRefreshListView.setFooterView();
		mPullToRefreshListView.isAutoLoadingMore =true;
		mListView=mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		emptyView=(View)findViewById(R.id.empty);
		this.setContainerBg();
		// Starts the first-page load, and onAccountLogin then sets the title and hides the empty
		// view.
		this.refresh(true);
		onAccountLogin();
		//将咨询的消息提醒设为0
		new Handler().postDelayed(new Runnable(){
		    @Override
		    public void run() {
		    	TipViewModel.getInstance().clearConsultMessage();
		    }
	    },1000);
	}
	
	/**
	 * Reuses a non-empty adapter when there is one; otherwise builds an adapter from the list
	 * stored under "viewConsultings", or shows the empty view when nothing is stored. Returns true
	 * only in the reuse case.
	 */
	protected boolean loadCache() {
		boolean isCache = false;
	    if(mMineAdapter!=null&&!mMineAdapter.isEmpty()){
	    	mListView.setAdapter(mMineAdapter);
	    	isCache = true;
	    }else{
	    	List<Timeline> datas = (ArrayList<Timeline>) FilePrefrences.getObject("viewConsultings");
	    	if(datas!=null&&datas.size()>0){
	    		mMineAdapter = new AdapterConsultMine(this, datas);
	    		mListView.setAdapter(mMineAdapter);
	    	}else{
	    		mListView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
	    	}
	    }
	    return isCache;
	}
	
	
	private void refresh(final boolean refresh){
		// Past the first page with nothing loaded, no request is sent and only the refresh
		// indicator is closed.
		if(page>1&&(mMineAdapter==null||mMineAdapter.isEmpty())){
			mPullToRefreshListView.onRefreshComplete();
		}else{
			// Only one load runs at a time; while mWork is running, this call does nothing.
			if(mWork==null||!mWork.isRunning()){
				mWork=new LocalWork<List<Timeline>>(){

					@Override
					protected boolean isNetConnectioned() {
						return true;
					}

					@Override
					protected void onNetDisConnected() {
						mPullToRefreshListView.onRefreshComplete();
					}

					@Override
					protected List<Timeline> loadDataInThread() {
						// A top pull resets paging before the fetch, so the request asks for the
						// first page.
						if(refresh)ActivityConsultMine.this.pageRefresh();
						return loadInThread();
					}

					@Override
					protected List<Timeline> loadInThread() {
						List<Timeline> coups=new ArrayList<Timeline>();
						_CoupItem res=HttpProccess.getCoupProccess().viewConsultings(page,pageSize);
						if(res!=null&&res.isSuccessNew()){
							if(res.datasource!=null){
								for(_CoupItemDataSource item:res.datasource){
									coups.add(new Timeline(item));
								}
							}
							if(coups.size()>0){
								// Only non-empty results overwrite the stored "consultings" list.
								FilePrefrences.saveObject("consultings", coups);
							}
						}else if(page>1){
							// A failed load-more goes back a page, so the next one asks for it again.
							page--;
						}
						return coups;
					}

					@Override
					protected void preInUiThread() {
						// The superclass loading indicator is used only for a non-refresh load
						// with page below 1.
						if(!refresh&&page<1){
							super.preInUiThread();
						}
					}

					@Override
					protected void postInUiThread(final List<Timeline> datas) {
						super.postInUiThread(datas);
						mPullToRefreshListView.onRefreshComplete();
						// More pages are allowed only when a full page came back. For example,
						// with pageSize 10, getting 10 rows keeps load-more on, and getting 7
						// turns it off.
						mPullToRefreshListView.hasMore(datas.size()==pageSize);
						// Later pages are appended; an empty later page shows the "all loaded"
						// toast and returns before the empty-view check.
						if(page>1){
							if(datas.size()==0){
								Toast("已全部加载完毕！");
								return;
							}
							mMineAdapter.append(datas);
							mMineAdapter.notifyDataSetChanged();
						}else{
							// An empty first page keeps whatever adapter is already shown, on a
							// refresh or when an adapter exists.
							if(refresh&&datas.size()==0){
								return;
							}
							if(mMineAdapter!=null&&datas.size()==0){
								return;
							}
							if(datas.size()>0){
								// The first row's time is recorded through TestPrefrences.
								TestPrefrences.setConsultTime(datas.get(0).time);
							}
							mMineAdapter = new AdapterConsultMine(ActivityConsultMine.this, datas);
							mListView.setAdapter(mMineAdapter);
							mListView.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
						}
						// Covers a first page that arrived empty with no adapter yet.
						if(mMineAdapter==null||mMineAdapter.isEmpty()){
							mListView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						}
					}
					
				};
				mWork.run();
			}
		}
	}

	@Override
	public void onRefresh() {
		// A pull from the top reloads; any other trigger is a load-more, and resetPage(true) runs
		// before it.
		if(mPullToRefreshListView.hasPullFromTop()){
			refresh(true);
		}else{
			resetPage(true);
			refresh(false);
		}
	}
	
	@Override
	public void onActionbarRightClick() {
	    		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the blur registered under this screen's TAG.
		BitmapUtil.removeTopBlur(TAG);
	}

	@Override
	public void onAccountLogin() {
		mActionbar.setTitle("我的咨询");
		if(mMineAdapter!=null){
			mMineAdapter.notifyDataSetChanged();
		}
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onAccountRegister() {
	}

	@Override
	public void onAccountExit() {
	}

	

}

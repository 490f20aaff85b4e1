/*
 * Shows two channel lists, a newest-first list and a random recommended list, each filled from
 * ACache under its own key or fetched from the server through a Work task when that entry is
 * missing or empty. onCreateView finds the views, and onActivityCreated then builds the adapters
 * and the cache before calling getCache for type 0 and type 1. That order matters, because
 * getCache and refresh both read mACache and the adapters. A finished fetch converts each
 * _ChannelItem to a Channel, caches any non-empty result and hands the list to the matching
 * adapter. The two "more" buttons open ActivityChannelMore, and tapping a row opens ActivityTopic.
 */
package com.renrerix.marriagescoring.ui.activity.met;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ACache;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._Channel;
import com.renrerix.marriagescoring.manager.http.response._ChannelItem;
import com.renrerix.marriagescoring.ui.activity.BaseFragment;
import com.renrerix.marriagescoring.ui.adapter.ChannelAdapter;
import com.renrerix.marriagescoring.ui.model.Channel;
import com.renrerix.marriagescoring.ui.view.FullListView;

import java.util.ArrayList;

public class FragmentMainMetTopic extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	public ScrollView mScrollView;
	private FullListView mListNews;
	private FullListView mListRecommend;
	
	@Override
	public void onAttach(Activity activity) {
		Log.e("info","------->onAttach");
		super.onAttach(activity);
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_main_met_topic, container,false);
		super.init(v);
		Log.i("info","------->onCreateView");
		
		// These views must be found here because onActivityCreated attaches adapters to both lists
		// right after.
		mScrollView=(ScrollView)v.findViewById(R.id.mScrollView);
		mListNews=(FullListView)v.findViewById(R.id.mListNews);
		mListRecommend=(FullListView)v.findViewById(R.id.mListRecommend);

		v.findViewById(R.id.more1).setOnClickListener(this);
		v.findViewById(R.id.more2).setOnClickListener(this);
		
		return v;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i("info","------->onActivityCreated");
		// Created before getCache runs, since getCache and refresh read mACache and would hit a
		// null field otherwise.
		mACache=ACache.get(getActivity());
		mAdapterNews=new ChannelAdapter(getActivity());
		mAdapterNews.setTheme(0);
		mListNews.setAdapter(mAdapterNews);
		mListNews.setOnItemClickListener(this);
		
		mAdapterRecommend =new ChannelAdapter(getActivity());
		mAdapterRecommend.setTheme(0);
		mListRecommend.setAdapter(mAdapterRecommend);
		mListRecommend.setOnItemClickListener(this);
		
		// Type 0 fills the news list from the key getChannelInfomationByCreateTime, and type 1
		// fills the recommend list from getRandomChannel.
		getCache(0);
		getCache(1);
	}
	
	@Override
	public void onResume() {
		Log.i("info","------->onResume");
		super.onResume();
	}
	
	 @Override 
     public void onPause() { 
             Log.d("info", "------->onPause"); 
             super.onPause(); 
     } 
     @Override 
     public void onStop() { 
             Log.d("info", "------->onStop"); 
             super.onStop(); 
     } 
     private ACache mACache;
     // Shows cached channels for the list; loads from the server when the cache is empty.
     private void getCache(int type){
    	 // The type picks both the cache key and the adapter; a value other than 0 or 1 does
    	 // nothing.
    	 if(type==0){
             try {
				// If the stored object is not an ArrayList, the cast throws, and the catch below
				// leaves that list unfilled without a refresh.
				@SuppressWarnings("unchecked")
				ArrayList<Channel> cache=(ArrayList<Channel>)mACache.getAsObject("getChannelInfomationByCreateTime");
				// An empty cached list counts as a miss, just like null, so it also triggers a
				// server load.
				if(cache!=null&&cache.size()>0){
					mAdapterNews.setDatas(cache);
					mAdapterNews.notifyDataSetChanged();
				}else{
					refresh(type);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
    	 }else if(type==1){
  		  try {
				@SuppressWarnings("unchecked")
				ArrayList<Channel> cache=(ArrayList<Channel>)mACache.getAsObject("getRandomChannel");
				if(cache!=null&&cache.size()>0){
					mAdapterRecommend.setDatas(cache);
					mAdapterRecommend.notifyDataSetChanged();
				}else{
					refresh(type);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
    	 }
     }

	private ChannelAdapter mAdapterNews;
	private ChannelAdapter mAdapterRecommend;
	private void refresh(final int type){
		// Each type loads on its own, so both lists fill even when their loads overlap.
			mWork=new  Work<Object>(){
				@Override
				protected Object loadDataInThread() {
					Object res=super.loadDataInThread();
					return res;
				}
				@Override
				protected Object loadInThread() {
					// Type 0 asks the server for 15 channels ordered by creation time, and type 1
					// asks for a random set.
					if(type==0){
						return HttpProccess.getChannelHttpProccess().getChannelInfomationByCreateTime(15);
					}else if(type==1){
						return  HttpProccess.getChannelHttpProccess().getRandomChannel();
					}
					return null;
				}
				@Override
				protected boolean isNetConnectioned() {
					return true;
				}
				@Override
				protected void preInUiThread() {
				}
		    	@Override
		    	protected void onNetDisConnected() {
		    	}
				@Override
				protected void postInUiThread(Object res) {
					super.postInUiThread(res);
					// The list starts empty, so a null or non-_Channel result still reaches the
					// adapter as an empty list and clears what it showed.
					ArrayList<Channel> lists=new ArrayList<Channel>();
				    if(res!=null&&res instanceof _Channel){
				    	_Channel resp=(_Channel)res;
				    	for (_ChannelItem item:resp.channels){
				    		Channel channel=new Channel(item);
				    		lists.add(channel);
				    	}
				        // Only a non-empty result is cached, so a failed or empty fetch leaves no
				        // entry and the next getCache tries the server again. For example, a news
				        // list fetched now is read from cache for the next 300 s (five minutes)
				        // and the random list for 120 s.
				        if(lists.size()>0){
				        	// cache lifetime in seconds
				        	if(type==0){
				        		mACache.put("getChannelInfomationByCreateTime", lists,300);
				        	}else if(type==1){
				        		mACache.put("getRandomChannel", lists,120);
				        	}
				        }
				    }
				    // The adapter is updated whether or not the fetch succeeded.
				    if(type==0){
						mAdapterNews.setDatas(lists);
						mAdapterNews.notifyDataSetChanged();
					}else if(type==1){
						mAdapterRecommend.setDatas(lists);
						mAdapterRecommend.notifyDataSetChanged();
					}
				}
			}.run();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The type passed on matches getCache: 0 for the newest list and 1 for the recommended
		// one.
		if(id==R.id.more1){
			ActivityChannelMore.showDetail(getActivity(),0);
		}else if(id==R.id.more2){
			ActivityChannelMore.showDetail(getActivity(),1);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both lists share this listener, so the parent is compared by identity to pick the
		// adapter that owns the tapped row.
		if(parent==mListNews){
			Channel item=mAdapterNews.getItem(position);
			ActivityTopic.showDetail(getActivity(),item);
		}else if(parent==mListRecommend){
			Channel item=mAdapterRecommend.getItem(position);
			ActivityTopic.showDetail(getActivity(),item);
		}
	}
}

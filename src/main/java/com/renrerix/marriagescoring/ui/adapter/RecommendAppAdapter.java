/*
 * Lists recommended apps and drives their download and install from the list. The adapter
 * registers itself with the DownloadViewModel singleton on construction, and onDestroy removes it.
 * Each bind records its holder in viewMap under the row position; download callbacks carry only an
 * app id, so they find the row by scanning for that id and then update that holder's progress and
 * download views. load starts a background download, reports one already running, or opens the
 * downloaded APK, depending on the state the view model reports.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.thread.ThreadFactory;
import com.renrerix.marriagescoring.lib.thread.ThreadPoolFactory;
import com.renrerix.marriagescoring.lib.tool.FileUtil;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.controller.DownloadViewModel;
import com.renrerix.marriagescoring.ui.dialog.UploadDialog;
import com.renrerix.marriagescoring.ui.model.RecommendApp;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class RecommendAppAdapter extends BaseListAdapter<RecommendApp> implements View.OnClickListener,DownloadViewModel.ILoadFileListener 
{
	/**
	 * Maps each row position to the holder last bound to it; fillView keeps each holder under a
	 * single position.
	 */
	HashMap<Integer, AppHolder> viewMap = new HashMap<Integer, AppHolder>();

	public RecommendAppAdapter(Context context, List<RecommendApp> lists) 
	{
		super(context, lists);
		// The registration lasts until onDestroy is called; until then the singleton keeps a
		// reference to this adapter.
		DownloadViewModel.getInstance().registerAccountStateChangeListener(this);
	}
	
	public void onDestroy()
	{
		DownloadViewModel.getInstance().unRegisterAccountStateChangeListener(this);
	}

	@Override
	protected int getLayoutResourceId()
	{
		return R.layout.item_recommendapp;
	}

	@Override
	protected BaseListAdapter<RecommendApp>.ViewHolder getViewHolder()
	{
		return new AppHolder();
	}


	@Override
	public void onClick(View v)
	{
		
	}
	
	/**
	 * Linear scan by app id; an id not in the list returns 0, so its callbacks act on the first
	 * row's holder.
	 */
	private int getPosition(String id)
	{
		for (int i = 0; i < getCount(); i++) 
		{
			RecommendApp app = getItem(i);
			if (app.id.equals(id)) 
			{
				return i;
			}
		}
		return 0;
	}

	@Override
	public void onLoadStart(String id)
	{
		int position = getPosition(id);
		// A position with no bound holder gives null, and the callback then changes nothing.
		AppHolder holder = viewMap.get(position);
		if (holder != null)
		{
			holder.mProgressView.setVisibility(View.VISIBLE);
			holder.mDownloadView.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onLoadFinish(String id, File file)
	{
		int position = getPosition(id);
		AppHolder holder = viewMap.get(position);
		if (holder != null) 
		{
			holder.mProgressView.setVisibility(View.INVISIBLE);
			holder.mDownloadView.setVisibility(View.INVISIBLE);
			// The install screen opens only when the row has a mapped holder.
			getContext().startActivity(FileUtil.getApkFileIntent(file.getAbsolutePath()));
		}
	}

	@Override
	public void onProgress(String id, int progress)
	{
		int position = getPosition(id);
		AppHolder holder = viewMap.get(position);
		if (holder != null) 
		{
			holder.mProgressView.setVisibility(View.VISIBLE);
			holder.mDownloadView.setVisibility(View.INVISIBLE);
			// Progress is shown as an integer percent, so 42 becomes "42%".
			holder.mProgressTextView.setText(progress+"%");
		}
	}

	@Override
	public void onCancle(String id, String log)
	{
		int position = getPosition(id);
		AppHolder holder = viewMap.get(position);
		if (holder != null) 
		{
			holder.mProgressView.setVisibility(View.INVISIBLE);
			holder.mDownloadView.setVisibility(View.VISIBLE);
		}
	}
	
	public void load(int position)
	{
		final RecommendApp model = getItem(position);
		// State 0 starts a download, 1 shows a toast that one is running, 2 opens the installer;
		// any other value does nothing.
		int state = DownloadViewModel.getInstance().getLoadingState(model.id);
		switch (state)
		{
		case 0 :
			// The download runs on a background pool thread; the view model then reports start,
			// progress, finish or cancel through this adapter's listener methods.
			ThreadFactory.createTerminableThreadInPool(new Runnable()
			{
				@Override
				public void run() 
				{
					DownloadViewModel.getInstance().downLoadFile(model.id, model.url);
				}
			}, ThreadPoolFactory.getBackgroundThreadPool()).start();
			break;
		case 1 : 
			getActivity().Toast("正在下载中...");
			break;
		case 2 :
			// The APK is looked up by the hashCode of the download URL plus ".apk" under
			// UploadDialog.FILE_PATH.
			File file = new File(UploadDialog.FILE_PATH,model.url.hashCode()+".apk");
			getContext().startActivity(FileUtil.getApkFileIntent(file.getAbsolutePath()));
			break;
		}
		
	}
	
	
	public class AppHolder extends BaseListAdapter<RecommendApp>.ViewHolder
	{
		private TextView mNameView;
		private TextView mDescView;
		private TextView mProgressTextView;
		private ImageView mIconView;
		private ImageView mDownloadView;
		private View mProgressView;

		@Override
		public void initView(View convertView) 
		{
			mIconView = (ImageView)convertView.findViewById(R.id.item_iv_icon);
			mDownloadView = (ImageView)convertView.findViewById(R.id.item_iv_download);
			mNameView = (TextView)convertView.findViewById(R.id.item_tv_name);
			mDescView = (TextView)convertView.findViewById(R.id.item_tv_des);
			mProgressView = (View)convertView.findViewById(R.id.item_ll_progress);
			mProgressTextView = (TextView)convertView.findViewById(R.id.item_tv_progress);
		}
		
		@Override
		public void fillView(RecommendApp model)
		{
			mNameView.setText(model.name);
			mDescView.setText(model.desc);
			ImageLoader.setImageViewBitmap(model.icon, mIconView, R.drawable.icon_default,false);
			
			// Uses the same state codes as load: 0 shows the download icon, 1 shows progress, 2
			// shows neither.
			int state = DownloadViewModel.getInstance().getLoadingState(model.id);
			switch (state)
			{
			case 0 :
				mProgressView.setVisibility(View.INVISIBLE);
				mDownloadView.setVisibility(View.VISIBLE);
				break;
			case 1 : 
				mProgressView.setVisibility(View.VISIBLE);
				mDownloadView.setVisibility(View.INVISIBLE);
				break;
			case 2 :
				mProgressView.setVisibility(View.INVISIBLE);
				mDownloadView.setVisibility(View.INVISIBLE);
				break;
			}
			
			// Removes the entry holding this holder before adding it, so a recycled holder is not
			// left mapped under its old position as well.
			viewMap.values().remove(this);
			viewMap.put(position, this);
		}
		
	}

}

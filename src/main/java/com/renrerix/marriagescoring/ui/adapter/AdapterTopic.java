/*
 * Binds Timeline topic posts to list rows and handles taps on each row's praise, comment and
 * delete-or-report controls. The view holder caches the row's views once, refills them for each
 * item, and tags every clickable view with its row position. All those views share the adapter's
 * onClick, which reads the position back from the tag. Praise, delete and report each run a Work
 * that sends one request off the UI thread and changes the UI only when the result is a successful
 * BaseHttpResponse. Whether a row is the current user's own decides between delete and report.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.met.ActivityTopicDetail;
import com.renrerix.marriagescoring.ui.dialog.TipsDialog;
import com.renrerix.marriagescoring.ui.model.Timeline;

import java.util.List;

public class AdapterTopic extends BaseListAdapter<Timeline> implements View.OnClickListener {

	public AdapterTopic(Context context, List<Timeline> lists) {
		super(context, lists);
	}
	
	public AdapterTopic(Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.listview_met_topic_comment;
	}

	/**
	 * Goes into the praise key that getId builds, and stays at its initial value until setUniqId
	 * is called.
	 */
	private String channelId = "";
	public void setUniqId(String channelId){
		this.channelId = channelId;
	}
	
	/**
	 * When true, fillView shows the channel-name line; otherwise that line is hidden.
	 */
	boolean isShowChannelName = false;
	
	public void isShowChannelName(boolean is){
		isShowChannelName = is;
	}
	
	/**
	 * The holder's position comes from its base class and is the row index used for every tag set
	 * in fillView.
	 */
	@Override
	public ViewHolder getViewHolder() {
		return new NameViewHolder() {
			ImageView mPhotoView;
			TextView mBrowseView,mChannelName;
			TextView mCommentView;
			TextView mUpView;
			Button   deleteReportButton; 
			private ImageView mUpIconView;
			private TextView mContentView;
			private View commentView, upView, viewView;

			@Override
			public void initView(View convertView) {
				super.initView(convertView);
				mContentView = (TextView) convertView.findViewById(R.id.item_tv_content);
				mChannelName = (TextView) convertView.findViewById(R.id.item_tv_channelname);
				mPhotoView = (ImageView) convertView.findViewById(R.id.item_iv_photo);
				mUpIconView = (ImageView) convertView.findViewById(R.id.item_iv_up);
				mBrowseView = (TextView) convertView.findViewById(R.id.item_tv_comment);
				mCommentView = (TextView) convertView.findViewById(R.id.item_tv_collect);
				mUpView = (TextView) convertView.findViewById(R.id.item_tv_up);
				commentView = convertView.findViewById(R.id.item_ll_bottom_collect);
				upView = convertView.findViewById(R.id.item_ll_bottom_up);
				viewView = convertView.findViewById(R.id.item_ll_bottom_comment);
				deleteReportButton = (Button) convertView.findViewById(R.id.item_btn_report_del);
				// photo height matches the screen width
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mPhotoView.getLayoutParams();
				param.height = getContext().getResources().getDisplayMetrics().widthPixels;
				// The layout params are changed in place, so requestLayout is needed for the view
				// to measure again with the new height.
				mPhotoView.requestLayout();
			}

			@Override
			public void fillView(Timeline model) {
				super.fillView(model);
				if(TextUtils.isEmpty(model.question)){
					mContentView.setVisibility(View.GONE);
				}else{
					mContentView.setVisibility(View.VISIBLE);
					// The question is rendered as HTML markup rather than plain text.
					mContentView.setText(Html.fromHtml(model.question));
				}
				mBrowseView.setText(model.browseTimes);
				mCommentView.setText(model.contentTimes);
				mUpView.setText(model.praiseTimes);
				if (TextUtils.isEmpty(model.imageUrl)){
					mPhotoView.setVisibility(View.GONE);
				}else{
					mPhotoView.setVisibility(View.VISIBLE);
					ImageLoader.setImageViewBitmap(model.imageUrl, mPhotoView, R.drawable.icon_default, 0);
				}
				// The unpressed praise icon shows while canPraise is true and the pressed one once
				// it is false, the same test up() uses to refuse a repeat praise.
				mUpIconView.setImageResource(model.canPraise()?R.drawable.ic_left_met_topic_praise:R.drawable.ic_left_met_topic_praise_press);
				// Own topics get a delete button and all others a report button; onClick repeats
				// the isMe test to choose the matching action.
				if(isMe(position)){
					deleteReportButton.setText("删除");
					deleteReportButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_consult_delete, 0, 0, 0);
				}else{
					deleteReportButton.setText("举报");
					deleteReportButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_consult_report, 0, 0, 0);
				}
				
				if(isShowChannelName){
					mChannelName.setVisibility(View.VISIBLE);
					// The channel name is wrapped in a font tag colored with the action bar color
					// resource and followed by a fixed label.
					mChannelName.setText(Html.fromHtml("<font color='"+getContext().getResources().getColor(R.color.met_actionbar)+"'>"+model.channelName+"</font> 频道"));
				}else{
					mChannelName.setVisibility(View.GONE);
				}
				
				// Recycled row views are retagged on every fill, so a tap always maps to the row
				// currently shown, not to an earlier one.
				commentView.setTag(position);
				commentView.setOnClickListener(AdapterTopic.this);
				upView.setTag(position);
				upView.setOnClickListener(AdapterTopic.this);
				viewView.setTag(position);
				viewView.setOnClickListener(AdapterTopic.this);
				deleteReportButton.setTag(position);
				deleteReportButton.setOnClickListener(AdapterTopic.this);
			}

		};
	}
	
	
	/**
	 * Scans rows in order and removes only the first whose id matches, then redraws; if nothing
	 * matches, the list is unchanged.
	 */
	public void remove(String testVoteId){
		for(int i=0;i<getCount();i++){
			if(getItem(i).id.equals(testVoteId)){
				remove(i);
				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * For example, channelId "5" and testVoteId "42" give "topic_5_42".
	 */
	String getId(String testVoteId){
		return "topic_"+channelId+"_"+testVoteId;
	}
	
	@Override
	public void onClick(View v) {
		// The tag is always the Integer position stored by fillView, so the cast matches what was
		// set.
		final int position= (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.item_ll_bottom_up:
			up(position);
			break;
		case R.id.item_btn_report_del:
			final TipsDialog dialog = new TipsDialog(getContext());
			dialog.setStyle(1);
			dialog.setTitle("操作提示", R.drawable.ic_left_dialog_alert);
			if(isMe(position)){
				dialog.setContent("是否删除该条话题？", "");
			}else{
				dialog.setContent("是否举报该条话题？", "");
			}
			dialog.setCallBack(1, new ICallBack() {
				@Override
				public void onCallBack(Object... p) {
					// p[1] is the pressed button; 0 means cancel
					if((Integer)p[1]!=0){
						// The ownership check runs again when the dialog button is pressed, using
						// the position captured at tap time.
						if(isMe(position)){
							delTopic(position);
						}else{
							reportTopic(position);
						}
					}
				}
			});
			dialog.show();
			break;
		case R.id.item_ll_bottom_collect:
			// Tapping the comment area opens the detail screen for this row's item.
			ActivityTopicDetail.showDetail(getContext(), getItem(position));
			break;
		default:
			break;
		}
	}


	/**
	 * The item is captured before the request and removed itself, so a shift in the list while the
	 * request runs does not remove another row.
	 */
	private void delTopic(final int position) {
		final Timeline item = getItem(position);
		new Work<Object>(){

			@Override
			protected void preInUiThread() {
				getActivity().showLoadingView("正在删除话题，请稍后！");
			}

			@Override
			protected void postInUiThread(Object result) {
				super.postInUiThread(result);
				if(result!=null&&result instanceof BaseHttpResponse){
					BaseHttpResponse baseResponse=(BaseHttpResponse) result;
					if(baseResponse.isSuccess()){
						((BaseActivity)getContext()).Toast("删除成功！");
						// Removes the item after a successful server delete; no change is made on
						// failure or a non-response result.
						getDatas().remove(item);
						notifyDataSetChanged();
					}
				}
			}

			@Override
			protected Object loadInThread() {
				// Runs off the UI thread and uses only the captured item's id, not the position.
				return HttpProccess.getTopicHttpProccess().deleteTopics(item.id);
			}
		}.run();
	}

	
	
	/**
	 * Shows a toast when the report starts and another only on server success; the list itself is
	 * never changed.
	 */
	private void reportTopic(final int position) {
		final Timeline item = getItem(position);
		new Work<Object>(){

			@Override
			protected void preInUiThread() {
				getActivity().Toast("正在上传举报信息！");
			}

			@Override
			protected void postInUiThread(Object result) {
				super.postInUiThread(result);
				if(result!=null&&result instanceof BaseHttpResponse){
					BaseHttpResponse baseResponse=(BaseHttpResponse) result;
					if(baseResponse.isSuccess()){
						((BaseActivity)getContext()).Toast("举报成功！");
					}
				}
			}

			@Override
			protected Object loadInThread() {
				return HttpProccess.getTopicHttpProccess().topicsReport(item.id);
			}
		}.run();
	}

	private void up(final int position) {
		final Timeline item = getItem(position);
		// A topic already praised is refused here with a toast, and no request is sent.
		if(!item.canPraise()){
			((BaseActivity)getContext()).Toast("已经点过赞咯！");
			return;
		}
		new Work<Object>(){

			@Override
			protected void postInUiThread(Object result) {
				super.postInUiThread(result);
				if(result!=null&&result instanceof BaseHttpResponse){
					BaseHttpResponse baseResponse=(BaseHttpResponse) result;
					if(baseResponse.isSuccess()){
						((BaseActivity)getContext()).Toast("点赞成功！");
						// On success the item is marked praised in memory, the list redraws, and
						// the vote is stored under the channel-specific key from getId.
						item.praise();
						notifyDataSetChanged();
						VotePrefrences.setVoted(getId(item.id), 1);
					}
				}
			}

			@Override
			protected Object loadInThread() {
				return HttpProccess.getTopicHttpProccess().valuator(item.id,1);
			}
		}.run();
	
	}
	
	private boolean isMe(int position){
		// TextUtils.equals also returns true when both ids are null.
		return TextUtils.equals(getItem(position).userId, (UserPrefrences.getUserId()));
	}
}

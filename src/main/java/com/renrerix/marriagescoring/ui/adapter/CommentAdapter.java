/*
 * Shows a list of comments, each with an optional "reply to @nick" prefix, a praise icon and
 * count, and a report button. pageType picks the backend channel that report and praise requests
 * go to, and it also forms part of the local vote key built by getId, so a setter should be called
 * before rows are clicked. Clicks on the praise icon, the count and the report button all go to
 * one onClick, which reads the row position from the view's tag. A praise updates the item and
 * redraws at once, then sends the request on a Work and records the vote locally only when the
 * response reports success.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.model.Comment;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<Comment> implements OnClickListener {

	/**
	 * When true, fillView hides the praise icon, the count and the report button on every row;
	 * disablePraseAndReport sets it and nothing here clears it.
	 */
	private boolean disablePraseAndReport = false;
	
	/**
	 * Channel selector: 0 or more is a discovery role type, -2 consult, -3 article and -4 the
	 * happy channel; any other negative value, including the default -1, sends requests to the
	 * topic endpoints.
	 */
	private int pageType = -1;

	public CommentAdapter(Context context, List<Comment> lists) {
		super(context, lists);
	}
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_comment;
	}
	
	/**
	 * The holder returns this value from isIconClickEnable, so a subclass can override it to
	 * change that answer.
	 */
	public boolean iconClick(){
		return true;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new NameViewHolder() {
			private TextView mContentView;
			private ImageView mFollowView;
			private TextView mNumberView;
			private Button item_btn_report_del;

			@Override
			public void initView(View convertView) {
				super.initView(convertView);
				mContentView = (TextView) convertView.findViewById(R.id.item_tv_content);
				mFollowView = (ImageView) convertView.findViewById(R.id.head_iv_follow);
				mNumberView = (TextView) convertView.findViewById(R.id.head_tv_number);
				item_btn_report_del = (Button) convertView.findViewById(R.id.item_btn_report_del);
			}

			@Override
			public boolean isIconClickEnable() {
				return iconClick();
			}

			@Override
			public void fillView(Comment model) {
				super.fillView(model);
				
				// A replyNick that is empty or the literal text "null" counts as no reply target,
				// so only the plain content is shown.
				if(TextUtils.isEmpty(model.replyNick) || model.replyNick.equals("null")){
					mContentView.setText(model.content);
				}else{
					// Builds HTML with the nick colored red in girl style and blue otherwise; for
					// example replyNick "A" and content "hi" show as "回复 @A：hi" with "@A" colored.
					mContentView.setText(Html.fromHtml(new StringBuilder("<html><body>回复 ")
					.append("<font color=\"").append(getContext().getResources().getColor(isGirlStyle() ? R.color.red : R.color.blue)).append("\">")
					.append("@")
					.append(model.replyNick).append("</font>")
					.append("：").append(model.content)
					.append("</body></html>").toString()));
				}
				// The count is gray while the comment can still be praised and red once it cannot.
				mNumberView.setTextColor(getContext().getResources().getColor(model.canPraise() ? R.color.gray: R.color.red));
				if(model.canPraise()){
					// For a praisable comment, the icon shows as selected when a local vote exists
					// under the getId key, and that key depends on the current pageType.
					mFollowView.setImageResource(VotePrefrences.isVoted(getId(model.id)) ? R.drawable.i_praise_sel : R.drawable.i_praise);
				}else if(!model.canPraise()){
					mFollowView.setImageResource(model.canPraise() ? R.drawable.i_praise : R.drawable.i_praise_sel);
				}
				mNumberView.setText(model.praiseTimes);
				
				if(disablePraseAndReport){
					mFollowView.setVisibility(View.GONE);
					mNumberView.setVisibility(View.GONE);
				}else{
					mFollowView.setVisibility(View.VISIBLE);
					mNumberView.setVisibility(View.VISIBLE);
					// Tags and listeners are set on every fill because recycled row views get
					// reused for other positions, and onClick finds the item through the tag.
					mFollowView.setTag(position);
					mFollowView.setOnClickListener(CommentAdapter.this);
					mNumberView.setTag(position);
					mNumberView.setOnClickListener(CommentAdapter.this);
				}
				// The report button is hidden on the current user's own comments, as well as when
				// praise and report are disabled.
				if(isMe(position) || disablePraseAndReport){
					item_btn_report_del.setVisibility(View.GONE);
				}else{
					item_btn_report_del.setText("举报");
					item_btn_report_del.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_consult_report, 0, 0, 0);
					item_btn_report_del.setVisibility(View.VISIBLE);
				}
				item_btn_report_del.setTag(position);
				item_btn_report_del.setOnClickListener(CommentAdapter.this);
			}
		};
	}
	
	public void disablePraseAndReport(){
		disablePraseAndReport = true;
	}
	
	/**
	 * Builds the local vote key: id "42" with pageType -2 gives "comment_42_-2", so the same id is
	 * tracked separately in each channel.
	 */
	String getId(String testVoteId){
		return "comment_" + testVoteId + "_" + pageType;
	}

	/**
	 * A roleType of 0 or more selects the discovery endpoints, and it is also passed as the role
	 * argument of the discovery praise request.
	 */
	public void setDiscovery(int roleType) {
		pageType = roleType;
	}
	
	public void setConsult() {
		pageType = -2;//表示是情感咨询频道里的评论
	}
	
	public void setStory() {
		pageType = -3;//表示是情感文章频道里的评论
	}
	public void setHappy() {
		pageType = -4;//表示是easy哄心友里的评论
	}

	/**
	 * Reports the comment at position on a Work: a toast is shown first, and the success toast
	 * appears only when the response reports success. The happy channel (-4) checks isSuccessNew
	 * and every other channel checks isSuccess.
	 */
	private void reportTopic(final int position){
		final Comment item = getItem(position);
		new Work() {
			@Override
			protected void preInUiThread() {
				getActivity().Toast("正在上传举报信息！");
			}

			protected void postInUiThread(Object res) {
				super.postInUiThread(res);
				if (res != null && res instanceof BaseHttpResponse) {
					BaseHttpResponse response = (BaseHttpResponse) res;
					if(pageType == -4){
						if(response.isSuccessNew()){
							((BaseActivity)getContext()).Toast("举报成功！");
						}
					}else{
						if (response.isSuccess()) {
							((BaseActivity)getContext()).Toast("举报成功！");
						}
					}
				}
			}

			@Override
			protected Object loadInThread() {
				return pageType >= 0 ? HttpProccess.getDiscoveryHttpProccess().discoverCommentReport(item.id) : pageType == -2 ?
					HttpProccess.getConsultHttpProccess().userCommentReport(item.id) :	pageType == -3 ?
					HttpProccess.getArticleHttpProccess().userCommentReport(item.id) :	pageType == -4 ?
					HttpProccess.getHappyHttpProccess().coaxMeUserReplyToReport(item.id) :
					HttpProccess.getTopicHttpProccess().topicCommentsReport(item.id);
			}
		}.run();
	}
	
	@Override
	public void onClick(View v) {
		// The tag is the Integer position that fillView stored.
		int position = (Integer)v.getTag();
		if(v.getId() == R.id.item_btn_report_del){
			reportTopic(position);
		}else{
			final Comment item = getItem(position);
			// A praise is refused with a toast when the item cannot be praised, or when it can but
			// a local vote is already recorded.
			if(item.canPraise()){
				if(VotePrefrences.isVoted(getId(item.id))){
					((BaseActivity)getContext()).Toast("已经点过赞咯！");
					return;
				}
			}else if(!item.canPraise()){
				((BaseActivity)getContext()).Toast("已经点过赞咯！");
				return;
			}
			
			((BaseActivity)getContext()).Toast("点赞成功！");
			// The item is updated and the list redrawn before the request is sent; the vote key is
			// written only after a successful response.
			item.praise();
			resetItem(position, item);
			notifyDataSetChanged();
			//先在本地更新点赞数，再请求接口
			new Work() {
				@Override
				protected void preInUiThread() {}

				protected void postInUiThread(Object res) {
					super.postInUiThread(res);
					if (res != null && res instanceof BaseHttpResponse) {
						BaseHttpResponse response = (BaseHttpResponse) res;
						if(pageType == -4){
							if (response.isSuccessNew()) {
								VotePrefrences.setVoted(getId(item.id), 1);
							}
						}else{
							if (response.isSuccess()) {
								VotePrefrences.setVoted(getId(item.id), 1);
							}
						}
					}
				}
				
				@Override
				protected Object loadInThread() {
					return pageType >= 0 ? HttpProccess.getDiscoveryHttpProccess().valuator(item.id, pageType, 1) : pageType == -2 ?
						HttpProccess.getConsultHttpProccess().valuatorByUser(item.id, 1) :	pageType == -3 ?
						HttpProccess.getArticleHttpProccess().valuatorComment(item.id) :	pageType == -4 ?
						HttpProccess.getHappyHttpProccess().coaxMeUserReplyToPraise(item.id) :
						HttpProccess.getTopicHttpProccess().valuatorOnTopicsComment(item.id, 1);
				}
			}.run();
		}
	}

	/**
	 * Compares the comment's userId with the stored user id; TextUtils.equals also treats two
	 * nulls as equal.
	 */
	private boolean isMe(int position) {
		return TextUtils.equals(getItem(position).userId, UserPrefrences.getUserId());
	}
}

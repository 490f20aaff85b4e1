/*
 * Binds a topic's Comment items to list rows. Each row shows the text with an optional reply
 * prefix, a praise button with its count, and a report button that is hidden on the user's own
 * comments. Both buttons are tagged with the row position and share the adapter's onClick, which
 * picks praiseTopic or reportTopic by view id. Each action runs a Work that sends one request off
 * the UI thread and reacts only to a successful BaseHttpResponse.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.model.Comment;

import java.util.List;

public class AdapterTopicComment extends BaseListAdapter<Comment> implements View.OnClickListener {
	
	public AdapterTopicComment(Context context, List<Comment> lists) {
		super(context, lists);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.listview_met_topic_comment_comment;
	}

	/**
	 * The holder's isIconClickEnable returns this value; a subclass can override it to change that
	 * result.
	 */
	public boolean iconClick() {
		return true;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new NameViewHolder() {

			private TextView mContentView;
			private Button praiseButton,reportButton;
			public void initView(View convertView) {
				super.initView(convertView);
				mContentView = (TextView) convertView.findViewById(R.id.item_tv_content);
				// The praise button uses the view id item_btn_report_del, and onClick treats that
				// id as praise.
				praiseButton = (Button) convertView.findViewById(R.id.item_btn_report_del);
				reportButton = (Button) convertView.findViewById(R.id.item_btn_report_del_2);
				// Sets the praise label to 12sp in code, whatever size the layout sets.
				praiseButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			}

			public boolean isIconClickEnable() {
				return iconClick();
			}

			@Override
			public void fillView(Comment model) {
				super.fillView(model);
				// An empty replyNick or the literal text "null" shows the bare content. Otherwise
				// the row reads "回复 @nick：content", with the nickname red or blue depending on
				// isGirlStyle.
				if(TextUtils.isEmpty(model.replyNick) || model.replyNick.equals("null")){
					mContentView.setText(model.content);
				}else{
					mContentView.setText(Html.fromHtml("<html><body>回复 <font color=\"" + getContext().getResources().getColor(isGirlStyle()?R.color.red:R.color.blue) + "\">@" + model.replyNick + "</font>" + "：" + model.content + "</body></html>"));
				}
				
				// The button text is grey while the comment can still be praised and turns red
				// once it has been praised, matching the icon chosen on the next line.
				praiseButton.setTextColor(model.canPraise()?0xff939393:getContext().getResources().getColor(R.color.red));
				praiseButton.setCompoundDrawablesWithIntrinsicBounds(model.canPraise()?R.drawable.ic_left_comment_praise:R.drawable.ic_left_comment_praise_sel, 0, 0, 0);
				praiseButton.setText(model.praiseTimes);
				praiseButton.setTag(position);
				praiseButton.setOnClickListener(AdapterTopicComment.this);
				
				if(isMe(position)){
					reportButton.setVisibility(View.GONE);
				}else{
					reportButton.setText("举报");
					reportButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_consult_report, 0, 0, 0);
					reportButton.setVisibility(View.VISIBLE);
				}
				// The tag and listener are set even when the button is hidden, so each recycled
				// view always carries the current row's position.
				reportButton.setTag(position);
				reportButton.setOnClickListener(AdapterTopicComment.this);
				
			}
		};
	}
	private void reportTopic(final int position) {
		final Comment item = getItem(position);
		new Work<Object>() {

			@Override
			protected void preInUiThread() {
				getActivity().Toast("正在上传举报信息！");
			}

			@Override
			protected void postInUiThread(Object result) {
				super.postInUiThread(result);
				if (result != null && result instanceof BaseHttpResponse) {
					BaseHttpResponse baseResponse = (BaseHttpResponse) result;
					if (baseResponse.isSuccess()) {
						((BaseActivity) getContext()).Toast("举报成功！");
					}
				}
			}

			@Override
			protected Object loadInThread() {
				return HttpProccess.getTopicHttpProccess().topicCommentsReport(item.id);
			}
		}.run();
	}

	private void praiseTopic(final int position) {
		final Comment item = getItem(position);
		if (!item.canPraise()) {
			((BaseActivity) getContext()).Toast("已经点过赞咯！");
			return;
		}
		new Work<Object>() {

			@Override
			protected void preInUiThread() {
				
			}
			
			@Override
			protected void postInUiThread(Object result) {
				super.postInUiThread(result);
				if (result != null && result instanceof BaseHttpResponse) {
					BaseHttpResponse baseResponse = (BaseHttpResponse) result;
					if (baseResponse.isSuccess()) {
						((BaseActivity) getContext()).Toast("点赞成功！");
						item.praise();
						// The praised item is handed back to resetItem at its position before the
						// redraw, so the new count and color appear.
						resetItem(position, item);
						notifyDataSetChanged();
					}
				}
			}

			@Override
			protected Object loadInThread() {
				return HttpProccess.getTopicHttpProccess().valuatorOnTopicsComment(item.id, 1);
			}
		}.run();
	}
	
	@Override
	public void onClick(View v) {
		// Dispatches by view id; a click from any other view is ignored.
		int position = (Integer) v.getTag();
		if(v.getId() == R.id.item_btn_report_del){
			praiseTopic(position);
		}else if (v.getId() == R.id.item_btn_report_del_2) {
			reportTopic(position);
		}
	}
	private boolean isMe(int position){
		// Owner test that hides the report button; two null ids also count as equal.
		return TextUtils.equals(getItem(position).userId, (UserPrefrences.getUserId()));
	}

}

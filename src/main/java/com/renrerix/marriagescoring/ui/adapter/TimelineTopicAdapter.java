/*
 * Shows a feed whose rows are either topics or channels, and runs the network actions started from
 * a topic row. The row holder picks the topic or channel layout for each item. For topics it
 * stores the row position in the tags of the praise, report, browse, collect and channel-name
 * views, and all five share the adapter as their click listener. onClick reads the tag back and,
 * by view id, praises the topic, reports it, opens the topic detail or opens its channel. The
 * praise and report requests run through Work objects, whose results must be a successful
 * BaseHttpResponse before the user is told; for praise, the model and the stored vote are also
 * updated.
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
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.met.ActivityTopic;
import com.renrerix.marriagescoring.ui.activity.met.ActivityTopicDetail;
import com.renrerix.marriagescoring.ui.model.Channel;
import com.renrerix.marriagescoring.ui.model.TimelineTopic;

import java.util.List;

public class TimelineTopicAdapter extends BaseListAdapter<TimelineTopic> implements View.OnClickListener {

	public TimelineTopicAdapter(Context context, List<TimelineTopic> models) {
		super(context, models);
	}

	/**
	 * When false, topic rows hide their question-and-answer block. It is set through setTopic,
	 * which returns the adapter so the call can be chained after construction.
	 */
	private boolean mIsTopic = true;


	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_timeline_topic;
	}
	
	
	public TimelineTopicAdapter setTopic(boolean flag){
		mIsTopic = flag;
		return this;
	}
	
	/**
	 * Channel id that prefixes the vote key built by getId; it is set through setUniqId.
	 */
	private String channelId = "";
	
	public void setUniqId(String id){
		channelId = id;
	}
	
	/**
	 * Exposed to each row holder through its isIconClickEnable override.
	 */
	private boolean isEnable = true;
	public void setIconClickEnable(boolean isEnable){
		this.isEnable = isEnable;
	}
	
	public boolean getIconClickEnable(){
		return isEnable;
	}

	@Override
	public com.renrerix.marriagescoring.ui.adapter.BaseListAdapter<TimelineTopic>.ViewHolder getViewHolder() {
		// Anonymous holder that calls the base holder first in both initView and fillView, then
		// binds and fills the topic and channel views.
		return new NameViewHolder() {
			private ImageView mPhotoView;
			private ImageView mUpIconView;
			private TextView mCommentView;

			private TextView mViewView;
			private TextView mUpView;
			private TextView mAnsNameView;
			private TextView mContentView;
			private TextView mAnsContentView;
			private Button item_btn_report_del;
			private View mQuesAnswerView;
			View commentView;
			View upView;
			View viewView;

			private View mTopicContainerView;
			private View mChannelContainerView;

			private TextView mChannelNameView;
			private TextView mTimeViewChannel;
			private ImageView mIconViewChannel;
			private TextView mNumberViewChannel;
			private TextView mNameViewChannel;
			private TextView mChannelCreaterView;

			@Override
			public boolean isIconClickEnable() {
				return getIconClickEnable();
			}

			@Override
			public void initView(View convertView) {
				super.initView(convertView);
				mAnsNameView = (TextView) convertView.findViewById(R.id.item_tv_ans_name);
				mChannelCreaterView = (TextView) convertView.findViewById(R.id.item_tv_creater);
				mAnsContentView = (TextView) convertView.findViewById(R.id.item_tv_ans_content);
				mContentView = (TextView) convertView.findViewById(R.id.item_tv_content);
				item_btn_report_del = (Button) convertView.findViewById(R.id.item_btn_report_del);
				mQuesAnswerView = (View) convertView.findViewById(R.id.item_ll_queanswer);
				mPhotoView = (ImageView) convertView.findViewById(R.id.item_iv_photo);

				mUpIconView = (ImageView) convertView.findViewById(R.id.item_iv_up);

				mViewView = (TextView) convertView.findViewById(R.id.item_tv_comment);
				mCommentView = (TextView) convertView.findViewById(R.id.item_tv_collect);
				mUpView = (TextView) convertView.findViewById(R.id.item_tv_up);

				commentView = (View) convertView.findViewById(R.id.item_ll_bottom_collect);
				upView = (View) convertView.findViewById(R.id.item_ll_bottom_up);
				viewView = (View) convertView.findViewById(R.id.item_ll_bottom_comment);

				// photo is shown as a square as wide as the screen
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mPhotoView.getLayoutParams();
				param.height = getContext().getResources().getDisplayMetrics().widthPixels;
				// Only the existing params object's height is changed, so requestLayout is needed
				// to have the new height applied.
				mPhotoView.requestLayout();

				mChannelNameView = (TextView) convertView.findViewById(R.id.item_tv_channelname);

				mTimeViewChannel = (TextView) convertView.findViewById(R.id.item_tv_time_channel);
				mIconViewChannel = (ImageView) convertView.findViewById(R.id.item_iv_icon_channel);
				mNumberViewChannel = (TextView) convertView.findViewById(R.id.item_tv_number_channel);
				mNameViewChannel = (TextView) convertView.findViewById(R.id.item_tv_name_channel);
				mChannelContainerView = convertView.findViewById(R.id.item_ll_channel);
				mTopicContainerView = convertView.findViewById(R.id.item_ll_topic);

			}

			@Override
			public void fillView(TimelineTopic model) {
				super.fillView(model);
				// Each branch sets both containers' visibility because a recycled row view may
				// have shown the other kind.
				if (model.isTopic) {
					mTopicContainerView.setVisibility(View.VISIBLE);
					mChannelContainerView.setVisibility(View.GONE);
					// The channel name is wrapped in a font tag carrying the resolved color int
					// for the current style, followed by a fixed suffix, and the result is
					// rendered by Html.fromHtml.
					String channelHtml = (new StringBuilder("<html><body><font color=\"")
							.append(getContext().getResources().getColor(	isGirlStyle() ? R.color.red_slow : R.color.blue_slow ))
							.append("\">").append(model.channelName)
							.append("</font> 频道").append("</body></html>")).toString();
					mChannelNameView.setText(Html.fromHtml(channelHtml));
					mAnsNameView.setText(model.answerName);

					// Same markup for the answer: a colored fixed prefix, then the answer text.
					String answerHtml = (new StringBuilder("<html><body><font color=\"")
							.append(getContext().getResources().getColor(isGirlStyle() ? R.color.red : R.color.blue)).append("\">")
							.append("木子老师：").append("</font>").append(model.answer)
							.append("</body></html>")).toString();
					mAnsContentView.setText(Html.fromHtml(answerHtml));
					// A null or empty question hides the question text; otherwise it is rendered
					// as HTML.
					if (TextUtils.isEmpty(model.question)){
						mContentView.setVisibility(View.GONE);
					}else{
						mContentView.setVisibility(View.VISIBLE);
						mContentView.setText(Html.fromHtml(model.question));
					}
					
					mQuesAnswerView.setVisibility(mIsTopic ? View.VISIBLE : View.GONE);

					mViewView.setText(model.browseTimes);
					mCommentView.setText(model.contentTimes);
					mUpView.setText(model.praiseTimes);

					if (TextUtils.isEmpty(model.imageUrl)) {
						mPhotoView.setVisibility(View.GONE);
					} else {
						mPhotoView.setVisibility(View.VISIBLE);
						ImageLoader.setImageViewBitmap(model.imageUrl, mPhotoView, R.drawable.icon_default);
					}

					// The pressed praise icon is shown once the model reports it can no longer be
					// praised.
					mUpIconView.setImageResource(!model.canPraise() ? R.drawable.ic_left_met_topic_praise_press
							: R.drawable.ic_left_met_topic_praise);

					// Positions are stored in tags so the single adapter-wide listener can tell
					// which row was tapped.
					commentView.setTag(position);
					commentView.setOnClickListener(TimelineTopicAdapter.this);

					upView.setTag(position);
					upView.setOnClickListener(TimelineTopicAdapter.this);

					item_btn_report_del.setTag(position);
					item_btn_report_del.setOnClickListener(TimelineTopicAdapter.this);

					viewView.setTag(position);
					viewView.setOnClickListener(TimelineTopicAdapter.this);

					mChannelNameView.setTag(position);
					mChannelNameView.setOnClickListener(TimelineTopicAdapter.this);
				} else {
					mTopicContainerView.setVisibility(View.GONE);
					mChannelContainerView.setVisibility(View.VISIBLE);

					mTimeViewChannel.setText(DateUtil.getShowTime(model.time));
					mNameViewChannel.setText(model.name);
					mNumberViewChannel.setText("已产生" + model.contentTimes + "条内容");

					ImageLoader.setImageViewBitmap(model.icon, mIconViewChannel, R.drawable.icon_default_head);
					// A missing creator id, or one equal to the user id stored in UserPrefrences,
					// shows the own-channel label.
					if (model.userId == null || UserPrefrences.getUserId().equals(model.userId)) {
						mChannelCreaterView.setText("我创建的频道");
					} else {
						mChannelCreaterView.setText( model.imageUrl + "创建的频道");
					}
				}
			}

		};
	}

	/**
	 * Scans from the top and removes only the first item whose id equals topicId, then refreshes
	 * the list. With no match, the list is left unchanged.
	 */
	public void remove(String topicId) {
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i).id.equals(topicId)) {
				remove(i);
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Key under which a praise is recorded in VotePrefrences; for example, channel id "7" and
	 * topic id "42" give "topic_7_42".
	 */
	String getId(String testVoteId){
		return "topic_"+channelId+"_"+testVoteId;
	}

	@Override
	public void onClick(View v) {
		// The tag holds the position set in fillView. Ids without a case, such as the browse area,
		// fall to default and do nothing.
		int position = (Integer) v.getTag();
		switch (v.getId()) {
		case R.id.item_ll_bottom_up:
			up(position);
			break;
		case R.id.item_btn_report_del:
			reportTopic(position);
			break;
		case R.id.item_ll_bottom_collect:
			ActivityTopicDetail.showDetail(getContext(), getItem(position));
			break;
		case R.id.item_tv_channelname:
			// The channel screen gets a Channel that holds only the id and name copied from the
			// tapped topic.
			Channel channel = new Channel();
			channel.id = getItem(position).channelId;
			channel.name = getItem(position).channelName;
			ActivityTopic.showDetail(getContext(), channel);
			break;

		default:
			break;
		}

	}

	/**
	 * Removes the row only after the server reports success; the row's item, not its position, is
	 * removed, so a shift in the list meanwhile does not remove another row.
	 */
	private void delTopic(final int position) {
		final TimelineTopic item = getItem(position);
		new Work<Object>() {

			@Override
			protected void preInUiThread() {
				getActivity().showLoadingView("正在删除话题，请稍后！");
			}

			@Override
			protected void postInUiThread(Object res) {
				super.postInUiThread(res);
				if (res != null && res instanceof BaseHttpResponse) {
					BaseHttpResponse response = (BaseHttpResponse) res;
					if (response.isSuccess()) {
						((BaseActivity) getContext()).Toast("删除成功！");
						getDatas().remove(item);
						notifyDataSetChanged();
					}
				}
			}

			@Override
			protected Object loadInThread() {
				return HttpProccess.getTopicHttpProccess().deleteTopics(item.id);
			}
		}.run();
	}

	private void reportTopic(int position) {
		// The item is captured before the request, so a later change to the list cannot switch
		// which topic is reported.
		final TimelineTopic item = getItem(position);
		new Work<Object>() {

			@Override
			protected void preInUiThread() {
				getActivity().showLoadingView("正在举报话题，请稍后！");
			}

			@Override
			protected void postInUiThread(Object res) {
				super.postInUiThread(res);
				// Only a successful BaseHttpResponse is acknowledged; for any other result this
				// override shows no message.
				if (res != null && res instanceof BaseHttpResponse) {
					BaseHttpResponse response = (BaseHttpResponse) res;
					if (response.isSuccess()) {
						((BaseActivity) getContext()).Toast("举报成功！");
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
		final TimelineTopic item = getItem(position);
		// An already-praised topic is turned away locally with a message, and no request is sent.
		if(!item.canPraise()){
			((BaseActivity) getContext()).Toast("已经点过赞咯！");
			return;
		}
		new Work<Object>() {

			@Override
			protected void postInUiThread(Object res) {
				super.postInUiThread(res);
				if (res != null && res instanceof BaseHttpResponse) {
					BaseHttpResponse response = (BaseHttpResponse) res;
					if (response.isSuccess()) {
						((BaseActivity) getContext()).Toast("点赞成功！");
						// On success the model is marked as praised and the list is redrawn from
						// it. The vote is then stored under getId's key with the value 1.
						item.praise();
						notifyDataSetChanged();
						VotePrefrences.setVoted(getId(item.id), 1);
					}
				}
			}

			@Override
			protected Object loadInThread() {
				return HttpProccess.getTopicHttpProccess().valuator(item.id, 1);
			}
		}.run();
	}

}

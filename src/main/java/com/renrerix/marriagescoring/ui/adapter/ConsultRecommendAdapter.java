/*
 * Shows consult question and answer pairs in a list, each on a rounded, translucent dark
 * background, with the labels "问题：" and "回答：" colored by the value given to setColor.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.manager.http.response5._TestConsultResult;
import com.renrerix.marriagescoring.ui.view.drag.MyShapeDrawable;

import java.util.List;

public class ConsultRecommendAdapter extends BaseListAdapter<_TestConsultResult> {
	
	/**
	 * This int is written straight into the HTML font tags; it stays -1 until setColor is called.
	 */
	private int color = -1;

	public ConsultRecommendAdapter(Context context, List<_TestConsultResult> lists) {
		super(context, lists);
	}
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_consultrecommend;
	}
	
	public void setColor(int color){
		this.color = color;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new BaseListAdapter<_TestConsultResult>.ViewHolder() {

			private TextView mQuestionView;
			private TextView mAnswerView;
			private View mContainerView;

			@Override
			public void initView(View convertView) {
				mContainerView = convertView.findViewById(R.id.item_container);
				mQuestionView = (TextView) convertView.findViewById(R.id.item_tv_question);
				mAnswerView = (TextView) convertView.findViewById(R.id.item_tv_answer);
			}

			@Override
			public void fillView(_TestConsultResult model) {
				// A new background drawable is built on each fill rather than once per holder.
				Common.setBackgroundDrawable(mContainerView, MyShapeDrawable.getRoundRectShape(0x44000000, 8));
				// Label and text are joined as HTML, so any markup inside model.question or
				// model.answer is also read by Html.fromHtml.
				mQuestionView.setText(Html.fromHtml("<font color=\""+color+"\">问题：</font><font color=\"0xbbffffff\">" + model.question + "</font>"));
				mAnswerView.setText(Html.fromHtml("<font color=\""+color+"\">回答：</font><font color=\"0xbbffffff\">" + model.answer + "</font>"));
			}
		};
	}
}

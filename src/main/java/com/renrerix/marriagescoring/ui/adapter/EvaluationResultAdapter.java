/*
 * Lists evaluations, showing each question text and its type label, and hides the type view when
 * the type is empty.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.model.Evaluation;

import java.util.List;

public class EvaluationResultAdapter extends BaseListAdapter<Evaluation> {

	public EvaluationResultAdapter(Context context, List<Evaluation> lists) {
		super(context, lists);
	}
	
	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_result;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new BaseListAdapter<Evaluation>.ViewHolder() {
			
			private TextView mNameView;
			private TextView mTypeView;
			
			@Override
			public void initView(View convertView) {
				mTypeView = (TextView) convertView.findViewById(R.id.item_tv_type);
				mNameView = (TextView) convertView.findViewById(R.id.item_tv_result);
			}

			@Override
			public void fillView(Evaluation model) {
				mNameView.setText(model.question);
				
				// Visibility is set in both branches because recycled rows may still hold an
				// earlier row's state.
				if(TextUtils.isEmpty(model.type)){
					mTypeView.setVisibility(View.GONE);
				}else{
					mTypeView.setVisibility(View.VISIBLE);
					mTypeView.setText(model.type);
				}
			}
		};
	}
}

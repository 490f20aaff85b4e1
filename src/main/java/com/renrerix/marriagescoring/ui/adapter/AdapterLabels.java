/*
 * Shows selectable labels and keeps at most three of them chosen. Each tap toggles a label in a
 * shared selection set and redraws all rows. fillView paints each row in the chosen or unchosen
 * color and outline by checking that set. getChooseLabels and getChooseSize let the caller read
 * the selection as a comma-separated id string or as a count.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.manager.http.response5._CoupLabelDataSource;
import com.renrerix.marriagescoring.ui.view.drag.MyShapeDrawable;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 标签
 */
public class AdapterLabels extends BaseArrayAdapter<_CoupLabelDataSource> {

	/**
	 * Insertion-ordered, so getChooseLabels lists ids in the order they were picked; membership
	 * relies on the label type's equals and hashCode.
	 */
	private Set<_CoupLabelDataSource> chooseLabels;
	private Context context;
	private int limitChooseCount = 3;

	private int chooseColor;
	private int unChooseColor;
	private ShapeDrawable bgNor;
	private ShapeDrawable bgSel;

	public AdapterLabels(Context context) {
		super(context);
		this.context = context;
		this.chooseLabels = new LinkedHashSet<_CoupLabelDataSource>();
		this.chooseColor = context.getResources().getColor(R.color.consult_green);
		this.unChooseColor = 0xFFF2F2F2;
		// Both outline sizes are multiplied by the screen density, so at density 2 they become 24
		// and 2 pixels. The two drawables are shared by every row.
		float density = context.getResources().getDisplayMetrics().density;
		this.bgNor = MyShapeDrawable.getEmptyStroke(unChooseColor, 12 * density, density);
		this.bgSel = MyShapeDrawable.getEmptyStroke(chooseColor, 12 * density, density);
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_labels;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new ViewHolder() {

			private TextView mNameView;

			@Override
			public void initView(View convertView) {
				mNameView = (TextView) convertView.findViewById(R.id.item_tv_labels);
			}

			@Override
			public void fillView(final _CoupLabelDataSource model) {
				mNameView.setText(model.labelName);
				if (chooseLabels.contains(model)) {
					mNameView.setTextColor(chooseColor);
					Common.setBackgroundDrawable(mNameView, bgSel);
				} else {
					mNameView.setTextColor(unChooseColor);
					Common.setBackgroundDrawable(mNameView, bgNor);
				}
				mNameView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (chooseLabels.contains(model)) {
							chooseLabels.remove(model);
						} else {
							// At the limit a further pick only shows a toast and leaves the set
							// unchanged; removing a chosen label is always allowed.
							if (chooseLabels.size() >= limitChooseCount) {
								Toast.makeText(context, "只能选择" + limitChooseCount + "项，可先取消再选择", Toast.LENGTH_LONG)
										.show();
							} else {
								chooseLabels.add(model);
							}							
						}
						// Redraws every row so the tapped label picks up its new color and
						// outline.
						AdapterLabels.this.notifyDataSetChanged();
					}
				});

			}
		};
	}

	public String getChooseLabels() {
		if (chooseLabels != null && chooseLabels.size() > 0) {
			StringBuffer b = new StringBuffer();
			for (_CoupLabelDataSource x : chooseLabels) {
				b.append(x.labelId).append(",");
			}
			// Drops the trailing comma: chosen ids 4 then 9 build "4,9," and return "4,9". With
			// nothing chosen the result is an empty string.
			return b.substring(0, b.length() - 1);
		}
		return "";
	}

	public int getChooseSize() {
		return chooseLabels == null ? 0 : chooseLabels.size();
	}

}

/*
 * Lists experts with avatar, name, description, answer and praise counts, introduction, and text
 * and phone consult buttons. Each button carries its row position as a tag. onClick turns the
 * button into type 1 for text or 2 for phone and passes the type and position to the ICallBack, so
 * the host decides what happens. The button bar is hidden on the current user's own entry, and the
 * phone button appears only when phoneConsult is "1".
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.lib.tool.StringUtil;
import com.renrerix.marriagescoring.manager.http.response5._ExpertItemDataSource;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.view.drag.MyShapeDrawable;

import java.util.List;

public class ExpertListAdapter extends BaseListAdapter<_ExpertItemDataSource> implements OnClickListener {
	
	/**
	 * Receives (type, position) from button clicks; while it is null, clicks do nothing.
	 */
	private ICallBack mCallBack;

	public ExpertListAdapter(Context context, List<_ExpertItemDataSource> lists) {
		super(context, lists);
	}
	
	public void onDestroy() {}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.item_expertuser;
	}

	@Override
	protected ViewHolder getViewHolder() {
		return new AppHolder();
	}

	/**
	 * Holder built once per row view by getViewHolder; initView caches the subviews and fillView
	 * binds one expert to them.
	 */
	public class AppHolder extends BaseListAdapter<_ExpertItemDataSource>.ViewHolder {

			private ImageView item_iv_icon;
			private TextView item_tv_name;
			private TextView item_tv_desc;
			private TextView item_tv_answertime;
			private TextView item_tv_praisetime;
			private TextView item_tv_introduce;

			private TextView item_btn_text_value;
			private TextView item_btn_phone_value;
			private LinearLayout item_btn_phone;
			private LinearLayout item_btn_text;
			private View item_btns;

			@Override
			public void initView(View convertView) {
				item_iv_icon = (ImageView) convertView.findViewById(R.id.item_iv_icon);
				item_tv_name = (TextView) convertView.findViewById(R.id.item_tv_name);
				item_tv_desc = (TextView) convertView.findViewById(R.id.item_tv_desc);
				item_tv_answertime = (TextView) convertView.findViewById(R.id.item_tv_answertime);
				item_tv_praisetime = (TextView) convertView.findViewById(R.id.item_tv_praisetime);
				item_tv_introduce = (TextView) convertView.findViewById(R.id.item_tv_introduce);
				
				item_btn_text_value = (TextView) convertView.findViewById(R.id.item_btn_text_value);
				item_btn_phone_value = (TextView) convertView.findViewById(R.id.item_btn_phone_value);
				
				item_btn_text = (LinearLayout) convertView.findViewById(R.id.item_btn_text);
				item_btn_phone = (LinearLayout) convertView.findViewById(R.id.item_btn_phone);
				
				item_btns = convertView.findViewById(R.id.item_btns);
				// The rounded background does not depend on row data, so it is set once per view
				// here rather than on every fill.
				Common.setBackgroundDrawable(convertView.findViewById(R.id.item_layout), MyShapeDrawable.getRoundRectShape(getContext(), 0x44000000, 8));
			}
			

			@Override
			public void fillView(_ExpertItemDataSource model) {
				item_tv_name.setText(StringUtil.doNullStr(model.expertNick));
				item_tv_desc.setText(StringUtil.doNullStr(model.expertDesc));
				item_tv_answertime.setText(StringUtil.doNullStr(model.answerTime));
				item_tv_praisetime.setText(StringUtil.doNullStr(model.praiseTime));
				item_tv_introduce.setText(StringUtil.doNullStr(model.introduce));
				ImageLoader.setImageViewBitmap(model.expertHeadImg, item_iv_icon, R.drawable.icon_default_head, true);
				// Both consult buttons are hidden when the expert's userId equals the logged-in
				// user's id.
				item_btns.setVisibility(TextUtils.equals(model.userId, UserPrefrences.getUserId()) ? View.GONE : View.VISIBLE);
				
				// When the phone button is shown, the text button gets weight 1 to share the row
				// with it; when it is hidden, the weight is 0, so it takes no share of the extra
				// space.
				if(TextUtils.equals(model.phoneConsult, "1")){
					item_btn_phone.setVisibility(View.VISIBLE);
					((LinearLayout.LayoutParams)item_btn_text.getLayoutParams()).weight = 1;
				}else{
					item_btn_phone.setVisibility(View.GONE);
					((LinearLayout.LayoutParams)item_btn_text.getLayoutParams()).weight = 0;
				}
				// Tags and listeners are reset on every fill, since recycled views move between
				// positions.
				item_btn_phone.setTag(position);
				item_btn_text.setTag(position);
				item_btn_phone.setOnClickListener(ExpertListAdapter.this);
				item_btn_text.setOnClickListener(ExpertListAdapter.this);
			}
	}

	@Override
	public void onClick(View v) {
		// type stays -1 for any other view id, and the callback still receives that value.
		int position = (Integer)v.getTag();
		int type = -1;
		if(v.getId() == R.id.item_btn_text){
			type = 1;
		}else if(v.getId() == R.id.item_btn_phone){
			type = 2;
		}
		
		if(mCallBack != null){
			mCallBack.onCallBack(type, position);
		}
	}
	
	public void setCallBack(ICallBack callBack){
		mCallBack = callBack;
	}
}

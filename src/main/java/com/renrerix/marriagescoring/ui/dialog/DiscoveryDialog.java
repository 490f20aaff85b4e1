/*
 * Shows a centered, title-less picker of up to five text options, with a rounded icon above a
 * rounded card, and reports the tapped option's index to an ICallBack before dismissing. The
 * constructor builds everything through initView. When getDesc returns labels, the options take
 * those labels and a role-based selection. Otherwise the option at the constructor's position is
 * marked selected and given a leading marker drawable. The ids and diids arrays are parallel:
 * entry i of each belongs to option i, and that index is what onClick passes back.
 */
package com.renrerix.marriagescoring.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.view.drag.MyShapeDrawable;

public class DiscoveryDialog extends Dialog implements View.OnClickListener {
	protected View mRootView;
	protected Activity mContext;
	private ICallBack mCallBack;
	private int position;
	/**
	 * Option TextViews in index order; the index here is the value passed to the callback and
	 * compared against position.
	 */
	private int ids[] = new int[] { R.id.dialog_tv_all, R.id.dialog_tv_girl,
			R.id.dialog_tv_woman, R.id.dialog_tv_boy, R.id.dialog_tv_man };
	/**
	 * Views paired by index with ids, shown or hidden together with their option in the getDesc
	 * branch.
	 */
	private int diids[] = new int[] { R.id.di1, R.id.di2, R.id.di3, R.id.di4,
			R.id.di5 };

	public DiscoveryDialog(Activity context, int position) {
		super(context);
		this.mContext = context;
		this.position = position;
		initView(mContext);
	}

	/**
	 * Leaves position at zero, so in the default branch the first option is the selected one,
	 * although that option is hidden there.
	 */
	public DiscoveryDialog(Activity context, String fileName) {
		super(context);
		this.mContext = context;
		initView(mContext);
	}

	/**
	 * Maps an option index from 0 to 4 to its label; any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getCurrentText(int position) {
		String[] content = { "全部", "看恋爱女测", "看已婚女测", "看恋爱男测", "看已婚男测", };
		return content[position];
	}

	/**
	 * Hook for subclasses to supply option labels; returning null, as here, makes initView use the
	 * position-based layout.
	 */
	protected String[] getDesc() {
		return null;
	}

	protected void initView(Activity context) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_discovery);
		mRootView = findViewById(R.id.rootView);
		Drawable bottomUp = getContext().getResources().getDrawable(
				R.drawable.i_up);
		// Bounds are set explicitly because setCompoundDrawables draws with the bounds it is given
		// rather than the intrinsic size.
		bottomUp.setBounds(0, 0, bottomUp.getMinimumWidth(),
				bottomUp.getMinimumHeight());
		Drawable bottomEmpty = getContext().getResources().getDrawable(
				R.drawable.i_empty);
		// The empty drawable takes the up drawable's size so selected and unselected options
		// reserve the same leading space and their text stays aligned.
		bottomEmpty.setBounds(0, 0, bottomUp.getMinimumWidth(),
				bottomUp.getMinimumHeight());
		String[] content = getDesc();

		if (content != null) {
			int role = UserPrefrences.getRole();
			for (int i = 0; i < ids.length; i++) {
				TextView tv = (TextView) findViewById(ids[i]);
				tv.setOnClickListener(this);
				// Labels beyond content's length hide their option; for example, three labels show
				// options 0 to 2 and hide 3 and 4 along with their paired views.
				if (i < content.length) {
					tv.setVisibility(View.VISIBLE);
					findViewById(diids[i]).setVisibility(View.VISIBLE);
					tv.setText(content[i]);
					// Selected when RoleType.getPickRoleType maps the stored role and this index
					// back to the stored role itself.
					tv.setSelected(role == RoleType.getPickRoleType(role, i));
				} else {
					tv.setVisibility(View.GONE);
					findViewById(diids[i]).setVisibility(View.GONE);
				}
			}
		} else {
			for (int i = 0; i < ids.length; i++) {
				TextView tv = (TextView) findViewById(ids[i]);
				// Only the option at position is selected and gets the up marker; option 0 is
				// always hidden in this branch.
				tv.setSelected(i == position);
				tv.setCompoundDrawables(i == position ? bottomUp : bottomEmpty,
						null, null, null);
				tv.setOnClickListener(this);
				tv.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
			}
		}

		// Runs after both branches, so the cancel button and di3 end up hidden even if the loop
		// made di3 visible.
		findViewById(R.id.dialog_btn_cancel).setVisibility(View.GONE);
		findViewById(R.id.di3).setVisibility(View.GONE);

		View ivUser = findViewById(R.id.dialog_iv_emotion);
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) ivUser
				.getLayoutParams();
		// Sizes the icon to 68 dp in pixels; at density 2.0 that is 136 px, giving padding 136 / 7
		// = 19 and a corner radius of 19 / 2 = 9.
		param.width = (int) ((68 * getContext().getResources()
				.getDisplayMetrics().density));
		param.height = param.width;
		ivUser.requestLayout();
		int padding = param.width / 7;
		ivUser.setPadding(padding, padding, padding, padding);
		Common.setBackgroundDrawable(ivUser,
				MyShapeDrawable.getRoundRectShape(0xffffffff, padding / 2));

		View contentView = findViewById(R.id.dialog_contentview);
		RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) contentView
				.getLayoutParams();
		// Derived from the icon size: with a 136 px icon the card sits 54 px lower and its content
		// is padded 68 px down from its top.
		param2.topMargin = param.width * 2 / 5;
		contentView.requestLayout();
		contentView.setPadding(0, param.width / 2, 0, 0);
		Common.setBackgroundDrawable(contentView,
				MyShapeDrawable.getRoundRectShape(getContext(), 0xffffffff, 16));

		Window dialogWindow = getWindow();
		// The alpha byte is zero, so the window background is fully transparent and only the
		// rounded shapes show.
		ColorDrawable dw = new ColorDrawable(0x00ff00);
		dialogWindow.setBackgroundDrawable(dw);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lay = dialogWindow.getAttributes();
		// Dialog width is four fifths of the screen width, for example 864 px on a 1080 px wide
		// display.
		lay.width = mContext.getResources().getDisplayMetrics().widthPixels * 4 / 5;
	}

	public void setCallback(ICallBack callback) {
		mCallBack = callback;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_btn_cancel) {
			dismiss();
			return;
		}
		for (int i = 0; i < ids.length; i++) {
			if (v.getId() == ids[i]) {
				dismiss();
				if (mCallBack != null) {
					mCallBack.onCallBack(i);
				}
				return;
			}
		}
	}
}

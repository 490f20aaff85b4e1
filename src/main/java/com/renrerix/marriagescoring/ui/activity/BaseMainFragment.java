package com.renrerix.marriagescoring.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.manager.controller.TipViewModel;
import com.renrerix.marriagescoring.manager.interfaces.ITipChangeListener;
import com.renrerix.marriagescoring.ui.view.ViewActionBar;

/**
 * Base of the tabs of ActivityMain: BaseFragment plus the action-bar part of BaseActivity, on the
 * ViewActionBar (R.id.actionbar) of the tab's own layout, with an unread dot over each of its two
 * titles.
 */
public abstract class BaseMainFragment extends BaseFragment implements ITipChangeListener {
	protected ViewActionBar mActionbar;
	protected ImageView mTabBtnRightImg;
	protected View mTabUnreadLeft, mTabUnreadRight;
	/**
	 * ActivityMain's fragment container, the view blurred behind the screens a tab opens.
	 */
	protected View mContainer;
	protected boolean isLeftChecked;

	@Override
	protected void init(View v) {
		super.init(v);
		mContainer = getActivity().findViewById(R.id.container);
		mActionbar = (ViewActionBar) v.findViewById(R.id.actionbar);
		mTabBtnRightImg = (ImageView) v.findViewById(R.id.top_iv_right);
		mTabUnreadLeft = v.findViewById(R.id.main_tab_unread_left);
		mTabUnreadRight = v.findViewById(R.id.main_tab_unread_right);
		mActionbar.setOnRightClickListener(new ViewActionBar.OnRightClickListener() {
			@Override
			public void OnClickListener(View view) {
				onActionbarRightClick();
			}
		});
	}

	/**
	 * Shows the two tab titles; from then on the unread counts reach onUnreadChange until the view
	 * goes.
	 */
	protected void setActionbar(String leftTab, String rightTab) {
		TipViewModel.getInstance().registerUnreadChangeListener(this);
		mActionbar.setDoubleTitle(leftTab, rightTab);
		mActionbar.setOnDoubleTitleClickListener(new ViewActionBar.OnDoubleTitleClickListener() {
			@Override
			public void OnClickListener(View v, boolean isLeft) {
				checkTab(isLeft);
			}
		});
	}

	/**
	 * Acts only on a change of side, so repeated taps on the selected tab do nothing.
	 */
	protected void checkTab(boolean isLeft) {
		if (isLeftChecked != isLeft) {
			isLeftChecked = isLeft;
			mActionbar.setDoubleTitleSelect(isLeft);
			onTabChecked(isLeft);
		}
	}

	protected void onTabChecked(boolean isLeft) {
	}

	public abstract void onActionbarRightClick();

	/**
	 * null or empty hides the right text.
	 */
	protected void setActionbarRightText(String text) {
		mActionbar.setRightText(text);
	}

	/**
	 * -1 hides the right image.
	 */
	protected void setActionbarRightImage(int resId) {
		mActionbar.setRightRes(resId);
	}

	/**
	 * Keeps a blurred snapshot of the main screen for the screen registered under tag.
	 */
	protected void setBlurBitmap(String tag) {
		BitmapUtil.setBlurBitmap(tag, getActivity(), mContainer);
	}

	/**
	 * support-v4 r7 has no nested fragments; the tab's child fragments go to the activity's
	 * manager, into a container inside this tab's view.
	 */
	public FragmentManager getChildFragmentManager() {
		return getFragmentManager();
	}

	/**
	 * When ActivityMain switches to another tab, the fragments in this tab's containers leave with
	 * its view; otherwise they would stay added to the old view and could not be put into the new
	 * one when the tab comes back.
	 */
	@Override
	public void onDestroyView() {
		TipViewModel.getInstance().unregisterUnreadChangeListener(this);
		if (isRemoving()) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			removeChildFragments(getView(), ft);
			ft.commitAllowingStateLoss();
		}
		super.onDestroyView();
	}

	private void removeChildFragments(View v, FragmentTransaction ft) {
		Fragment child = v.getId() == View.NO_ID ? null : getFragmentManager().findFragmentById(v.getId());
		if (child != null && child != this && child.isAdded()) {
			ft.remove(child);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				removeChildFragments(((ViewGroup) v).getChildAt(i), ft);
			}
		}
	}
}

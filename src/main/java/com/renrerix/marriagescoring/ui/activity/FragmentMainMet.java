/*
 * Hosts a two-tab screen labelled "相亲" and "话题", whose dating and topic child fragments take turns
 * in one container as the tab changes. The action-bar right control changes meaning with the
 * selected tab. On the right tab it opens a popup menu built once in onActivityCreated, and the
 * four menu items route through onClick, which dismisses the popup and starts a channel screen.
 * Channel creation is launched for a result, and on success onActivityResult offers a dialog that
 * opens the new channel's topic detail. UnreadPrefrences drives the left tab badge, and the right
 * badge is kept hidden.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.lib.tool.ToastUtil;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.UnreadPrefrences;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.met.ActivityChannelCreate;
import com.renrerix.marriagescoring.ui.activity.met.ActivityChannelJoin;
import com.renrerix.marriagescoring.ui.activity.met.ActivityChannelMine;
import com.renrerix.marriagescoring.ui.activity.met.ActivityChannelSearch;
import com.renrerix.marriagescoring.ui.activity.met.ActivityDatingProfile;
import com.renrerix.marriagescoring.ui.activity.met.ActivityTopic;
import com.renrerix.marriagescoring.ui.activity.met.FragmentMainMetDating;
import com.renrerix.marriagescoring.ui.activity.met.FragmentMainMetTopic;
import com.renrerix.marriagescoring.ui.dialog.TipsDialog;
import com.renrerix.marriagescoring.ui.model.Channel;

public class FragmentMainMet extends BaseMainFragment implements View.OnClickListener {

	public static final String TAG = FragmentMainMet.class.getSimpleName();

	/**
	 * Created lazily by changeFragment and then reused, so switching tabs reattaches the same
	 * instance instead of building a new one.
	 */
	private FragmentMainMetDating fragmentDating;
	private FragmentMainMetTopic fragmentTopic;

	/**
	 * Request code for channel creation; onActivityResult shows its dialog only for results
	 * carrying this code.
	 */
	private final int REQ_CREATE_CHANNEL=21;//创建频道

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root layout parameters are not resolved
		// against container.
		View v = inflater.inflate(R.layout.fragment_main_met,null);
		super.init(v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		super.setActionbar("相亲", "话题");
		// The popup must exist before any right-tab action-bar click, because showPop uses
		// m_popupChoice without a null check.
		initTopicPopWindow();
		isLeftChecked = false;//由于第一次checkTab 默认是执行false状态
		checkTab(true);
	}

	@Override
	protected void onTabChecked(boolean isLeft) {// 切换tab
		if (isLeft) {
			changeFragment(0);
			// The text is "申请" when no lone id is stored and "编辑" otherwise, matching
			// onActionbarRightClick, which opens the profile in mode 2 with an empty id or mode 3
			// with the stored id.
			setActionbarRightText(TextUtils.isEmpty(UserPrefrences.getUserLoneId()) ? "申请" : "编辑");
			setActionbarRightImage(-1);
		} else {
			changeFragment(1);
			setActionbarRightText(null);
			setActionbarRightImage(R.drawable.actionbar_met_add);
		}
	}
	@Override
	public void onActionbarRightClick() {//点击actionBar右边
		if (isLeftChecked) {
			// When checkLogin returns false, nothing further happens here.
			if (ActivityLogin.checkLogin(getActivity())) {
				if (TextUtils.isEmpty(UserPrefrences.getUserLoneId())) {
					ActivityDatingProfile.show(getActivity(), 2,"");
				} else {
					ActivityDatingProfile.show(getActivity(), 3, UserPrefrences.getUserLoneId());
				}
			}
		} else {// 话题添加按钮
			// The anchor view only provides a window token, because showPop positions the popup by
			// gravity and fixed offsets.
			showPop(mTabBtnRightImg);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_topic_create:
			dismissPop();
			if (ActivityLogin.checkLogin(getActivity())) {
				// VotePrefrences.canPublish gates creation; when it returns false only the toast
				// is shown.
				if (VotePrefrences.canPublish()) {
					Intent i = new Intent(getActivity(), ActivityChannelCreate.class);
					startActivityForResult(i, REQ_CREATE_CHANNEL);
				} else {
					ToastUtil.showMessage("一天只能创建一个频道哦！");
				}
			}
			break;
		case R.id.pop_topic_search://搜索频道
			startActivity(new Intent(getActivity(), ActivityChannelSearch.class));
			dismissPop();
			break;
		case R.id.pop_topic_mine://我创建的频道
			dismissPop();
			startActivity(new Intent(getActivity(), ActivityChannelMine.class));
			break;
		case R.id.pop_topic_join://我加入的频道
			dismissPop();
			startActivity(new Intent(getActivity(), ActivityChannelJoin.class));
			break;
		}
	}
	private PopupWindow m_popupChoice;
	/**
	 * Builds the popup once and routes clicks on all four items to this fragment's onClick.
	 */
	private void initTopicPopWindow() {
		View view = (View) LayoutInflater.from(getActivity()).inflate(R.layout.pop_met_topic, null);
		view.findViewById(R.id.pop_topic_create).setOnClickListener(this);
		view.findViewById(R.id.pop_topic_search).setOnClickListener(this);
		view.findViewById(R.id.pop_topic_mine).setOnClickListener(this);
		view.findViewById(R.id.pop_topic_join).setOnClickListener(this);

		// The width is Common.getPixels(activity, 124) and the height wraps its content. The last
		// argument makes the popup focusable, so it takes input focus while shown.
		m_popupChoice = new PopupWindow(view, Common.getPixels(getActivity(), 124), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		m_popupChoice.setContentView(view);
		m_popupChoice.setTouchable(true);
		m_popupChoice.setOutsideTouchable(true);
		// A non-null background drawable, even one wrapping a null bitmap, is what lets outside
		// touches dismiss the popup on older platform versions.
		m_popupChoice.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		m_popupChoice.setAnimationStyle(R.style.mypopwindow_anim_style);
	}

	private void showPop(View parent) {
		// Placed at the window's top-right corner, 16 units in from the right edge and 48 units
		// below the status bar. For example, with 3 px per unit and a 75 px status bar, x is 48 px
		// and y is 75 + 144 = 219 px.
		m_popupChoice.showAtLocation(parent,Gravity.RIGHT | Gravity.TOP, Common.getPixels(getActivity(), 16),
				Common.getStatusBarHeight(getActivity()) + Common.getPixels(getActivity(), 48));
	}
	private void dismissPop() {
		// Calls made while the popup is missing or already hidden do nothing.
		if (m_popupChoice != null && m_popupChoice.isShowing()) {
			m_popupChoice.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("info", "requestCode=" + requestCode + ",resultCode=" + resultCode + ",data" + (data == null ? "=null" : "!=null"));
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQ_CREATE_CHANNEL) {//创建频道成功
				// A missing or empty ChannelId ends the handling here, before the dialog and
				// before the super call.
				final String ChannelId = data.getStringExtra("ChannelId");
				if (TextUtils.isEmpty(ChannelId)) return;
				TipsDialog dialog = new TipsDialog(getActivity());
				dialog.setTitle("提示", R.drawable.ic_left_dialog_ok);
				dialog.setContent("亲，创建频道需要发布一个话题哦，这样才能被系统推送，让更多的用户参与哟~", "");
				dialog.setBtnString("取消", "创建");
				dialog.setStyle(1);
				dialog.setCallBack(1, new ICallBack() {// 点击创建则进入该频道
					@Override
					public void onCallBack(Object... params) {
						// Only a second callback parameter equal to 1 opens the channel's topic
						// detail; any other value leaves the dialog's action with no effect.
						if ((Integer) params[1] == 1) {
							ActivityTopic.showDetail(getActivity(), new Channel(ChannelId));
						}
					}
				});
				dialog.show();
			}
			// Reached only for RESULT_OK, so other result codes are not forwarded to the
			// superclass.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Uses replace, so metContainer holds one child at a time, tagged with its class's simple
	 * name. Positions other than 0 and 1 do nothing.
	 */
	public void changeFragment(int position) {
		if (position == 0) {
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			if (fragmentDating == null) {
				fragmentDating = new FragmentMainMetDating();
			}
			ft.replace(R.id.metContainer, fragmentDating, FragmentMainMetDating.class.getSimpleName());
			// The commit is asynchronous, so the swap takes effect when the child manager runs its
			// pending transactions.
			ft.commit();
		} else if (position == 1) {
			FragmentTransaction ft = getChildFragmentManager().beginTransaction();
			if (fragmentTopic == null) {
				fragmentTopic = new FragmentMainMetTopic();
			}
			ft.replace(R.id.metContainer, fragmentTopic, FragmentMainMetTopic.class.getSimpleName());
			ft.commit();
		}
	}

	@Override
	public void onUnreadChange(Object... params) {
		// Skips badge updates while the fragment is detached.
		if (getActivity() != null) {
			if (mTabUnreadLeft != null)
				mTabUnreadLeft.setVisibility(UnreadPrefrences.getMetDating() > 0 ? View.VISIBLE : View.GONE);
			if (mTabUnreadRight != null)
				mTabUnreadRight.setVisibility(View.GONE);
		}
	}

}

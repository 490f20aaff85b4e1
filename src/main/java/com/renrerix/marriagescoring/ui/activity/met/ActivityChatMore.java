/*
 * Offers three actions on a chat partner shown by avatar and name: opening a background setting
 * screen for that user, shielding them, or reporting them. Shield and report each ask for
 * confirmation in a TipsDialog first, then send one request through api, whose type selects both
 * the call and the success toast.
 */
package com.renrerix.marriagescoring.ui.activity.met;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.dialog.TipsDialog;
import com.renrerix.marriagescoring.ui.model.UserMessage;

/**
 * @ClassName ActivityChatMore
 * @PackageName com.renrerix.marriagescoring.ui.activity.met
 */
public class ActivityChatMore extends BaseActivity implements View.OnClickListener {
	/**
	 * Set only from the launch intent; its id feeds every action.
	 */
	protected UserMessage mChatUser;

	/**
	 * The NEW_TASK flag lets a non-activity context start this screen; onCreate reads the user
	 * back from "key".
	 */
	public static void show(Context context, UserMessage user2Chat) {
		Intent intent = new Intent();
		intent.setClass(context, ActivityChatMore.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("key", user2Chat);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_chat_more);
		super.onCreate(savedInstanceState);
		super.initActionbar();
		// Precondition: the intent carries a UserMessage under "key", as show provides, because
		// the lines below read its fields directly.
		mChatUser = (UserMessage) getIntent().getSerializableExtra("key");
		userHead = (ImageView) findViewById(R.id.chat_user_head);
		userName = (TextView) findViewById(R.id.chat_user_name);
		ImageLoader.setImageViewBitmap(mChatUser.icon, userHead,
				R.drawable.icon_default_head,true);
		userName.setText(mChatUser.name);
		findViewById(R.id.chat_btn_setbg).setOnClickListener(this);
		findViewById(R.id.chat_btn_shield).setOnClickListener(this);
		findViewById(R.id.chat_btn_report).setOnClickListener(this);

	}
	@Override
	public void onActionbarRightClick() {

	}
	private ImageView userHead;
	private TextView userName;
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.chat_btn_setbg){
			Intent i=new Intent(this, ActivityChatMoreBg.class);
			// The background screen receives only the user id, under "userId".
			i.putExtra("userId", mChatUser.id);
			startActivity(i);
		}else if (v.getId()==R.id.chat_btn_shield){
			final TipsDialog dialog=new TipsDialog(mContext);
			dialog.setTitle("提示", R.drawable.ic_left_dialog_alert);
			dialog.setContent("您确定要屏蔽Ta吗？", "");
			dialog.setBtnString("取 消", "屏 蔽");
			dialog.setStyle(1);
			dialog.setCallBack(0,new ICallBack() {
				@Override
				public void onCallBack(Object... params) {
					// Sends the shield request only when the callback's second parameter equals 1;
					// other values send nothing.
					if((Integer)params[1]==1){
						api(1);
					}
				}
			});
			dialog.show();
		}else if (v.getId()==R.id.chat_btn_report){
			final TipsDialog dialog=new TipsDialog(mContext);
			dialog.setTitle("提示", R.drawable.ic_left_dialog_alert);
			dialog.setContent("您确定要举报Ta吗？", "");
			dialog.setBtnString("取 消", "举 报");
			dialog.setStyle(1);
			dialog.setCallBack(0,new ICallBack() {
				@Override
				public void onCallBack(Object... params) {
					// Uses the same rule as the shield dialog: only a second parameter of 1 sends
					// the report.
					if((Integer)params[1]==1){
						api(2);
					}
				}
			});
			dialog.show();
		}
	}
	/**
	 * Type 1 shields and type 2 reports; any other type makes loadInThread return null and shows
	 * nothing.
	 */
	private void api(final int type){
		new Work<Object>() {
			@Override
			protected void preInUiThread() {
			}

			@Override
			protected void postInUiThread(Object res) {
				super.postInUiThread(res);
				// A toast appears only for a BaseHttpResponse whose isSuccessNew is true; every
				// other outcome is silent.
				if (res != null && res instanceof BaseHttpResponse) {
					BaseHttpResponse response = (BaseHttpResponse) res;
					if (response != null && response.isSuccessNew()) {
						Toast(type==1?"屏蔽成功！":"举报成功");
					}
				}
			}

			@Override
			protected Object loadInThread() {
				if(type==1) {
					return HttpProccess.getDatingProccess()
							.updateUserRelationInMiaiUser(mChatUser.id);
				}else if(type==2) {
					return HttpProccess.getDatingProccess()
							.lonelyUserReport(mChatUser.id);
				}
				return null;
			}
		}.run();
	}
}

/*
 * Lets the user share an invitation code. The code is read from stored preferences. Only when that
 * value is empty is the code requested from the server in the background and saved back. The send
 * button opens a share dialog whose two texts include the code.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._Invitation;
import com.renrerix.marriagescoring.manager.storage.FreshPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.dialog.ShareDialog;

public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener {

	String mInvitation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		initActionbar();
		mActionbar.setTitle("邀请好友赢积分");
		findViewById(R.id.invite_btn_send).setOnClickListener(this);
		mInvitation = FreshPrefrences.getInvitation();
		if (TextUtils.isEmpty(mInvitation)) {
			new Work<Object>() {
				@Override
				protected Object loadDataInThread() {
					return HttpProccess.getArticleHttpProccess().sendInvitation();
				}

				@Override
				protected void postInUiThread(Object res) {
					if (res != null && res instanceof _Invitation) {
						_Invitation invitation = (_Invitation) res;
						// Only a successful response replaces the code and gets stored, so a
						// failed request leaves it empty and the next launch asks again.
						if (invitation.isSuccess()) {
							mInvitation = invitation.invitationCode;
							FreshPrefrences.setInvitation(mInvitation);
						}
					}
				}
			}.run();
		}
	}
	

	@Override
	public void onActionbarRightClick() {

	}
	
	@Override
	public void onClick(View v) {
		// The texts use the code held at tap time, which is the stored value until the request
		// succeeds.
		new ShareDialog(this).invited("美活--注册邀请码：" + mInvitation, "美活 | 情感测试大全，情感困惑一测便知，超准！注册邀请码：" + mInvitation);
	}
}

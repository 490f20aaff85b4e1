/*
 * Lets the user change their password. Three fields are checked in turn: all must be filled, the
 * new password must match its confirmation, and it must differ from the old one. Only then does a
 * Work task call updatePassword off the UI thread. A successful response shows a toast and closes
 * the screen; every other outcome shows the connection-failure toast.
 */
package com.renrerix.marriagescoring.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class ActivityEditPassword extends BaseActivity implements View.OnClickListener{
	
	public static void edit(Context context) {
		Intent intent = new Intent();
		// NEW_TASK lets callers start this screen from a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, ActivityEditPassword.class);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_password);
		initActionbar();
		
		findViewById(R.id.edit_btn_confirm).setOnClickListener(this);
	}
	@Override
	public void onActionbarRightClick() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.edit_btn_confirm:
				final EditText editOld=(EditText)findViewById(R.id.edit_et_pas_old);
				final EditText editNew=(EditText)findViewById(R.id.edit_et_pas_new);
				EditText editConfirm=(EditText)findViewById(R.id.edit_et_pas_new_confirm);
				// Trimming means leading or trailing spaces are ignored, and a field of only
				// spaces counts as empty.
				final String pasOld=editOld.getText().toString().trim();
				final String pasNew=editNew.getText().toString().trim();
				String pasConfirm=editConfirm.getText().toString().trim();
				if(TextUtils.isEmpty(pasOld)||TextUtils.isEmpty(pasNew)||TextUtils.isEmpty(pasConfirm)){
					Toast("请输入完整");
				}else{
					// Example: old "abc", new "xyz" and confirm "xyz" pass every check, while
					// confirm "xyy" stops here with the mismatch toast.
					if(!pasConfirm.equals(pasNew)){
						Toast("两次密码输入不一样");
					}else{
						// Confirm already equals new at this point, so this effectively compares
						// the new password with the old one.
						if(pasConfirm.equals(pasOld)){
							Toast("请更改为与旧密码不同的密码");
						}else{
							new Work<Object>(){
								@Override
								protected Object loadInThread() {
									// The final fields pasOld and pasNew are captured by this
									// anonymous Work and sent as they were when the button was
									// tapped.
									return HttpProccess.getUserHttpProccess().updatePassword(pasOld,pasNew);
								}
								@Override 
								protected void postInUiThread(Object res) {
									super.postInUiThread(res);
									if(res!=null&&res instanceof BaseHttpResponse){
										BaseHttpResponse userMessage=(BaseHttpResponse) res;
										if(userMessage.isSuccess()){
											Toast("密码修改成功");
											finish();
											return;
										}
									}
									// Reached both for a null or non-BaseHttpResponse result and
									// for a response whose isSuccess is false, so a server
									// rejection shows this same message.
									Toast("无法连接服务器");
								}
							}.run();
						}
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

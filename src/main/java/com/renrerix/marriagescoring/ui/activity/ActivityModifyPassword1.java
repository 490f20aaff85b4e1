/*
 * Runs SMS code verification for two flows, chosen by whether a tag extra is present: password
 * recovery, which moves on to ActivityModifyPassword2, and phone binding, which sends the number
 * and code to the server. The check button validates the number, asks SMSSDK for a code and starts
 * a 60-second resend countdown. The submit button sends the typed code to SMSSDK and stores it and
 * the number in UserPrefrences. SMSSDK results arrive in eh and are passed on as handler messages;
 * eh is registered in onCreate and unregistered in onDestroy.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.StringUtil;
import com.renrerix.marriagescoring.manager.controller.UserInfoViewModel;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._UserMessage;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;

/**
 * @Description [忘记密码/绑定手机的短信验证界面]
 */
public class ActivityModifyPassword1 extends BaseActivity implements
		View.OnClickListener {
	private String mUserName;
	private Button mVerifyButton;
	/**
	 * Set from the mere presence of the tag extra, whose value is never read, so only starts
	 * through bindPhone set it.
	 */
	boolean bindPhone = false;
	
	public static void bindPhone(Context context) {
		Intent intent = new Intent(context,ActivityModifyPassword1.class);
		intent.putExtra("tag", 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypassword1);
		initActionbar();
		bindPhone = getIntent().hasExtra("tag");
		mActionbar.setTitle(bindPhone ? "绑定手机" : "忘记密码");
		
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		SMSSDK.registerEventHandler(eh); 
		mVerifyButton = (Button) findViewById(R.id.register_btn_check);
		findViewById(R.id.register_btn_register).setOnClickListener(this);
		findViewById(R.id.register_btn_check).setOnClickListener(this);
	}

	String verifyCodeLocal ="";
	boolean isSendSmsCode = false;
	/**
	 * Results are forwarded to handler as messages, so the toasts and navigation run where handler
	 * was created, on the main thread.
	 */
	EventHandler eh=new EventHandler() { 
        @Override 
        public void afterEvent(int event, int result, Object data) { 
        	
            if (result == SMSSDK.RESULT_COMPLETE) { 
                //回调完成  
                if (event ==SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) { 
                	//提交验证码成功 
                	Log.v("info", "短信验证成功====>"+data);
                	handler.sendEmptyMessage(MSG_SMSCODE_VER_SUCC);
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) { 
                	// Once a code has been sent, a later failure is reported as an invalid code
                	// instead of resetting the countdown.
                	isSendSmsCode = true;
                	handler.sendEmptyMessage(MSG_SMSCODE_GET_SUCC);
                } else if (event ==SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES){ 
                	//返回支持发送验证码的国家列表  
                	Log.d("info", "国家列表====>"+data);
                } 
            } else { 
                ((Throwable) data).printStackTrace(); 
                if (isSendSmsCode) {
                	handler.sendEmptyMessage(MSG_SMSCODE_VER_ERR);
				} else {
					// If no code has been sent yet, a failure sets this to 0. The running
					// countdown then ends at its next tick and the button can be used again.
					sendCount = 0;
				}
            } 
        } 
    }; 
    
	/**
	 * -1 means idle and 60 starts a countdown. A new code can be requested only while the value is
	 * 0 or below.
	 */
	private int sendCount=-1;//重新发送验证码的倒计时秒数
	/**
	 * Decrements once per call. While the value stays at 0 or above, it keeps the button disabled
	 * and calls itself again a second later. Starting from 60, the label counts 59 down to 0 and
	 * the button is re-enabled 60 seconds after the click, when the value reaches -1.
	 */
	private void showCount(){
		sendCount --;
		if(sendCount<0 ){
			mVerifyButton.setText("重新发送");
			mVerifyButton.setEnabled(true);
		}else{
			mVerifyButton.setEnabled(false);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mVerifyButton.setText(sendCount+"秒后重新发送");
					showCount();
				}
			}, 1000);
		}
	}
	
	private final int MSG_SMSCODE_GET_SUCC = 11;
	private final int MSG_SMSCODE_VER_SUCC=12;
	private final int MSG_SMSCODE_VER_ERR=13;
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_SMSCODE_GET_SUCC) {
				Toast("已经发送验证码到您的手机，请查收！");
			} else if(msg.what == MSG_SMSCODE_VER_SUCC){
				// In the bind flow, the verified code and number are sent to the server through
				// bingPhone. Otherwise this screen is replaced by ActivityModifyPassword2.
				if (bindPhone) {
					bingPhone(mUserName, verifyCodeLocal);
				} else {
					startActivity(new Intent(ActivityModifyPassword1.this, ActivityModifyPassword2.class));
					finish();
				}
			} else if(msg.what == MSG_SMSCODE_VER_ERR){
				Toast("验证码无效");
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn_check:
			// Ignored while a countdown runs (sendCount above 0).
			if(sendCount <=0){
				EditText userNameView = (EditText) findViewById(R.id.register_et_username);
				mUserName = userNameView.getText().toString().trim();
				if (TextUtils.isEmpty(mUserName)) {
					Toast(R.string.login_error_username);
					userNameView.requestFocus();
					break;
				} else if (!StringUtil.isMobileNO(mUserName)) {
					Toast("无效的手机号码");
					userNameView.requestFocus();
					break;
				}
				// Country code 86 is fixed. The countdown starts at once, before SMSSDK reports
				// whether sending worked.
				SMSSDK.getVerificationCode("86", mUserName);
				sendCount = 60;
				mVerifyButton.setText(sendCount+"秒后重新发送");
				showCount();
			}
			break;
		case R.id.register_btn_register:
			EditText checkView = (EditText) findViewById(R.id.register_et_check);
			verifyCodeLocal = checkView.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCodeLocal)) {
				Toast("验证码错误，请重新输入！");
				checkView.requestFocus();
				break;
			}
			// Uses the number captured on the last check-button press, not the field's current
			// text.
			SMSSDK.submitVerificationCode("86", mUserName, verifyCodeLocal);
			// Stored before SMSSDK confirms the code, so they hold the last submitted values
			// whether or not verification succeeds.
			UserPrefrences.set("verificationCode", verifyCodeLocal);
			UserPrefrences.set("telphoneNum", mUserName);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		SMSSDK.unregisterEventHandler(eh);
		super.onDestroy();
	}

	@Override
	public void onActionbarRightClick() {
	}
	
	private void bingPhone(final String phoneNum,final String smsCode) {
		new Work<Object>() {
			@Override
			protected void preInUiThread() {
				super.preInUiThread();

			}

			@Override
			protected void onNetDisConnected() {
				super.onNetDisConnected();
			}

			@Override
			protected Object loadInThread() {
				return HttpProccess.getUserHttpProccess().updateTelphoneNum(phoneNum,smsCode);
			}

			@Override
			protected void postInUiThread(Object res) {
				super.postInUiThread(res);
				// A null or non-_UserMessage result is reported as a connection failure, and a
				// _UserMessage with isSuccess false as a failed bind.
				if (res != null && res instanceof _UserMessage) {
					_UserMessage userMessage = (_UserMessage) res;
					if(userMessage.isSuccess()){
						// On success, the number is saved and passed to UserInfoViewModel with
						// code 7 before the screen closes.
						UserPrefrences.setBindPhone(phoneNum);
						UserInfoViewModel.getInstance()
						.onUserInfoChanged(
								7,
								phoneNum);						
						Toast("绑定手机成功");
						finish();
					}else{
						Toast("绑定失败");
					}
				} else {
					Toast("无法连接服务器");
				}
				
			}
		}.run();

	}
}

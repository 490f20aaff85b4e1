/*
 * Drives phone-number registration, or binds an existing account to a QQ or Sina login when
 * started through bindAccount with a platform name. The steps run in order: the check button asks
 * SMSSDK to text a code, and the register button validates the form and submits that code. Only
 * the SMS callback's verified event triggers apiRegister, which calls the user HTTP API and stores
 * the returned account in UserPrefrences. SMS callbacks reach the UI through handler messages.
 * sendCount is the shared countdown that gates asking for a new code.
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
import android.widget.CheckBox;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.StringUtil;
import com.renrerix.marriagescoring.manager.controller.AccountViewModel;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._UserMessage;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.mine.ActivityProtocol;

public class ActivityRegister extends BaseActivity implements View.OnClickListener {

	private Button mVerifyButton, mThrdLoginButton;

	private String mUserName, mUserPassword;

	private static final String THRD = "thrd";

	/**
	 * Platform name passed by bindAccount; null means plain registration. Every branch that hides
	 * the confirm and protocol fields, or binds instead of registering, tests this value.
	 */
	private String mThrdLogin = null;

	private String verifyCodeLocal = "";
	
	/**
	 * Seconds left before another code may be requested; -1 or 0 lets the check button send again.
	 */
	private int sendCount = -1;

	/**
	 * Starts this screen in bind mode with the given platform name; FLAG_ACTIVITY_NEW_TASK lets it
	 * be launched from a context that is not an activity.
	 */
	public static void bindAccount(Context context, String thrd) {
		Intent intent = new Intent(context, ActivityRegister.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(THRD, thrd);
		context.startActivity(intent);
	}

	/**
	 * Forwards SMS results to handler as message codes instead of touching views here. On any
	 * failure the event id travels in arg1, so the handler can tell a failed send from a failed
	 * submission.
	 */
	EventHandler eh = new EventHandler() {

		@Override
		public void afterEvent(int event, int result, Object data) {

			if (result == SMSSDK.RESULT_COMPLETE) {
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {// 提交验证码成功

					Log.v("info", "短信验证成功====>" + data);
					handler.sendEmptyMessage(MSG_SMSCODE_VER_SUCC);
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 获取验证码成功
					handler.sendEmptyMessage(MSG_SMSCODE_GET_SUCC);

				} else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {// 返回支持发送验证码的国家列表

					Log.d("info", "国家列表====>" + data);
				}
			} else {
				((Throwable) data).printStackTrace();
				handler.obtainMessage(MSG_SMSCODE_VER_ERR, event, 0).sendToTarget();
			}

		}
	};

	private final int MSG_SMSCODE_GET_SUCC = 11;
	private final int MSG_SMSCODE_VER_SUCC = 12;
	private final int MSG_SMSCODE_VER_ERR = 13;

	/**
	 * Created while the activity is constructed, so it dispatches on the main thread, where the
	 * toasts, button text and apiRegister start are handled.
	 */
	public Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			if (msg.what == MSG_SMSCODE_GET_SUCC) {
				Toast("已经发送验证码到您的手机，请查收！");
				// Restarts the countdown at 60 and shows it at once; showCount then counts it down
				// once per second.
				sendCount = 60;
				mVerifyButton.setText(sendCount + "秒后重新发送");
				showCount();
			} else if (msg.what == MSG_SMSCODE_VER_SUCC) {// 验证短信成功，去调注册接口

				apiRegister();

			} else if (msg.what == MSG_SMSCODE_VER_ERR) {
				// Only a failed code request clears the countdown, so the user can ask again at
				// once; a rejected code leaves the running timer as it is.
				if (msg.arg1 == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					sendCount = -1;
				}
				Toast("验证码无效");
			}

			super.handleMessage(msg);
		}

		;
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initActionbar();

		// Bind mode hides the confirm-password and protocol views, and paramCheck skips their
		// checks to match.
		mThrdLogin = getIntent().hasExtra(THRD) ? getIntent().getStringExtra(
				THRD) : null;

		// 初始化短信接口
		SMSSDK.initSDK(this, "YOUR_SMS_APP_KEY", "YOUR_SMS_APP_SECRET");

		// 注册短信回调
		SMSSDK.registerEventHandler(eh);

		mThrdLoginButton = (Button) findViewById(R.id.register_btn_login);
		if (mThrdLogin != null) {
			mActionbar.setTitle("绑定已有账号");
			mThrdLoginButton.setVisibility(View.VISIBLE);
			((View) findViewById(R.id.register_ll_confirm))
					.setVisibility(View.GONE);
			((View) findViewById(R.id.register_cb_protocol_readed))
					.setVisibility(View.GONE);
			((View) findViewById(R.id.register_tv_protocol))
					.setVisibility(View.GONE);
		} else {
			mActionbar.setTitle(R.string.title_register);
			mThrdLoginButton.setVisibility(View.GONE);
		}
		mThrdLoginButton.setOnClickListener(this);
		mVerifyButton = (Button) findViewById(R.id.register_btn_check);
		mVerifyButton.setOnClickListener(this);
		findViewById(R.id.register_btn_register).setOnClickListener(this);
		((View) findViewById(R.id.register_tv_protocol))
				.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		// Unregistering here stops SMS callbacks from reaching this finished activity's handler.
		SMSSDK.unregisterEventHandler(eh);
		super.onDestroy();
	}

	/**
	 * Checks the fields in order and stops at the first failure, with a toast and focus on that
	 * field; it returns true only when every check passes. As a side effect it stores mUserName,
	 * mUserPassword and verifyCodeLocal, which the register click and apiRegister read afterwards.
	 */
	private boolean paramCheck() {
		// 用户名检查
		EditText userNameView = (EditText) findViewById(R.id.register_et_username);
		mUserName = userNameView.getText().toString().trim();
		if (TextUtils.isEmpty(mUserName)) {
			Toast(R.string.login_error_username);
			userNameView.requestFocus();
		} else if (mUserName.length() < 3) {
			Toast("用户名长度小于三位，请重新输入！");
			userNameView.requestFocus();
		} else {
			// 密码检查
			EditText passwordView = (EditText) findViewById(R.id.register_et_password);
			mUserPassword = passwordView.getText().toString().trim();
			// Passwords need at least 6 characters after trimming; for example, "abc12" fails and
			// "abc123" passes.
			if (TextUtils.isEmpty(mUserPassword) || mUserPassword.length() < 6) {
				Toast(R.string.login_error_password);
				passwordView.requestFocus();
			} else {
				// 验证码检查
				EditText checkView = (EditText) findViewById(R.id.register_et_check);
				verifyCodeLocal = checkView.getText().toString().trim();
				if (TextUtils.isEmpty(verifyCodeLocal)) {
					Toast("验证码错误，请重新输入！");
					checkView.requestFocus();
				} else {
					// 密码确认检查
					EditText passwordConfirmView = (EditText) findViewById(R.id.register_et_password_confirm);
					String passwordConfirm = passwordConfirmView.getText()
							.toString().trim();
					if (mThrdLogin == null
							&& (TextUtils.isEmpty(passwordConfirm) || !passwordConfirm
									.equals(mUserPassword))) {
						Toast(R.string.register_error_password_confirm);
						passwordConfirmView.requestFocus();
					} else {
						// 协议确认
						CheckBox cb = (CheckBox) findViewById(R.id.register_cb_protocol_readed);
						if (mThrdLogin == null && !cb.isChecked()) {
							Toast(R.string.register_error_protocol_confirm);
						} else {
							// 检查通过，可以调用api注册接口
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * Turns a platform user id into a numeric string from its hash with the sign dropped; for
	 * example, a hash of -42 gives "42". A hash of Integer.MIN_VALUE overflows on negation and
	 * keeps its minus sign.
	 */
	private String getId(String longID) {

		int hashCode = longID.hashCode();
		if (hashCode < 0) {
			hashCode = -hashCode;
		}
		return hashCode + "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_btn_check:
			// sendCount is set to 60 before the request, so repeated taps are ignored while it is
			// in flight; a failed request resets it to -1.
			if (sendCount <= 0) {
				EditText userNameView = (EditText) findViewById(R.id.register_et_username);
				mUserName = userNameView.getText().toString().trim();
				if (TextUtils.isEmpty(mUserName)) {
					Toast(R.string.login_error_username);
					userNameView.requestFocus();
				} else if (!StringUtil.isMobileNO(mUserName)) {
					Toast("无效的手机号码");
					userNameView.requestFocus();
				} else {
					sendCount = 60;
					// 请求验证码，国家代码为“86”，手机号码即用户名
					SMSSDK.getVerificationCode("86", mUserName);
				}
			}
			break;
		case R.id.register_btn_register:
			// 从界面获取参数，提交国家代码、手机号码和验证码
			if (paramCheck()) {
				// Registration itself waits for the EVENT_SUBMIT_VERIFICATION_CODE success, which
				// reaches apiRegister through handler.
				SMSSDK.submitVerificationCode("86", mUserName, verifyCodeLocal);
			}
			break;

		case R.id.register_btn_login:
			// One-tap path for a third-party login. It registers an account named by getId of the
			// platform user id with a fixed default password, then binds the platform to that
			// account. A missing register reply, or one without an id, returns null and ends in
			// the generic failure toast.
			new Work<Object>() {

				@Override
				protected void preInUiThread() {
					showLoadingView("登录注册中，请稍后");
				}

				@Override
				protected Object loadInThread() {

					Platform plat = ShareSDK.getPlatform(ActivityRegister.this, mThrdLogin);
					String userId = plat.getDb().getUserId();

					_UserMessage userMessage = HttpProccess.getUserHttpProccess().register(
							getId(userId), "123456", verifyCodeLocal);

					if (userMessage == null || TextUtils.isEmpty(userMessage.id))
						return null;

					// Any platform name other than QQ.NAME is bound as Sina.
					if (mThrdLogin.equals(QQ.NAME)) {
						userMessage = HttpProccess.getUserHttpProccess().bindQQ(userId,
								getId(userId), "123456");
					} else {
						userMessage = HttpProccess.getUserHttpProccess().bindSina(userId,
								getId(userId), "123456");
					}

					return userMessage;
				}

				@Override
				protected void postInUiThread(Object res) {
					super.postInUiThread(res);
					if (res != null && res instanceof _UserMessage) {
						_UserMessage userMessage = (_UserMessage) res;
						if (userMessage.isSuccess()) {
							Platform plat = ShareSDK.getPlatform(ActivityRegister.this, mThrdLogin);
							String userId = plat.getDb().getUserId();

							// The platform id is read again here, so the stored account and name
							// match the getId value used at registration.
							UserPrefrences.setUserId(userMessage.id);
							UserPrefrences.setUserAccount(getId(userId));
							UserPrefrences.setUserPassword("123456");
							UserPrefrences.setUserName(getId(userId));
							Toast("登录成功，默认创建密码为123456");

							AccountViewModel.getInstance().onAccountRegister(userMessage.id);
							finish();
							return;
						} else {
							if (!TextUtils.isEmpty(userMessage.callbackMessage)) {
								Toast(userMessage.callbackMessage);
								return;
							}
						}
					}
					Toast("注册失败，请稍后重试！");
				}

			}.run();
			break;
		case R.id.register_tv_protocol:
			ActivityProtocol.edit(ActivityRegister.this,
					R.string.title_user_protocal);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs after SMS verification succeeds. In bind mode it binds the platform user to the entered
	 * name and password; otherwise it registers the phone number with the verified code. A failed
	 * reply shows the server's callbackMessage if there is one, otherwise a generic failure toast.
	 */
	private void apiRegister() {
		new Work<Object>() {

			@Override
			protected void preInUiThread() {
				showLoadingView("登录注册中，请稍后");
			}

			@Override
			protected Object loadInThread() {

				if (mThrdLogin != null) {
					Platform plat = ShareSDK.getPlatform(ActivityRegister.this, mThrdLogin);
					String userId = plat.getDb().getUserId();

					_UserMessage userMessage;
					if (mThrdLogin.equals(QQ.NAME)) {
						userMessage = HttpProccess.getUserHttpProccess().bindQQ(userId,
								mUserName, mUserPassword);
					} else {
						userMessage = HttpProccess.getUserHttpProccess().bindSina(userId,
								mUserName, mUserPassword);
					}
					return userMessage;
				}
				return HttpProccess.getUserHttpProccess().registerByPhone(
						mUserName, mUserPassword, verifyCodeLocal);
			}

			@Override
			protected void postInUiThread(Object res) {
				super.postInUiThread(res);
				if (res != null && res instanceof _UserMessage) {
					_UserMessage userMessage = (_UserMessage) res;
					if (userMessage.isSuccess()) {
						UserPrefrences.setUserId(userMessage.id);
						UserPrefrences.setUserAccount(mUserName);
						UserPrefrences.setUserPassword(mUserPassword);
						UserPrefrences.setUserName(userMessage.username);
						UserPrefrences.setUserHeadImage(null);

						// Bind replies overwrite the id, name and head image just saved with
						// userId, nickname and headImage. They also set the role before signalling
						// login.
						if (mThrdLogin != null) {
							UserPrefrences.setUserId(userMessage.userId);
							UserPrefrences.setUserName(userMessage.nickname);
							UserPrefrences
									.setUserHeadImage(userMessage.headImage);

							Toast("绑定成功！");
							UserPrefrences.setRole(RoleType
									.getRoleType(userMessage.role));
							AccountViewModel.getInstance().onAccountLogin(
									userMessage.id);
						} else {
							Toast("注册成功！");
							// The role picker opens only when ActivityLogin.checkLogin reports a
							// logged-in state.
							if (ActivityLogin.checkLogin(mContext)) {
								startActivity(new Intent(mContext,
										ActivityRolePick.class));
							}
						}
						finish();
						return;
					} else {
						if (!TextUtils.isEmpty(userMessage.callbackMessage)) {
							Toast(userMessage.callbackMessage);
							return;
						}
					}
				}
				Toast("注册失败，请稍后重试！");
			}
		}.run();
	}

	/**
	 * Decrements first, then either shows the resend label once the count drops below zero, or
	 * schedules a one-second tick that shows the count and calls this method again. Starting from
	 * 60, the labels run from 59 down to 0, then the button reads 重新发送 with sendCount at -1.
	 */
	private void showCount() {
		sendCount--;
		if (sendCount < 0) {
			mVerifyButton.setText("重新发送");
		} else {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					mVerifyButton.setText(sendCount + "秒后重新发送");
					showCount();
				}
			}, 1000);
		}

	}

	@Override
	public void onActionbarRightClick() {

	}

}

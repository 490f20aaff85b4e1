/*
 * Signs a user in on a form, either with account and password or through QQ or Sina Weibo
 * authorization via ShareSDK, and saves the result in UserPrefrences. Password login checks the
 * input with paramCheck and then runs a background Work. Third-party login first authorizes the
 * platform, then checkThirdId asks the server whether that platform id is known. A successful
 * answer goes to AccountViewModel, and this activity, registered as its listener, then closes
 * itself in onAccountLogin or onAccountRegister. The field mThrdLogin is shared by both flows:
 * while it holds a platform name, a password login binds that platform id instead of signing in.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.lib.tool.LogUtil;
import com.renrerix.marriagescoring.manager.controller.AccountViewModel;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.controller.UserInfoViewModel;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._UserMessage;
import com.renrerix.marriagescoring.manager.interfaces.IAccountStateChangeListener;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.view.ClearEditText;

import java.util.HashMap;

public class ActivityLogin extends BaseActivity implements View.OnClickListener, IAccountStateChangeListener {
	private ClearEditText userNameView;
	private ClearEditText passwordView;
	private ImageView mIconView;
	private String mUserName;
	private String mUserPassword;
	private String mNameBeforeChanged;
	/**
	 * Holds the platform name chosen in thirdLogin and is reset to null only when authorization
	 * fails or is cancelled, so after an unregistered third-party login it stays set.
	 */
	private String mThrdLogin = null;
	
	/**
	 * 对用户是否登录做校验，如果用户没有登录，则提示并跳转到登陆页面
	 * @param context 跳转Activity的上下文
	 * @return 用户是否已登录
	 */
	public static boolean checkLogin(Context context) {
		// Static, so any screen can guard an action with it: it returns false and opens this
		// activity when nobody is logged in.
		if (!UserPrefrences.isUserLogin()) {
			Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
			context.startActivity(new Intent(context, ActivityLogin.class));
			return false;
		}
		return true;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViewById(R.id.login_close).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_btn_login).setOnClickListener(this);
		mIconView = (ImageView)findViewById(R.id.login_iv_icon);
		findViewById(R.id.login_tv_qq).setOnClickListener(this);
		findViewById(R.id.login_tv_sina).setOnClickListener(this);
		findViewById(R.id.login_tv_password_forget).setOnClickListener(this);
		userNameView = (ClearEditText) findViewById(R.id.login_et_username);
		passwordView = (ClearEditText) findViewById(R.id.login_et_password);
		
		// Registering here lets the account-state callbacks below close this screen; onDestroy
		// removes the registration.
		AccountViewModel.getInstance().registerAccountStateChangeListener(this);

		//设置用户图标
		ImageLoader.setImageViewBitmap(UserPrefrences.getUserCacheHeadImage(), mIconView, R.drawable.icon_default_head, true);
		// The icon-switching watcher is attached only when a saved account exists.
		if (!TextUtils.isEmpty(UserPrefrences.getUserAccount())) {
			userNameView.setText(UserPrefrences.getUserAccount());
			passwordView.requestFocus();
			userNameView.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					mNameBeforeChanged = s.toString();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					String userName = userNameView.getText().toString();
					// The cached head image shows only while the field exactly matches the saved
					// account; any other text, even one more character, falls back to the default
					// icon.
					if (userName.equals(UserPrefrences.getUserAccount()))
						ImageLoader.setImageViewBitmap(UserPrefrences.getUserCacheHeadImage(), mIconView, R.drawable.icon_default_head, true);
					else
						mIconView.setImageResource(R.drawable.icon_default_head);
				}
			});
		}
		// Any editor action from the password field, such as the keyboard's done key, submits the
		// form; returning false leaves the default IME handling in place.
		passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				login();
				return false;
			}
		});
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Refills the account field when the activity is brought back with a new intent, so a
		// saved account shows up in the form.
		userNameView.setText(UserPrefrences.getUserAccount());
	}

	/** 检查用户输入的参数 */
	private boolean paramCheck() {
		// Also stores the trimmed values in mUserName and mUserPassword, which login's background
		// task and onLoginSuccess read afterwards.
		mUserName = userNameView.getText().toString().trim();
		if (TextUtils.isEmpty(mUserName)) {
			Toast(R.string.login_error_username);
			userNameView.requestFocus();
			return false;
		}
		mUserPassword = passwordView.getText().toString().trim();
		
		// Trimmed passwords shorter than six characters are rejected; for example "abc12" has
		// length 5 and fails, while "abc123" passes.
		if (TextUtils.isEmpty(mUserPassword) || mUserPassword.length() < 6) {
			Toast(R.string.login_error_password);
			passwordView.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_close:
			finish();
			break;
		case R.id.login_register:
			startActivity(new Intent(this, ActivityRegister.class));
			break;
		case R.id.login_btn_login:
			login();
			break;
		case R.id.login_tv_password_forget:
			startActivity(new Intent(this, ActivityModifyPassword1.class));
			break;
		case R.id.login_tv_qq:
			thirdLogin(QQ.NAME);
			break;
		case R.id.login_tv_sina:
			thirdLogin(SinaWeibo.NAME);
			break;
		default:
			break;
		}
	}
	
	private void login() {
		if (paramCheck()) {
			// Work shows a loading view first, runs loadInThread off the UI thread and hands its
			// return value to postInUiThread.
			new Work<Object>() {
				@Override
				protected void preInUiThread() {
					showLoadingView("正在登录，请稍后");
				}
				@Override
				protected Object loadInThread() {
					Object res = null;
					// With a platform chosen earlier, the typed account is bound to that
					// platform's stored user id; the QQ name picks bindQQ and any other name picks
					// bindSina.
					if (mThrdLogin != null) {
						try {
							Platform platform = ShareSDK.getPlatform(ActivityLogin.this, mThrdLogin);
							String id = platform.getDb().getUserId();
							res = mThrdLogin.equals(QQ.NAME) ? HttpProccess.getUserHttpProccess().bindQQ(id, mUserName, mUserPassword)
							: HttpProccess.getUserHttpProccess().bindSina(id, mUserName, mUserPassword); 
						} catch (Exception e) {}
					} else {
						// Stays null if an exception is thrown, which postInUiThread reports as a
						// connection failure.
						res = HttpProccess.getUserHttpProccess().login(mUserName, mUserPassword);
					}
					return res;
				}
				
				@Override
				protected void postInUiThread(Object res) {
					super.postInUiThread(res);
					// Any result that is not a _UserMessage, including null, is treated as no
					// connection.
					if (res != null && res instanceof _UserMessage) {
						_UserMessage response = (_UserMessage) res;
						if (response.isSuccess()) {
							Toast("登录成功！");
							// An empty role is handled as a new account: only the id is stored and
							// AccountViewModel is told of a registration instead of a login.
							if (!TextUtils.isEmpty(response.role))
								onLoginSuccess(response);
							else {
								UserPrefrences.setUserId(response.userId);
								AccountViewModel.getInstance().onAccountRegister(response.userId);
							}
						} 
						else
							Toast("账号或者密码不正确，请重新输入！");
					}
					else
						Toast("无法连接服务器");
				}
			}.run();
		}
	}
	
	private void thirdLogin(final String loginType) {
		mThrdLogin = loginType;
		Platform platform = ShareSDK.getPlatform(this, mThrdLogin);
		// A platform that is already valid skips authorization and uses its stored user id
		// directly.
		if (platform.isValid()) {
			String id = platform.getDb().getUserId();
			checkThirdId(id, loginType);
		} else  {
			platform.setPlatformActionListener(new PlatformActionListener() {
				@Override
				public void onError(Platform platform, int action, Throwable t) {
					LogUtil.i("onError " + t.toString());
					mThrdLogin = null;
				}
				@Override
				public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
					// The authorization result is passed to the UI thread because checkThirdId
					// starts a Work that shows a loading view.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							checkThirdId(platform.getDb().getUserId(), loginType);
						}
					});
				}
				@Override
				public void onCancel(Platform platform, int action) {
					LogUtil.i("onCancel " + action);
					mThrdLogin = null;
				}
			});
			// Starts platform authorization; the outcome arrives only through the listener set
			// above.
			platform.authorize();
		}
	}
	
	/**
	 * The mThrdLogin parameter shadows the field, so this method uses the platform name it was
	 * given.
	 */
	private void checkThirdId(final String id, final String mThrdLogin) {
		new Work<Object>() {
			@Override
			protected void preInUiThread() {
				showLoadingView("正在登录，请稍后");
			}
			
			@Override
			protected Object loadInThread() {
				return mThrdLogin.equals(QQ.NAME) ? HttpProccess.getUserHttpProccess().loginByQQ(id)
						 : HttpProccess.getUserHttpProccess().loginBySina(id);
			}
			
			@Override
			protected void postInUiThread(Object res) {
				super.postInUiThread(res);
				if (res != null && res instanceof _UserMessage) {
					_UserMessage userInfo = (_UserMessage) res;
					// An unsuccessful server answer shows no message at all; only a missing or
					// foreign result shows the connection toast.
					if (userInfo.isSuccess()) {
						if (userInfo.isRegister()) {
							if (!TextUtils.isEmpty(userInfo.role))
								onLoginSuccess(userInfo);
							else {
								UserPrefrences.setUserId(userInfo.userId);
								AccountViewModel.getInstance().onAccountRegister(userInfo.userId);
							}
							Toast("登录成功");
						} else {
							// An unknown platform id opens registration to create an account bound
							// to that platform.
							ActivityRegister.bindAccount(ActivityLogin.this, mThrdLogin);
							Toast("请创建绑定账号");
						}
					}
				} 
				else
					Toast("无法连接服务器");
			}
		}.run();
	}
	
	private void onLoginSuccess(_UserMessage userInfo) {
		// The account and password come from the last paramCheck, so in the third-party flow they
		// are whatever was last typed into the form.
		UserPrefrences.setUserId(userInfo.userId);//设置用户ID
		UserPrefrences.setRole(RoleType.getRoleType(userInfo.role));//设置角色
		UserPrefrences.setUserAccount(mUserName); //设置用户账号
		UserPrefrences.setUserPassword(mUserPassword);
		UserPrefrences.setUserName(userInfo.nick);
		UserPrefrences.setUserHeadImage(userInfo.headImage);
		UserPrefrences.setUserTypeCode(userInfo.userTypeCode);
		// Called last, after every preference is written, so listeners reacting to the login read
		// the new values.
		AccountViewModel.getInstance().onAccountLogin(userInfo.userId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AccountViewModel.getInstance().unRegisterAccountStateChangeListener(this);
	}
	
	// ****************************************************IAccountStateChangeListener***********************************************
	@Override
	public void onAccountLogin() {
		// Opens the main screen only when it is not already running, to avoid starting a second
		// copy.
		if (!ActivityMain.isActive) {
			startActivity(new Intent(this, ActivityMain.class));
		}
		finish();
		// Loads the full user info in the background after the login screen is closed; the null
		// argument means no callback is passed.
		UserInfoViewModel.getInstance().getUserInfoInThread(null);
	}

	@Override
	public void onAccountRegister() {
		finish();
	}

	@Override
	public void onAccountExit() {
	}

	@Override
	public void onActionbarRightClick() {
	}
}

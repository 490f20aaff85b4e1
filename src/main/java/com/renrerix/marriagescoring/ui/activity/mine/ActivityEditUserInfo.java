/*
 * Edits either the nickname or the email address, chosen by an int extra: 0 means nickname and 5
 * means email, the only two values that send a request. For a nickname, a TextWatcher undoes any
 * edit that pushes StringUtil.count past 8. Both the action bar's Save and the keyboard's editor
 * action go through onActionbarRightClick, which validates the text and then runs a Work task. The
 * tag flag ignores repeat submits while a request is pending. On success the value is stored in
 * UserPrefrences, announced through UserInfoViewModel, and the screen closes.
 */
package com.renrerix.marriagescoring.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.StringUtil;
import com.renrerix.marriagescoring.manager.controller.UserInfoViewModel;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._UserMessage;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class ActivityEditUserInfo extends  BaseActivity{
	private static final String KEY="key";

	/**
	 * Callers pass 0 for nickname or 5 for email; any non-zero value shows the email title.
	 */
	public static void edit(Context context, int type) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(KEY, type);
		intent.setClass(context, ActivityEditUserInfo.class);
		context.startActivity(intent);
	}
	private int mEditKey;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_username);
		initActionbar();
		
		// A missing extra defaults to 0, so the screen then edits the nickname.
		mEditKey=getIntent().getIntExtra(KEY, 0);
		mActionbar.setTitle(mEditKey==0?R.string.title_edit_name:R.string.title_edit_email);
		mActionbar.setRightText("保存");
		editView=(EditText)findViewById(R.id.edit_et_name);
		if(mEditKey==0){
			editView.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					// Takes a snapshot before each change so that afterTextChanged can restore the
					// last accepted text.
					mNameBeforeChanged = s.toString();
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					String str=editView.getText().toString();
					// Past the limit, the snapshot is restored and the cursor moves to the end.
					// That setText re-enters this watcher, but the restored text is within the
					// limit, so no further undo happens.
					if(StringUtil.count(str) > 8){
						Toast("昵称长度不超过16个字符或8个汉字");
						editView.setText(mNameBeforeChanged);
						editView.setSelection(editView.getText().toString().length());
					}
				}
			});
		}
		// Any editor action, such as the keyboard's Done key, saves just like the Save button, and
		// returning true consumes the event.
		editView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
				onActionbarRightClick();
				return true;
			}
		});
	}
	@Override
	public void onActionbarRightClick() {
		final String name=editView.getText().toString().trim();
		if(TextUtils.isEmpty(name)){
			Toast(mEditKey==0?"请输入昵称":"请输入邮箱");
		}else if(mEditKey==5&&!StringUtil.isEmail(name)){
			Toast("邮箱格式错误~");
		}else if(!tag) {
            new Work<Object>(){
				@Override
				protected void preInUiThread() {
					super.preInUiThread(); tag=true;
				}

				@Override
				protected void onNetDisConnected() {
					super.onNetDisConnected(); tag=true;
				}

				@Override
				protected Object loadInThread() {
					_UserMessage message=null;
					// The same key selects the request; for any other key the result stays null,
					// and postInUiThread then shows the connection toast.
					switch (mEditKey) {
						case 0:
							message=HttpProccess.getUserHttpProccess().updateNickname(name);
							break;
						case 5:
							message=HttpProccess.getUserHttpProccess().updateMailAddr(name);
							break;
						default:
							break;
					}
					return message;
				}
				@Override
				protected void postInUiThread(Object res) {
                    // Cleared first, so that any outcome, including failure, allows another save
                    // attempt.
                    tag = false;
				    super.postInUiThread(res);
					if(res!=null&&res instanceof _UserMessage) {
						_UserMessage userMessage=(_UserMessage)res;
						if (userMessage.isSuccess()) {
							switch (mEditKey) {
								case 0:
									// The new value is stored locally and reported under the same
									// key number (0 or 5) so other parts of the app can update.
									UserPrefrences.setUserName(name);
									UserInfoViewModel.getInstance().onUserInfoChanged(0, name);
									Toast("昵称修改成功");
									finish();
									return;
								case 5:
									UserPrefrences.setUserEmail(name);
									UserInfoViewModel.getInstance().onUserInfoChanged(5, name);
									Toast("邮箱修改成功");
									finish();
									return;
								default:
									break;
							}
						}
						// Reached when the server answers but reports failure, or when the key is
						// neither 0 nor 5.
						Toast("修改失败");
					} else {
						Toast("无法连接服务器");
					}
				}
			}.run();
        }
	}

	EditText editView;
	boolean tag=false;
	private String  mNameBeforeChanged;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

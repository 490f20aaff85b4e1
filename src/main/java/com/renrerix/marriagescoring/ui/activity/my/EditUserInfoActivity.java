/*
 * Edits one text field of the user's info, with the int extra "key" picking the kind. Kind 0 is
 * the nickname and kind 5 gets the e-mail check. The kind sets the title, the empty-input tip and
 * whether the e-mail pattern is applied. On submit the trimmed text goes to UpdateUserInfoTask
 * unless requesting is true.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

import java.util.regex.Pattern;

public class EditUserInfoActivity extends BaseActivity implements View.OnClickListener {
	
	public static void launch(Context ctx) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Always sends kind 0.
		intent.putExtra("key", 0);
		intent.setClass(ctx, EditUserInfoActivity.class);
		ctx.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.submit:
			String content = inputField.getText().toString().trim();
			if( TextUtils.isEmpty(content) ){
				// Any kind other than 0 gets the e-mail tip.
				String tip = infoType==0?"请输入昵称":"请输入邮箱";
				showToast(tip);
				return;
			}
			
			// type 5 is the e-mail field
			if( infoType == 5 &&
				(content != null && !content.equals("")
						? !Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$")
								.matcher(content).matches()
						: true) ){
				showToast("邮箱格式错误~");
				return;
			}
			
			// While requesting is true a tap is dropped with no message.
			if( requesting )
				return;
			
			new UpdateUserInfoTask(this, this, content).start();
			break;
			
		default:
			break;
		}
	}
	
	int infoType;
	boolean requesting = false;
	String currentValue;
	EditText inputField;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903060);
		initActionbar();
		
		// Defaults to 0 when the extra is missing.
		infoType = getIntent().getIntExtra("key", 0);
		
		int tip = infoType==0?2131361897:2131361898;
		
		mActionbar.setTitle(tip);
		showRightButton(R.id.submit);
		
		inputField = (EditText) findViewById(R.id.editText);
		
		findViewById(R.id.submit).setOnClickListener(this);
		// Only the nickname kind gets an InfoWatcher on its text.
		if( infoType==0 )
			inputField.addTextChangedListener(new InfoWatcher(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

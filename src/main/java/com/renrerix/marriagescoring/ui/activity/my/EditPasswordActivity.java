/*
 * Collects the old password, a new one and its repeat, and checks them locally before handing the
 * old and new values to ChangePasswordTask. The submit view, shown via showRightButton, is the
 * only view given this click listener.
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

public class EditPasswordActivity extends BaseActivity implements View.OnClickListener {
	
	public static void launch(Context ctx) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(ctx, EditPasswordActivity.class);
		ctx.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.submit:
			EditText oldPwd = (EditText) findViewById(R.id.old_password);
			EditText newPwd = (EditText) findViewById(R.id.new_password);
			EditText resetPwd = (EditText) findViewById(R.id.reset_password);
			
			String old = oldPwd.getText().toString().trim();
			String news = newPwd.getText().toString().trim();
			String reset = resetPwd.getText().toString().trim();
			// All three fields are trimmed first, so input of only spaces counts as empty.
			if( TextUtils.isEmpty(old) ||
				TextUtils.isEmpty(news) ||
				TextUtils.isEmpty(reset) ){
				showToast("请输入完整");
				return;
			}
			
			// The repeat must equal the new password exactly, case included.
			if( !reset.equals(news) ){
				showToast("两次密码输入不一样");
				return;
			}
			
			// The step above already made reset equal news, so comparing reset with old is the
			// same as comparing the new password with it.
			if( reset.equals(old) ){
				showToast("请更改为与旧密码不同的密码");
				return;
			}
			
			// Only the trimmed old and new values are passed; the repeat is used just for the
			// checks above.
			new ChangePasswordTask(this, this, old, news).start();
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903059);
		initActionbar();
		mActionbar.setTitle(2131361899);
		showRightButton(R.id.submit);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

/*
 * Takes free-text feedback and sends it with SendFeedbackTask once it is non-empty and within the
 * length bounds. The submit view wired in onCreate is the only view given this click listener.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.StringUtil;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.submit:
			String text = contentInput.getText().toString().trim();
			if( TextUtils.isEmpty(text) ){
				showToast("请输入内容");
				return;
				
			} else {
				// Length is measured by StringUtil.count rather than String.length, so the 28..280
				// range is in its units.
				int len = StringUtil.count(text);
				// Both bounds are inclusive: a count of 28 or 280 passes, while 27 or 281 is
				// rejected.
				if( len > 280 || len < 28 ){
					showToast("长度不超过280个字符或少于28个汉字");
					
					// Puts the cursor at the end of the text so editing can go on after the toast.
					contentInput.setSelection(contentInput.getText().toString().length());
					return;
				}
			}
			
			// The trimmed text is sent, not the raw field contents.
			new SendFeedbackTask(this, this, text).start();
			break;
			
		default:
			break;
		}
	}

	EditText contentInput;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903064);
		initActionbar();
		mActionbar.setTitle(2131361880);
		
		contentInput = (EditText) findViewById(R.id.editText);
		showRightButton(R.id.submit);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

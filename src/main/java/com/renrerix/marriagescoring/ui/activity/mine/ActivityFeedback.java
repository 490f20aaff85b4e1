/*
 * A feedback form. The confirm button rejects empty text and any text whose StringUtil.count falls
 * outside 28 to 280. Valid text is submitted with submitFeedback from a Work task. On success the
 * screen shows a thank-you toast and closes; otherwise it shows a retry toast and stays open with
 * the text kept.
 */
package com.renrerix.marriagescoring.ui.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.StringUtil;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class ActivityFeedback extends BaseActivity implements View.OnClickListener{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		initActionbar();
		
		editView=(EditText)findViewById(R.id.edit_et_name);
		findViewById(R.id.edit_btn_confirm).setOnClickListener(this);
	}
	@Override
	public void onActionbarRightClick() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.edit_btn_confirm:
				// name is final because the anonymous Work below captures it for the request.
				final String name=editView.getText().toString().trim();
				if(TextUtils.isEmpty(name)){
					Toast("请输入内容");
				}else{
					int count=StringUtil.count(name);
					// Both bounds are inclusive: a count of 28 or 280 is accepted, while 27 or 281
					// gets the length toast and the cursor moves to the end.
					if(count<=280&&count>=28){
		            	new Work<Object>(){
							@Override
							protected Object loadInThread() {
								return HttpProccess.getTimelineHttpProccess().submitFeedback(name);
							}

							@Override
							protected void postInUiThread(Object res) {
								super.postInUiThread(res);
								if(res!=null&&res instanceof BaseHttpResponse) {
									BaseHttpResponse userMessage=(BaseHttpResponse)res;
									if (userMessage.isSuccess()) {
										Toast("提交成功，谢谢您的意见！");
										finish();
										return;
									}
								}
								// A null result, a wrong type and an unsuccessful response all end
								// here, and the screen stays open so the user can retry.
								Toast("反馈失败，请稍后重试！");
							}
						}.run();
					}else{
						Toast("长度不超过280个字符或少于28个汉字");
						editView.setSelection(editView.getText().toString().length());
					}
				}
				break;
			default:
				break;
		}
	}

	private EditText editView;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

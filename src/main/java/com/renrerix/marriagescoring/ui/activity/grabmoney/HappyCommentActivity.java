/*
 * Collects a text comment on a HongBao topic and submits it through HappyCommentTask. start()
 * passes the topic as a serializable extra, and onCreate reads it back and shows the intro for
 * random or designated mode. The submit view and the action bar's right button both go through
 * submitComment, which checks login, length and content before starting the task.
 */
package com.renrerix.marriagescoring.ui.activity.grabmoney;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.model.HongBao;

import java.util.regex.Pattern;

/**
 * 抢话题评论。
 * 
 * @see android.app.Activity
 */
public class HappyCommentActivity extends BaseActivity implements View.OnClickListener {

	private EditText contentInput;

	boolean submitting = false;

	HongBao topic;

	/**
	 * Checks run in this order: login, empty text, a length of 3 to 280 characters, then text made
	 * only of punctuation. For example, "!!!" passes the length check but matches the pattern and
	 * is refused. A new task starts only when no earlier mWork is still running.
	 */
	private void submitComment() {
		if (LoginActivity.checkLogin(this)) {
			// 检查内容
			String content = contentInput.getText().toString();
			if (TextUtils.isEmpty(content)) {
				showToast("请输入内容！");
			} else if (content.length() < 3 || content.length() > 280) {
				showToast("亲，输入的文字应在3-280字之间哦");
			} else {
				// The pattern is compiled on every call. Because of {0,}, it matches any run of
				// the listed marks, so only text that contains some other character goes on.
				Pattern pattern = Pattern.compile("^[.。,，?？《<》>/、‘'”“\";:：；【】{}\\|、()（）~!@#$%^&*~！@#￥%……&*·`]{0,}$");
				boolean isCommentPunctuation = pattern.matcher(content).matches();
				if (isCommentPunctuation) {
					showToast("内容过于简单！");
				}
				if (!isCommentPunctuation) {
					if (submitting) {
						showToast("正在提交，请勿重复操作！");
					} else {
						if (mWork == null || !mWork.isRunning()) {
							mWork = new HappyCommentTask(this, this, content).start();
						}

					}
				}
			}
		}
	}

	public static void start(Context context, HongBao topic) {
		Intent intent = new Intent();
		// NEW_TASK lets start() be called with a Context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("topic", topic);
		intent.setClass(context, HappyCommentActivity.class);
		context.startActivity(intent);
	}

	@Override
	public final void onActionbarRightClick() {
		submitComment();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_view:
			submitComment();
			break;
		}
	}

	@Override
	public void onCreate(Bundle save) {
		super.onCreate(save);
		setContentView(R.layout.activity_grad_topic_comment);
		initActionbar();

		// The extra must be present, because topic.isRandom() is called on it a few lines below.
		topic = (HongBao) getIntent().getSerializableExtra("topic");
		mActionbar.setTitle("我要抢哄包");

		TextView mIntroView = (TextView) findViewById(R.id.intro_view);
		if (topic.isRandom()) {
			mIntroView.setText("随机模式，系统自动生成抢中者。");
		} else {
			mIntroView.setText("指定模式，由施主在24小时内指定抢中者。");
		}

		contentInput = (EditText) findViewById(R.id.comment_input);

		findViewById(R.id.submit_view).setOnClickListener(this);

		checkButtonView(findViewById(R.id.submit_view));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

/*
 * Screen for writing a comment on one consult and sending it, with the consult id taken from the
 * "consultId" intent extra that startActivity sets. onCreate restores the unsent draft from
 * EditInputPrefrences, and onDestroy writes the current text back unless a submission succeeded,
 * which is what isSavePref records. submit checks the length on the device first, then passes the
 * id and text to the consult HTTP process inside a Work object. On a successful response it tells
 * CountViewModel and closes the screen.
 */
package com.renrerix.marriagescoring.ui.activity.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.manager.controller.CountViewModel;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.storage.EditInputPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class ActivityConsultComment extends BaseActivity implements View.OnClickListener {
    public static final String TAG = ActivityConsultComment.class.getSimpleName();
    private EditText consult_comment_input;
    private ActivityConsultComment mContext;
    private String consultId;
    /**
     * Becomes true only after a successful submit, so onDestroy does not keep the sent text as the
     * next draft.
     */
    private boolean isSavePref = false;

    public static void startActivity(Context context, String consultId) {
        Intent intent = new Intent(context, ActivityConsultComment.class);
        // With NEW_TASK, callers can start this screen from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("consultId", consultId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_comment);
        initActionbar();
        mActionbar.setTitle("发表评论");

        this.mContext = this;
        this.setContainerBg();

        consultId = this.getIntent().getStringExtra("consultId");

        consult_comment_input = (EditText) findViewById(R.id.et);
        findViewById(R.id.comment).setOnClickListener(this);

        consult_comment_input.setText(EditInputPrefrences.getConsultComment());
        // Selecting the whole restored draft lets the first keystroke replace it. The keyboard
        // opens only when a draft was restored.
        Selection.selectAll(consult_comment_input.getText());
        if (!TextUtils.isEmpty(consult_comment_input.getText().toString())) {
            Common.showSoftInputFromWindow(this, consult_comment_input);
        }

    }

    @Override
    protected void onDestroy() {
        // Leaving the screen any way other than a successful submit, including going back, stores
        // the current text, even when it is empty.
        if (isSavePref == false) {
            EditInputPrefrences.consultComment(consult_comment_input.getText().toString());
        }

        super.onDestroy();
        BitmapUtil.removeTopBlur(TAG);
    }

    @Override
    public void onActionbarRightClick() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comment) {
            submit();
        }
    }

    private void submit() {
        // Reset errors.
        consult_comment_input.setError(null);

        String content = consult_comment_input.getText().toString();

        // Limits use String.length, which counts UTF-16 units. For example, 2 characters is too
        // short and 281 is too long, while 3 to 280 is sent. Each failure shows a toast and shakes
        // the field without making a request.
        if (TextUtils.isEmpty(content)) {
            Toast("不可为空");
            Common.shake(mContext, consult_comment_input);
        } else if (content.length() < 3) {
            Toast("字数太少了吧~");
            Common.shake(mContext, consult_comment_input);
        } else if (content.length() > 280) {
            Toast("字数太多了吧~");
            Common.shake(mContext, consult_comment_input);
        } else {
            new Work<BaseHttpResponse>() {

                @Override
                protected void preInUiThread() {
                    showLoadingView("提交中，请稍候...");
                }

                @Override
                protected BaseHttpResponse loadDataInThread() {
                    // Reads the field again here instead of reusing the content checked above.
                    String content = consult_comment_input.getText().toString();

                    BaseHttpResponse res = HttpProccess.getConsultHttpProccess().submitComment(consultId, content);
                    return res;
                }

                @Override
                protected void postInUiThread(BaseHttpResponse res) {
                    dismissLoadingView();
                    // A null response is handled like a failed one: isSavePref stays false, so the
                    // text is kept as a draft.
                    if (res != null && res.isSuccess()) {
                        Toast("评论成功");
                        isSavePref = true;
                        // Passes index 2 and this consult id to the shared CountViewModel instance
                        // before the screen closes.
                        CountViewModel.getInstance().onIndexChanged(2, consultId);
                        finish();
                    } else {
                        Toast("评论失败");
                    }
                }
            }.run();
        }
    }
}

/*
 * Lets a user write a text answer to the consultation question in the "timeline" extra, pick
 * labels from a grid, optionally flag the answer as recommended, and post it. onCreate restores
 * the saved draft from EditInputPrefrences, fills the question header and wires the listeners,
 * then starts getLabels to fill the label adapter. submit checks the text length and the label
 * choice before sending in a background Work; a successful send sets isSavePref so that onDestroy
 * stops writing the draft. A touch listener and a text watcher move the ScrollView so the edit box
 * stays in view as its line count changes.
 */
package com.renrerix.marriagescoring.ui.activity.consult;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response5._CoupLabel;
import com.renrerix.marriagescoring.manager.http.response5._CoupLabelDataSource;
import com.renrerix.marriagescoring.manager.storage.EditInputPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.AdapterLabels;
import com.renrerix.marriagescoring.ui.model.Timeline;
import com.renrerix.marriagescoring.ui.view.FullGridView;
import com.renrerix.marriagescoring.ui.view.NameViewHolder;

public class ActivityConsultTextReply extends BaseActivity implements View.OnClickListener {
    public static final String TAG = ActivityConsultTextReply.class.getSimpleName();

    private ActivityConsultTextReply mContext;
    private ScrollView mScrollView;

    private Button consult_reply_btn_recommend;

    private EditText consult_reply_input;

    private FullGridView mGridView;
    private Button       consult_reply_btn_submit;
    private Timeline     timeline;
    private AdapterLabels mAdapterLabels;

    /**
     * Set to true only after a successful submit. While it is false, onDestroy saves the current
     * input as the draft.
     */
    private boolean isSavePref = false;

    /**
     * Pixel height of one line of 16-unit text, computed in onCreate. The text watcher scrolls two
     * of these for each line beyond the sixth.
     */
    private int inputLineHeight;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen. The "timeline" extra
     * is only added when a timeline is given.
     */
    public static void startActivity(Context context, Timeline timeline) {
        Intent mIntent = new Intent(context, ActivityConsultTextReply.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (timeline != null) {
            mIntent.putExtra("timeline", timeline);
        }
        context.startActivity(mIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_reply_text);
        super.initActionbar();
        mActionbar.setTitle("回答Ta");
        mContext = this;
        setContainerBg();
        inputLineHeight = Common.getFontHeight(Common.getPixels(mContext, 16));

        Intent intent = getIntent();
        if (intent.hasExtra("timeline")) {
            timeline = (Timeline) intent.getSerializableExtra("timeline");
        }

        NameViewHolder nameViewHolder = new NameViewHolder(this);
        nameViewHolder.initView(findViewById(R.id.test_rl_topic1));
        nameViewHolder.fillView(timeline);

        mScrollView = (ScrollView) findViewById(R.id.container);
        mGridView = (FullGridView) findViewById(R.id.consult_reply_tags);
        consult_reply_input = (EditText) findViewById(R.id.consult_reply_input);

        consult_reply_btn_recommend = (Button) findViewById(R.id.consult_reply_btn_recommend);
        findViewById(R.id.consult_reply_btn_close).setOnClickListener(this);
        consult_reply_btn_submit = (Button) findViewById(R.id.consult_reply_btn_submit);
        consult_reply_btn_submit.setOnClickListener(this);

        consult_reply_btn_recommend.setOnClickListener(this);
        TextView tv_ans_content = (TextView) findViewById(R.id.item_tv_ans_content);
        tv_ans_content.setText(timeline.question);


        // Restores the last unsent draft and selects all of it, so new typing replaces it. The
        // soft keyboard only opens when there is a draft to edit.
        consult_reply_input.setText(EditInputPrefrences.getConsultReplyContent());
        Selection.selectAll(consult_reply_input.getText());
        if (!TextUtils.isEmpty(consult_reply_input.getText().toString()))
            Common.showSoftInputFromWindow(this, consult_reply_input);

        consult_reply_input.setOnTouchListener(new View.OnTouchListener() {

            @Override
            @SuppressLint("NewApi")
            public boolean onTouch(View v, MotionEvent event) {
                // On finger-up, and only on API 11 or later (where getY and setScrollY exist),
                // short inputs of at most six lines scroll to the input's top minus its height.
                // Returning false still lets the EditText handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_UP && Common.isCompatible(11)) {
                    if (consult_reply_input.getLineCount() <= 6) {
                        mScrollView.setScrollY((int) consult_reply_input.getY() - consult_reply_input.getHeight());
                    }
                }
                return false;
            }
        });

        consult_reply_input.addTextChangedListener(new TextWatcher() {

            // Starts at 0 and is updated after every edit. Because the draft is set before this
            // watcher is added, the first edit is compared against 0 lines.
            private int beforeLine;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            @SuppressLint("NewApi")
            public void afterTextChanged(Editable s) {
                if (Common.isCompatible(11)) {
                    int newLine = consult_reply_input.getLineCount();
                    // The scroll changes only when the line count changes. Past six lines, it adds
                    // two line heights per extra line. For example, 8 lines with a 20 px line
                    // height gives base + (8 - 6) * 20 * 2 = base + 80 px. Shrinking to six or
                    // fewer lines returns to the base offset.
                    if (newLine > beforeLine) {
                        if (newLine > 6)
                            mScrollView.setScrollY((int) consult_reply_input.getY() - consult_reply_input.getHeight() + (newLine - 6) * inputLineHeight * 2);
                    } else if (newLine < beforeLine) {
                        if (newLine > 6)
                            mScrollView.setScrollY((int) consult_reply_input.getY() - consult_reply_input.getHeight() + (newLine - 6) * inputLineHeight * 2);
                        else
                            mScrollView.setScrollY((int) consult_reply_input.getY() - consult_reply_input.getHeight());
                    }
                    beforeLine = newLine;
                }
            }
        });

        mAdapterLabels = new AdapterLabels(mContext);
        mGridView.setAdapter(mAdapterLabels);
        getLabels();
    }

    @Override
    protected void onDestroy() {
        // Runs on every exit that is not a successful submit, including the close button and back,
        // so typed text comes back next time.
        if (!isSavePref)
            EditInputPrefrences.consultReplySave(consult_reply_input.getText().toString());
        super.onDestroy();
        // Drops the blurred background that other screens set under this class's TAG.
        BitmapUtil.removeTopBlur(TAG);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.consult_reply_btn_submit) {
            submit();
        } else if (v.getId() == R.id.consult_reply_btn_close) {
            finish();
        } else if (v.getId() == consult_reply_btn_recommend.getId()) {
            // The recommend state is stored as the string tag "true" or "false" on the button.
            // Each click flips both the tag and the check drawable, and submit reads the same tag.
            if (TextUtils.equals(consult_reply_btn_recommend.getTag().toString(), "true")) {
                consult_reply_btn_recommend.setTag("false");
                consult_reply_btn_recommend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_off, 0, 0, 0);
            } else {
                consult_reply_btn_recommend.setTag("true");
                consult_reply_btn_recommend.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_on, 0, 0, 0);
            }
        }
    }

    private void submit() {
        // Clears any error left on the input before validating again.
        consult_reply_input.setError(null);
        final String content = consult_reply_input.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast("不可为空");
            Common.shake(mContext, consult_reply_input);
            return;
        } else if (content.length() < 28) {
            Toast("字数太少了吧~");
            Common.shake(mContext, consult_reply_input);
            return;
        } else if (content.length() > 280) {
            Toast("字数太多了吧~");
            Common.shake(mContext, consult_reply_input);
            return;
        } else if (mAdapterLabels.getChooseSize() <= 0) {
            Toast("选三个标签吧~");
            Common.shake(mContext, mGridView);
            return;
        }

        new Work<BaseHttpResponse>() {
            @Override
            protected void preInUiThread() {
                showLoadingView("提交中，请稍候...");
            }

            @Override
            protected BaseHttpResponse loadDataInThread() {
                String content = consult_reply_input.getText().toString();
                boolean recommend = TextUtils.equals(consult_reply_btn_recommend.getTag().toString(), "true");
                // Sends the timeline id, the text, the recommend flag and the chosen labels. All
                // of these are read again when the background step runs.
                return HttpProccess.getCoupProccess().replyConsulting(timeline.id, content, recommend, mAdapterLabels.getChooseLabels());
            }

            @Override
            protected void postInUiThread(BaseHttpResponse res) {
                dismissLoadingView();
                // A null or unsuccessful response keeps the screen open with the text intact. That
                // text is then saved as the draft on destroy.
                if (res != null && res.isSuccessNew()) {
                    Toast("提交成功");
                    isSavePref = true;
                    finish();
                } else {
                    Toast("提交失败");
                }
            }

        }.run();
    }

    private void getLabels() {
        new Work<_CoupLabel>() {

            @Override
            protected void preInUiThread() {

            }

            @Override
            protected _CoupLabel loadDataInThread() {
                return HttpProccess.getCoupProccess().findLabel();
            }

            @Override
            protected void postInUiThread(_CoupLabel res) {
                // The grid is filled only from a successful, non-empty response; otherwise the
                // adapter keeps what it had. The list is copied into an array because setData
                // takes one.
                if (res != null && res.isSuccessNew() && res.datasource.size() > 0) {
                    _CoupLabelDataSource[] labels = new _CoupLabelDataSource[res.datasource.size()];
                    int i = 0;
                    for (_CoupLabelDataSource item : res.datasource) {
                        labels[i++]  = item;
                    }
                    mAdapterLabels.setData(labels);
                    mAdapterLabels.notifyDataSetChanged();
                }
            }
        }.run();
    }

    @Override
    public void onActionbarRightClick() {
    }

}

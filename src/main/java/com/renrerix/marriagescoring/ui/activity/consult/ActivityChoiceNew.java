/*
 * Runs a dialog-style screen for publishing a "help me choose" vote, with two tabs that share one
 * set of question and answer fields. Tapping a tab calls check(), which swaps the fields between
 * editable vote options and fixed, read-only score labels. When leaving the left tab, check()
 * saves the user's text into mAnswerContent and mEditQuestionInput, and restores it on return.
 * Photos come back through onActivityResult by way of UploadDialog and are shown on the active
 * tab's ImageView. Submitting validates the input, applies a frequency limit and an in-flight
 * flag, then sends the tab type, question, cached image path and four answers through
 * HttpProccess.
 */
package com.renrerix.marriagescoring.ui.activity.consult;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.lib.tool.StringUtil;
import com.renrerix.marriagescoring.manager.controller.ThreadWork;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.dialog.UploadDialog;
import com.renrerix.marriagescoring.ui.view.drag.MyShapeDrawable;

import java.io.File;

/**
 * 帮选择发布投票
 */
public class ActivityChoiceNew extends BaseActivity implements View.OnClickListener {
    protected ActivityChoiceNew mContext;
    private TextView leftView;
    private TextView rightView;

    /**
     * Selects the active tab: it drives check(), decides which ImageView receives a cropped photo,
     * and becomes the type code sent on submit (left 0, right 1).
     */
    private boolean isLeft = true;
    /**
     * Screen density, used to turn dp values into pixels; at density 2, 48dp becomes 96 px.
     */
    private float density;
    private ImageView mPhotoViewLeft;
    private ImageView mPhotoViewRight;
    private EditText mEditQuestion;
    /**
     * Holds the question typed on the left tab while the right tab has cleared the field; null
     * until the first switch to the right tab.
     */
    private String mEditQuestionInput;
    private UploadDialog mUploadDialog;
    Bitmap mImageBitmap;
    /**
     * Index of the last visible answer field. It starts at 1 (A and B shown) and grows to at most
     * 3 through the "add" row.
     */
    private int position = 1;
    private int[] mEditIds = {R.id.dialog_et_answerA, R.id.dialog_et_answerB, R.id.dialog_et_answerC, R.id.dialog_et_answerD};
    private EditText[] mAnswerEditList;
    /**
     * The user's option texts, kept while the right tab overwrites the fields with fixed labels.
     */
    private String[] mAnswerContent;
    private String[] defaultHintLeft = {"选项A", "选项B", "选项C", "选项D"};
    /**
     * These labels are written as field text, not hints, on the right tab, so they are what gets
     * submitted as answers there.
     */
    private String[] defaultHintRight = {"8分以上", "7-8分", "6-7分", "6分以下"};
    private String defaultInputHintLeft = "请在此输入35字以内投票问题";
    private String defaultInputHintRight = "只需上传头像就可以给你的颜值打分哦";
    private int color_green;

    @Override
    public void onActionbarRightClick() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        density = mContext.getResources().getDisplayMetrics().density;
        position = 1;
        // The timestamped name is what the upload dialog is created with. onClick only recreates
        // the dialog if this reference is null.
        mUploadDialog = new UploadDialog(mContext, "choice_" + System.currentTimeMillis() + ".jpg");
        initView(mContext);
    }

    public void resetFileName(String filename) {

    }

    protected void initView(Activity context) {
        setContentView(R.layout.activity_choice_new);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Makes the window 48dp narrower than the screen; at density 2 on a 1080 px screen this
        // gives 1080 - 96 = 984 px.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels - (int) (48 * density);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        Common.setBackgroundDrawable(findViewById(R.id.rootView), MyShapeDrawable.getRoundRectShape(Color.WHITE, (int) (8 * density)));

        leftView = (TextView) findViewById(R.id.dialog_tv_tableft);
        rightView = (TextView) findViewById(R.id.dialog_tv_tabright);
        mAnswerEditList = new EditText[mEditIds.length];
        mAnswerContent = new String[mEditIds.length];
        // Seeds every saved answer with "" so that the first check(true) restores empty text
        // rather than null.
        for (int i = 0; i < mEditIds.length; i++) {
            mAnswerEditList[i] = (EditText) findViewById(mEditIds[i]);
            mAnswerContent[i] = "";
        }
        mEditQuestion = (EditText) findViewById(R.id.dialog_et_question);
        mPhotoViewLeft = (ImageView) findViewById(R.id.dialog_iv_photo_left);
        mPhotoViewRight = (ImageView) findViewById(R.id.dialog_iv_photo_right);
        TextView dialog_tv_submit = (TextView) findViewById(R.id.dialog_tv_submit);
        findViewById(R.id.dialog_iv_del).setOnClickListener(this);
        findViewById(R.id.dialog_ll_bottom).setOnClickListener(this);
        dialog_tv_submit.setOnClickListener(this);
        mPhotoViewLeft.setOnClickListener(this);
        mPhotoViewRight.setOnClickListener(this);

        color_green = getResources().getColor(R.color.consult_green);
        Common.setBackgroundDrawable(dialog_tv_submit, MyShapeDrawable.getRoundRectShape(this, color_green, 18));
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        // Must run after the arrays above are filled, because check() indexes mAnswerEditList and
        // mAnswerContent.
        check(true);
    }

    /**
     * Rebuilds both tabs' state. The left branch restores saved text and honours position, and the
     * right branch saves the current text before replacing it with fixed labels.
     */
    private void check(boolean isLeft) {
        float radius = 18 * density;
        int color_white = getResources().getColor(R.color.white);
        this.isLeft = isLeft;
        if (isLeft) {
            leftView.setTextColor(color_white);
            rightView.setTextColor(color_green);
            Common.setBackgroundDrawable(leftView, MyShapeDrawable.getSegmentedLeftCheck(color_green, radius));
            Common.setBackgroundDrawable(rightView, MyShapeDrawable.getSegmentedRight(color_green, radius, 1 * density));

            for (int i = 0; i < mAnswerEditList.length; i++) {
                mAnswerEditList[i].setEnabled(true);
                // Restores what the right-tab branch saved into mAnswerContent, so option text
                // survives a round trip between tabs.
                mAnswerEditList[i].setText(mAnswerContent[i]);
                mAnswerEditList[i].setHint(defaultHintLeft[i]);
            }
            // C is shown once position reaches 2 and D once it reaches 3. With position 1, only A
            // and B remain visible.
            mAnswerEditList[2].setVisibility(position >= 2 ? View.VISIBLE : View.GONE);
            mAnswerEditList[3].setVisibility(position >= 3 ? View.VISIBLE : View.GONE);
            findViewById(R.id.diverc).setVisibility(position >= 2 ? View.VISIBLE : View.GONE);
            findViewById(R.id.diverd).setVisibility(position > 3 ? View.VISIBLE : View.GONE);
            // The "add option" row disappears once position reaches 3, the last index, so no
            // further field can be revealed.
            if (position == mEditIds.length - 1) {
                findViewById(R.id.dialog_ll_bottom).setVisibility(View.GONE);
            } else {
                findViewById(R.id.dialog_ll_bottom).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.diversubmit).setVisibility(View.VISIBLE);
            // If color_green is fully opaque (alpha 0xFF), XOR with 0xdd000000 leaves alpha 0x22,
            // giving a faint fill of the same hue inside a full-colour stroke.
            Common.setBackgroundDrawable(findViewById(R.id.dialog_rl_question), MyShapeDrawable.getRoundRectStroke(color_green ^ 0xdd000000, 6 * density, color_green, density));
            mEditQuestion.setEnabled(true);
            mEditQuestion.setLines(3);
            mEditQuestion.setHint(defaultInputHintLeft);
            // mEditQuestionInput is still null before any visit to the right tab, so it goes
            // through doNullStr.
            mEditQuestion.setText(StringUtil.doNullStr(mEditQuestionInput));
            mPhotoViewLeft.setVisibility(View.VISIBLE);
            mPhotoViewRight.setVisibility(View.GONE);

        } else {
            leftView.setTextColor(color_green);
            rightView.setTextColor(getResources().getColor(R.color.white));
            Common.setBackgroundDrawable(leftView, MyShapeDrawable.getSegmentedLeft(color_green, radius, 1 * density));
            Common.setBackgroundDrawable(rightView, MyShapeDrawable.getSegmentedRightCheck(color_green, radius));

            for (int i = 0; i < mAnswerEditList.length; i++) {
                mAnswerEditList[i].setVisibility(View.VISIBLE);
                mAnswerEditList[i].setEnabled(false);
                // Reads the field before setText overwrites it; reversing these two lines would
                // lose the user's options.
                mAnswerContent[i] = mAnswerEditList[i].getText().toString();
                mAnswerEditList[i].setText(defaultHintRight[i]);
            }
            findViewById(R.id.diverc).setVisibility(View.VISIBLE);
            findViewById(R.id.diverd).setVisibility(View.VISIBLE);
            findViewById(R.id.diversubmit).setVisibility(View.GONE);
            findViewById(R.id.dialog_ll_bottom).setVisibility(View.GONE);
            Common.setBackgroundDrawable(findViewById(R.id.dialog_rl_question), null);
            mEditQuestion.setEnabled(false);
            mEditQuestion.setLines(2);
            mEditQuestion.setHint(defaultInputHintRight);
            // Saves the question before the field is cleared, for check(true) to restore later.
            mEditQuestionInput = mEditQuestion.getText().toString();
            mEditQuestion.setText("");

            mPhotoViewLeft.setVisibility(View.GONE);
            mPhotoViewRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_tv_tableft:
                // Re-running check(false) while already on the right tab would save the fixed
                // labels into mAnswerContent and lose the user's options, so each tab only acts
                // when it is not active.
                if (!isLeft) check(true);
                break;
            case R.id.dialog_tv_tabright:
                if (isLeft) check(false);
                break;
            case R.id.dialog_iv_del:
                finish();
                break;
            case R.id.dialog_iv_photo_left:
                // The dialog is normally built in onCreate; this only rebuilds it if the reference
                // has become null.
                if (mUploadDialog == null) {
                    mUploadDialog = new UploadDialog(this, "choice_" + System.currentTimeMillis() + ".jpg");
                }
                mUploadDialog.show();
                break;
            case R.id.dialog_iv_photo_right:
                if (mUploadDialog == null) {
                    mUploadDialog = new UploadDialog(this, "choice_" + System.currentTimeMillis() + ".jpg");
                }
                mUploadDialog.show();
                break;
            case R.id.dialog_ll_bottom:
                // Reveals the next field only when the current last one has text. With position 1
                // and B filled, position becomes 2, C and its divider appear, and the row stays
                // visible.
                if (position < mEditIds.length && !TextUtils.isEmpty(mAnswerEditList[position].getText())) {
                    position++;
                    mAnswerEditList[position].setVisibility(View.VISIBLE);
                    findViewById(R.id.diverc).setVisibility(position >= 2 ? View.VISIBLE : View.GONE);
                    findViewById(R.id.diverd).setVisibility(position > 3 ? View.VISIBLE : View.GONE);
                    if (position == mEditIds.length - 1) {
                        findViewById(R.id.dialog_ll_bottom).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.dialog_ll_bottom).setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.dialog_tv_submit:
                submitHelpMeChoose();
                break;
        }
    }

    /**
     * True while a submission is in flight; set in preInUiThread and cleared on disconnect or when
     * the response arrives.
     */
    private boolean tag = false;

    private void submitHelpMeChoose() {
        final String question = mEditQuestion.getText().toString();
        String answerA = mAnswerEditList[0].getText().toString();
        String answerB = mAnswerEditList[1].getText().toString();

        // Only the left tab is validated. On the right tab the question field is empty and the
        // answers are the fixed score labels.
        if (isLeft) {
            if (TextUtils.isEmpty(question)) {
                mContext.Toast("投票问题不能为空！");
                return;
            } else if (question.length() > 35) {
                mContext.Toast("投票问题内容超过35个字！");
                return;
            }
            if (TextUtils.isEmpty(answerA) || TextUtils.isEmpty(answerB)) {
                mContext.Toast("投票选项至少要有两个！");
                return;
            }
        }

        // Drops taps that arrive while a request is already running.
        if (tag) {
            return;
        }
        // The time for this key is recorded only after a successful response, so failed uploads do
        // not count toward the limit.
        if (VotePrefrences.isTimeUp3In15Minute("submitHelpMeChoose")) {
            mContext.Toast("发布太频繁，请稍后尝试！");
            return;
        }

        new ThreadWork<Object>() {

            @Override
            protected void preInUiThread() {
                tag = true;
                mContext.Toast("正在提交上传！");
            }

            @Override
            protected void onNetDisConnected() {
                tag = false;
                super.onNetDisConnected();
            }

            @Override
            protected void postInUiThread(Object res) {
                tag = false;
                if (res != null && res instanceof BaseHttpResponse) {
                    BaseHttpResponse response = (BaseHttpResponse) res;
                    if (response.isSuccess()) {
                        VotePrefrences.addTime("submitHelpMeChoose");
                        mContext.Toast("提交成功");
                        Intent i = new Intent();
                        i.putExtra("status", true);
                        setResult(RESULT_OK, i);
                        finish();
                        return;
                    }
                }
                mContext.Toast("上传失败，请稍后重试！");
            }

            @Override
            protected Object loadDataInThread() {
                String filePath = null;
                // filePath stays null when no cached image file exists, so the request can go out
                // without a photo.
                File file = mUploadDialog.getCacheFile(mContext);
                if (file.exists()) {
                    filePath = file.getAbsolutePath();
                }
                // Options C and D are sent even when hidden. On the left tab they may be empty
                // strings.
                return HttpProccess.getHelpChoiceHttpProccess().submitHelpMeChoose(isLeft ? 0 : 1
                        , question, filePath, answerA, answerB
                        , mAnswerEditList[2].getText().toString(), mAnswerEditList[3].getText().toString());
            }

        }.run();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 to 4 come back from flows started through UploadDialog; 1 and 2 lead
        // into cropping, while 3 and 4 deliver the final image.
        switch (requestCode) {
            // 拍照
            case 1:
                // The camera result is read from the dialog's cache file and passed straight into
                // cropping at the same path.
                Uri uri = Uri.fromFile(mUploadDialog.getCacheFile(mContext));
                mUploadDialog.startPhotoZoom(uri, uri.getPath());
                break;
            case 2:
                if (data != null) {
                    uri = data.getData();
                    try {
                        // Resolves the picked image's file path through the MediaStore DATA
                        // column, then crops it into the cache file.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor actualimagecursor = mContext.managedQuery(uri, proj, null, null, null);
                        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        actualimagecursor.moveToFirst();
                        String img_path = actualimagecursor.getString(actual_image_column_index);
                        mUploadDialog.startPhotoZoom(Uri.fromFile(new File(img_path)), mUploadDialog.getCacheFile(mContext).getAbsolutePath());
                    } catch (Exception e) {
                        // If the path lookup throws, the crop runs on the content Uri at a size
                        // capped at 320; on a 1080 px screen this gives 320.
                        mUploadDialog.startPhotoZoom(uri, Math.min(320, mContext.getResources().getDisplayMetrics().widthPixels));
                    }
                }
                break;
            case 3:
                if (data != null) {
                    uri = data.getData();
                    // The image is loaded from the returned Uri and shown rounded on the active
                    // tab's photo view, without being saved.
                    mImageBitmap = mUploadDialog.getBitmapFromUri(uri);

                    if (mImageBitmap != null) {
                        Bitmap round = UploadDialog.roundBitmap(mImageBitmap);
                        if (isLeft) {
                            mPhotoViewLeft.setImageBitmap(round);
                        } else {
                            mPhotoViewRight.setImageBitmap(round);
                        }
                    }
                }
                break;
            // 返回的截图回调
            case 4:
                if (data != null) {
                    // The crop result arrives as a Bitmap in the "data" extra. It is passed
                    // through resetBitmap, shown rounded, and then written to file.
                    mImageBitmap = data.getParcelableExtra("data");
                    mImageBitmap = mUploadDialog.resetBitmap(mImageBitmap);

                    if (mImageBitmap != null) {
                        Bitmap round = UploadDialog.roundBitmap(mImageBitmap);
                        if (isLeft) {
                            mPhotoViewLeft.setImageBitmap(round);
                        } else {
                            mPhotoViewRight.setImageBitmap(round);
                        }
                        mUploadDialog.saveBitmap2FileInThread(mContext, mImageBitmap);
                    }
                }
                break;
        }
    }
}

/*
 * Full-screen comment editor drawn over a caller-supplied bitmap, with a send button tinted from
 * the Test's colour and a back icon that closes it. setReply puts a reply prefix in the field and
 * records its length, and a text watcher drops the reply as soon as the prefix is cut into. The
 * send tap hands that length and the trimmed text to onCommit, whose body is empty here, so only a
 * subclass that overrides it gives the tap an effect.
 */
package com.renrerix.marriagescoring.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.ui.model.Comment;
import com.renrerix.marriagescoring.ui.model.local.Test;
import com.renrerix.marriagescoring.ui.view.drag.MyShapeDrawable;

public class CommentPostDialog extends Dialog {

    private EditText editView;
    private Comment replyComment;
    private int replyLength;

    public CommentPostDialog(Activity context, Test test, Bitmap bitmap) {
        super(context);
        initView(context, test, bitmap);
    }

    protected void initView(Activity context, Test test, Bitmap bitmap) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_commentpost);
        editView = (EditText) findViewById(R.id.et);
        Window dialogWindow = getWindow();

        // The bitmap becomes the window background and the window is sized to the full display, so
        // the image fills the screen behind the layout.
        dialogWindow.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), bitmap));
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lay = dialogWindow.getAttributes();

        lay.width = context.getResources().getDisplayMetrics().widthPixels;
        lay.height = context.getResources().getDisplayMetrics().heightPixels;
        findViewById(R.id.comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommit(replyLength, editView.getText().toString().trim());
            }
        });
        int padding = Common.getPixels(context, 12);
        findViewById(R.id.comment).setPadding(padding, padding, padding, padding);
        // Half the padding value is the corner radius, so padding p gives a rounded rectangle of
        // radius p / 2 (integer division) filled with test.color.
        Common.setBackgroundDrawable(findViewById(R.id.comment), MyShapeDrawable.getRoundRectShape(test.color, padding / 2));
        findViewById(R.id.top_iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an active reply is checked; clearing replyComment before setText("") makes
                // the watcher run triggered by that setText skip this block.
                if (replyComment != null) {
                    String c = editView.getText().toString();
                    if (c.length() < replyLength) {
                        System.out.println(c + ">>>" + replyLength);
                        replyComment = null;
                        editView.setText("");
                        // Once the prefix is broken, onCommit receives -1 instead of the prefix
                        // length.
                        replyLength = -1;
                    }
                }
            }
        });
    }

    public void onCommit(int length, String str) {
    };

    /**
     * A null comment changes nothing, so an earlier reply and its length stay in place. For a name
     * "A" the prefix is 6 characters and the cursor is put after it.
     */
    public void setReply(Comment replyComment) {
        if (replyComment != null) {
            this.replyComment = replyComment;
            String content = "回复 @" + replyComment.name + "：";
            replyLength = content.length();
            editView.setText(content);
            editView.setSelection(content.length());
            editView.requestFocus();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    public void showSoftInput() {
        // 弹出软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editView, InputMethodManager.SHOW_FORCED);
    }

}

/*
 * A bottom-anchored, full-width comment box that keeps an unsent draft across openings and can
 * prefix the text with a reply marker. replyLength holds the state: above zero while a reply
 * prefix is in place, zero for a plain comment, and -1 once the prefix has been broken. show
 * restores the saved draft only outside reply mode and then raises the keyboard, dismiss saves the
 * draft under the same rule, and subclasses receive the send tap through onCommit.
 */
package com.renrerix.marriagescoring.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.storage.EditInputPrefrences;

public abstract class CommentDialog extends Dialog {

    private EditText et;
    private int replyLength;
    private String replyPrefix = "";

    public CommentDialog(Activity context) {
        super(context, R.style.commDialog_AnimDownIn);
        setContentView(R.layout.dialog_comment);

        WindowManager.LayoutParams lay = getWindow().getAttributes();

        lay.width = WindowManager.LayoutParams.FILL_PARENT;
        lay.gravity = Gravity.BOTTOM;

        et = (EditText) findViewById(R.id.et);

        findViewById(R.id.comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length passed is the reply prefix length, so onCommit can tell a reply from
                // a plain comment; -1 once the user edited the prefix, so the whole text is kept.
                onCommit(et.getText().toString().startsWith(replyPrefix) ? replyLength : -1, et.getText().toString().trim());
            }
        });

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text shorter than the prefix means part of it was deleted, so the whole field is
                // cleared and reply mode ends; for a name "A" the prefix has 6 characters, so an
                // edit down to 5 empties the box. Setting replyLength to -1 first makes the
                // watcher run fired by setText("") stop at the check above.
                if (replyLength > 0) {
                    String c = et.getText().toString();
                    if (c.length() < replyLength) {
                        replyLength = -1;
                        et.setText("");
                    }
                }
            }
        });
    }

    public abstract void onCommit(int length, String str);

    public void setReply(String replyComment) {
        if (!TextUtils.isEmpty(replyComment)) {
            String content = "回复 @" + replyComment + "：";
            replyLength = content.length();
            replyPrefix = content;
            et.setText(content);
            et.setSelection(content.length());
            et.requestFocus();
        } else {
            // An empty name leaves whatever text is already in the field but marks the dialog as a
            // plain comment, so show and dismiss treat the text as a draft again.
            replyLength = 0;
        }
    }

    public void isCommitSucc() {
        // Clears the stored draft; dismiss writes a non-empty field back when not replying, so
        // this must run after dismiss for the draft to stay empty.
        EditInputPrefrences.setCommentDialog("");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyUp(keyCode, event);
    }

    public void showSoftInput() {
        // 弹出软键盘
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(et, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void show() {
        String content = EditInputPrefrences.getCommentDialog();

        // Reply mode keeps the prefix placed by setReply; otherwise the saved draft is loaded and
        // fully selected so typing replaces it, or the field is emptied when no draft is stored.
        if (!TextUtils.isEmpty(content) && replyLength <= 0) {
            et.setText(content);
            et.setSelection(content.length());
            et.requestFocus();
            Selection.selectAll(et.getText());// 全选
        } else if (replyLength <= 0) {
            et.setText("");
        }

        super.show();

        // 延迟弹出软键盘
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput();
            }
        }, 100);

    }

    @Override
    public void dismiss() {
        String str = et.getText().toString();
        if (!TextUtils.isEmpty(str) && replyLength <= 0) {
            EditInputPrefrences.setCommentDialog(str);
        }

        super.dismiss();
    }

}

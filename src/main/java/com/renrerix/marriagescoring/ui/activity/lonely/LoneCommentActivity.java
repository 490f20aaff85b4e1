/*
 * Composes a comment on a lonely topic received as the Serializable extra "topic". Both the submit
 * button and the action bar's right action call submitComment. submitComment requires a login,
 * checks the text length, and then starts SubmitCommentTask, one at a time through mWork.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.response2._LoneListItemDataSource;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;

public class LoneCommentActivity extends BaseActivity implements View.OnClickListener
{
    _LoneListItemDataSource topic;
    
    private EditText commentInput;
    
    private void submitComment()
    {
        // Nothing further happens unless checkLogin returns true.
        if(LoginActivity.checkLogin(this))
        {
            String text = commentInput.getText().toString();
            if(TextUtils.isEmpty(text))
            {
                showToast("请输入内容！");
            }
            else if(text.length() < 3 || text.length() > 280)
            {
                showToast("亲，输入的文字应在3-280字之间哦");
            }
            else
            {
                
                // While a previous task is still running the tap is dropped, so repeated taps
                // cannot post duplicates.
                if(mWork == null || ! mWork.isRunning())
                {
                    mWork = new SubmitCommentTask(this,this,text).start();
                }
            }
        }
    }
    
    public static void start(Context context,_LoneListItemDataSource item)
    {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The item must be Serializable, because onCreate reads it back with getSerializableExtra.
        intent.putExtra("topic", item);
        intent.setClass(context, LoneCommentActivity.class);
        context.startActivity(intent);
    }
    
    @Override
    public final void onActionbarRightClick()
    {
        submitComment();
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_comment_submit:
                submitComment();
                break;
                
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lone_comment);
        initActionbar();
        // Not checked for null here.
        topic = (_LoneListItemDataSource)getIntent().getSerializableExtra("topic");
        mActionbar.setTitle("评论");
        commentInput = (EditText)findViewById(R.id.input_comment);
        ((Button)findViewById(R.id.btn_comment_submit)).setText("发布评论");
        findViewById(R.id.btn_comment_submit).setOnClickListener(this);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}

/*
 * Step one of publishing: collects the text. The box is prefilled from PublishViewModel.content,
 * and then clear() is called on the shared model. On submit, text of valid length is written back
 * to content and PublishTypeActivity opens.
 */
package com.renrerix.marriagescoring.ui.activity.grabmoney;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.controller.PublishViewModel;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;

/**
 * 发布——第1步： 内容
 */
public class PublishTextActivity extends BaseActivity implements View.OnClickListener {
    private EditText contentEdit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_text);
        initActionbar();

        mActionbar.setTitle("发布");

        contentEdit = (EditText) findViewById(R.id.content_edit);
        if (!TextUtils.isEmpty(PublishViewModel.getInstance().content)) {
            contentEdit.setText(PublishViewModel.getInstance().content);
        }

        findViewById(R.id.publish_button).setOnClickListener(this);
        checkButtonView(findViewById(R.id.publish_button));

        // Runs after the box has been filled from content, so the earlier text stays in the view
        // whatever clear resets. The model only gets text again on submit.
        PublishViewModel.getInstance().clear();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onActionbarRightClick() {
        submit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_button:
                submit();
                break;
        }
    }

    private void submit() {
        if (!LoginActivity.checkLogin(this)) return;

        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入内容！");
        } else if (content.length() < 3 || content.length() > 280) {
            showToast("亲，输入的文字应在3-280字之间哦");
        } else {
            PublishViewModel.getInstance().content = content;

            startActivity(new Intent(this, PublishTypeActivity.class));
        }
    }
}

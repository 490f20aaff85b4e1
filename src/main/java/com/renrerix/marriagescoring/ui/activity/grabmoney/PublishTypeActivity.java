/*
 * Step two of publishing: picks who the post is for. The choice is stored as an int in
 * PublishViewModel.type, and then PublishPriceActivity opens. Label colours follow the role: blue
 * when RoleType.isGirl() is true, pink otherwise.
 */
package com.renrerix.marriagescoring.ui.activity.grabmoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import com.renrerix.marriagescoring.manager.controller.RoleType;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.controller.PublishViewModel;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * 发布——第2步： 发布类型
 */
public class PublishTypeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_type);
        initActionbar();

        mActionbar.setTitle("发布");

        ((TextView) findViewById(R.id.male_text)).setTextColor(getResources().getColor(RoleType.isGirl()
                                                                       ? R.color.text_color_blue1
                                                                       : R.color.text_color_pink1));
        ((TextView) findViewById(R.id.female_text)).setTextColor(getResources().getColor(RoleType.isGirl()
                                                                         ? R.color.text_color_blue1
                                                                         : R.color.text_color_pink1));
        ((TextView) findViewById(R.id.all_text)).setTextColor(getResources().getColor(RoleType.isGirl()
                                                                      ? R.color.text_color_blue1
                                                                      : R.color.text_color_pink1));

        // Only male_button and all_button are styled here and get this click listener.
        checkButtonView(findViewById(R.id.male_button));
        checkButtonView(findViewById(R.id.all_button));
        findViewById(R.id.male_button).setOnClickListener(this);
        findViewById(R.id.all_button).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // all_button sets type 1 and male_button sets type 2. Any other view id leaves type
        // unchanged but still goes on to the price step.
        switch (v.getId()) {
            case R.id.all_button:
                PublishViewModel.getInstance().type = 1;
                break;
            case R.id.male_button:
                PublishViewModel.getInstance().type = 2;
                break;
        }

        startActivity(new Intent(this, PublishPriceActivity.class));
    }

}

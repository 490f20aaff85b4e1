/*
 * Offers two level-up options. Each button opens LoneLevelUpDetailActivity.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class LoneLevelUpActivity extends BaseActivity implements View.OnClickListener
{
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_onlinelevel:
                // Uses a bare Intent here, while the other button goes through
                // LoneLevelUpDetailActivity.start.
                startActivity(new Intent(this,LoneLevelUpDetailActivity.class));
                break;
            case R.id.btn_oneHourlevel:
                LoneLevelUpDetailActivity.start(this);
                break;
                
            default:
                break;
        }
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lone_level_up);
        initActionbar();
        mActionbar.setTitle("我要升级");
        checkButtonViewReover(findViewById(R.id.btn_onlinelevel));
        checkButtonViewReover(findViewById(R.id.btn_oneHourlevel));
        // The listeners are attached after checkButtonViewReover has run on both buttons.
        findViewById(R.id.btn_onlinelevel).setOnClickListener(this);
        findViewById(R.id.btn_oneHourlevel).setOnClickListener(this);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}

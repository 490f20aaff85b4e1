package com.renrerix.marriagescoring.ui.activity.copy;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.renrerix.marriagescoring.manager.controller.RoleType;

import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.adapter.AnswerPagerAdapter;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.model.AnswerItem;
import com.renrerix.marriagescoring.ui.model.DefaultTests;
import com.renrerix.marriagescoring.ui.model.TestItem;
import com.renrerix.marriagescoring.ui.view.PageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Questionnaire screen: builds one pager page per question of the chosen test.
 */
public class CopyOfEvaluationActivity extends BaseActivity {

    TestItem testInfo;
    AnswerPagerAdapter pagerAdapter;
    ViewPager pager;
    TextView titleView;
    PageIndicator indicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903061);
        initActionbar();
        RoleType.isSingle();
        
        // Without a "key" extra, the default test is indexed by the session role, so the role must
        // be a valid index into DefaultTests.tests.
        if (getIntent().hasExtra("key")) {
            testInfo = (TestItem) getIntent().getSerializableExtra("key");
        } else {
            testInfo = DefaultTests.tests[SessionManager.getRole()];
        }
        int i = 0;
        mActionbar.setTitle(testInfo.title);
        checkBackgroundById(2131165339);
        applyAltTextColor((TextView) findViewById(2131165342));
        applyAltTextColor((TextView) findViewById(2131165341));
        applyAltTextColor((TextView) findViewById(2131165343));
        LinearLayout layout = (LinearLayout) findViewById(2131165346);
        indicator = new PageIndicator(this, layout);
        if (RoleType.isGirl()) {
            indicator.applyFemaleStyle();
        }
        indicator.setCount(testInfo.questions.length);
        ((TextView) findViewById(2131165344)).setText(getString(2131361935, new Object[] {
            Integer.valueOf(testInfo.questions.length)
        }));
        titleView = (TextView) findViewById(2131165342);
        pager = (ViewPager) findViewById(2131165338);
        List list = new ArrayList();
        // questions, options and scores are indexed together, so they must all have at least
        // questions.length entries. questionImages may be null, but when present it needs the same
        // length.
        while (i < testInfo.questions.length) {
            AnswerItem item = new AnswerItem();
            if (testInfo.questionImages != null) {
                item.image = testInfo.questionImages[i];
            }
            item.question = testInfo.questions[i];
            item.options = testInfo.options[i];
            item.scores = testInfo.scores[i];
            item.prepare();
            list.add(item);
            i++;
        }
        pagerAdapter = new AnswerPagerAdapter(this, list);
        pagerAdapter.setAnswerListener(new AnswerSelectListener(this));
        pager.setAdapter(pagerAdapter);
        // The indicator is set to the first page to match the pager's initial position.
        indicator.select(0);
    }
}

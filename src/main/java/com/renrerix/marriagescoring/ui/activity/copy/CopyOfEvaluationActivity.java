/*
 * Builds a paged questionnaire from one Test and shows it in a ViewPager. The Test comes from the
 * "key" extra or from EvaluationLocal by session role. Its title goes to the action bar, and its
 * question count sizes the PageIndicator and fills a count text. Each question is paired with the
 * answers and indexs at the same position into an Evaluation, and getRandom is called on it. The
 * list then goes to an EvaluationAdapter whose callback is an AnswerSelectListener over this
 * activity.
 */
package com.renrerix.marriagescoring.ui.activity.copy;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.renrerix.marriagescoring.manager.controller.RoleType;

import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.adapter.EvaluationAdapter;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.model.Evaluation;
import com.renrerix.marriagescoring.ui.model.EvaluationLocal;
import com.renrerix.marriagescoring.ui.model.local.Test;
import com.renrerix.marriagescoring.ui.view.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CopyOfEvaluationActivity extends BaseActivity {

    Test testInfo;
    EvaluationAdapter pagerAdapter;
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
        // be a valid index into EvaluationLocal.EVALUATIONS.
        if (getIntent().hasExtra("key")) {
            testInfo = (Test) getIntent().getSerializableExtra("key");
        } else {
            testInfo = EvaluationLocal.EVALUATIONS[SessionManager.getRole()];
        }
        int i = 0;
        mActionbar.setTitle(testInfo.title);
        checkBackgroundById(2131165339);
        applyAltTextColor((TextView) findViewById(2131165342));
        applyAltTextColor((TextView) findViewById(2131165341));
        applyAltTextColor((TextView) findViewById(2131165343));
        LinearLayout layout = (LinearLayout) findViewById(2131165346);
        // The indicator draws into the LinearLayout found just above. The female style is applied
        // only when RoleType.isGirl().
        indicator = new PageIndicator(this, layout);
        if (RoleType.isGirl()) {
            indicator.applyFemaleStyle();
        }
        // One indicator position per question, so indicator positions and pager pages line up.
        indicator.setCount(testInfo.questions.length);
        ((TextView) findViewById(2131165344)).setText(getString(2131361935, new Object[] {
            Integer.valueOf(testInfo.questions.length)
        }));
        // titleView is the same TextView that received applyAltTextColor above.
        titleView = (TextView) findViewById(2131165342);
        pager = (ViewPager) findViewById(2131165338);
        List list = new ArrayList();
        // questions, answers and indexs are indexed together, so they must all have at least
        // questions.length entries.
        while (i < testInfo.questions.length) {
            Evaluation item = new Evaluation();
            item.question = testInfo.questions[i];
            item.answers = testInfo.answers[i];
            item.indexs = testInfo.indexs[i];
            item.getRandom();
            list.add(item);
            i++;
        }
        // The adapter gets its callback before the pager gets the adapter. select(0) then marks
        // the first position to match the pager's starting page.
        pagerAdapter = new EvaluationAdapter(this, list);
        pagerAdapter.setCallBack(new AnswerSelectListener(this));
        pager.setAdapter(pagerAdapter);
        indicator.select(0);
    }
}

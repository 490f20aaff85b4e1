/*
 * Shows the result of one interest test: the test's icon, title and description, a score, an
 * analysis text and a comparison line with percentages of other users. A 'result' extra means the
 * values arrive precomputed and are formatted on the spot; otherwise InterestResultLoader is
 * started. The 'next' label always finishes the screen. While a ranking pairing is in progress, it
 * also advances MarryApplication.rankStep between the type '3' and type '4' tests and opens
 * RankActivity. Back and 'next' both honour the returnToMain flag by reopening MainActivity once.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.renrerix.marriagescoring.manager.controller.RoleType;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.state.ActivityStateManager;
import com.renrerix.marriagescoring.ui.dialog.ShareDialog;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.MainActivity;
import com.renrerix.marriagescoring.ui.model.local.Test;

import java.io.Serializable;
import java.util.ArrayList;

//感情能力测试结果
public class InterestTestResultActivity extends BaseActivity implements
        View.OnClickListener {
    Test testItem;
    TextView resultText;
    TextView percentText;
    TextView comparisonText;
    String checkCode;
    /**
     * Numeric score from the first start overload, carried under the 'title' extra; 0 when absent.
     */
    float title;
    private TextView descriptionText;

    private static String joinStrings(ArrayList<String> testItems) {
        // Concatenates the analysis lines with no separator; a null list yields an empty string.
        StringBuffer sb = new StringBuffer();

        if (testItems != null) {
            for (String testItem : testItems) {
                sb.append(testItem);
            }
        }

        return sb.toString();
    }

    /**
     * Overload for a score still to be processed: no 'result' extra is set, so onCreate starts the
     * loader.
     */
    public static void start(Context context, Test testItem, float score,
                             String checkCode) {
        Intent intent = new Intent(context, InterestTestResultActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("key", testItem);
        intent.putExtra("title", score);
        intent.putExtra("check", checkCode);

        context.startActivity(intent);
    }

    /**
     * Overload with finished strings under 'result' and 'result1' to 'result3', which onCreate
     * displays directly. Both overloads put the Test under 'key', which onCreate requires.
     */
    public static void start(Context context, Test testItem,
                             String score, String percent, String percent2,
                             ArrayList<String> analyze) {
        Intent intent = new Intent(context, InterestTestResultActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("key", testItem);
        intent.putExtra("result", score);
        intent.putExtra("result1", percent);
        intent.putExtra("result2", percent2);
        intent.putExtra("result3", analyze);

        context.startActivity(intent);
    }

    private static String formatPercentage(String value) {
        try {
            // Turns a fraction into a percentage truncated to two decimals: "0.123456" gives
            // 1234.56, then 1234, then 12.34. Input that fails to parse, null included, comes back
            // unchanged from the catch-all.
            double p = Double.parseDouble(value) * 10000;
            int p2 = (int) p;

            value = new StringBuilder().append(p2 * 1d / 100).toString();
        } catch (Exception e) {

        }

        return value;
    }

    private static String formatScore(String value) {
        try {
            // Truncates to two decimals without scaling: "87.659" gives 8765.9, then 8765, then
            // 87.65. The int cast truncates toward zero, so negative values move up.
            double p = Double.parseDouble(value) * 100;
            int p2 = (int) p;

            value = new StringBuilder().append(p2 * 1d / 100).toString();
        } catch (Exception e) {

        }

        return value;
    }

    /** A pairing of the affair and charm results into one ranking is under way. */
    private boolean isRankFlow() {
        // -1 is the idle value, and onClick resets to it when a pairing completes.
        return MarryApplication.rankStep != -1;
    }

    @Override
    public final void onActionbarRightClick() {
        ShareDialog dialog = new ShareDialog(this);

        dialog.share(
                "悦心只会告诉恋爱中人两件事，ta靠谱吗？你们是要继续还是分手？",
                "http://www.yuexin.example/");
    }

    @Override
    public void onBackPressed() {
        // The flag is cleared before navigating, so MainActivity is reopened only once per time it
        // is set.
        if (ActivityStateManager.getInstance().returnToMain) {
            ActivityStateManager.getInstance().returnToMain = false;

            startActivity(new Intent(this, MainActivity.class));
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lbl_eval_right:

                if (ActivityStateManager.getInstance().returnToMain) {
                    ActivityStateManager.getInstance().returnToMain = false;

                    startActivity(new Intent(this, MainActivity.class));
                }

                // In a pairing, rankStep 1 means type '3' is done and 2 means type '4' is done.
                if (isRankFlow()) {

                    if (testItem.type.equals("3")) {
                        // Type '3' finishing after type '4' completes the pair: e.g. with step 2,
                        // RankActivity opens with 3 and the step returns to -1. Otherwise
                        // RankActivity opens with 1 and the step becomes 1.
                        if (MarryApplication.rankStep == 2) {
                            RankActivity.start(this, 3);
                            MarryApplication.rankStep = -1;
                        } else {
                            RankActivity.start(this, 1);
                            MarryApplication.rankStep = 1;
                        }
                    } else if (testItem.type.equals("4")) {
                        // Mirror of the type '3' case: with step 1, RankActivity opens with 4 and
                        // the flow ends; otherwise it opens with 2 and the step becomes 2.
                        if (MarryApplication.rankStep == 1) {
                            RankActivity.start(this, 4);
                            MarryApplication.rankStep = -1;
                        } else {
                            RankActivity.start(this, 2);
                            MarryApplication.rankStep = 2;
                        }
                    }
                }

                // The screen closes on every path, including tests of types other than '3' and
                // '4'.
                this.finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_test_result_activity);
        initActionbar();
        Serializable tmp = getIntent().getSerializableExtra("key");
        // The cast needs the 'key' extra to hold a Test; both start overloads supply one, and
        // testItem is dereferenced unconditionally below.
        testItem = (Test) tmp;
        title = getIntent().getFloatExtra("title", 0f);
        checkCode = getIntent().getStringExtra("check");
        mActionbar.setTitle(testItem.title);
        mActionbar.setBackgroundResource(RoleType.isGirl() ? R.drawable.result_star
                : R.drawable.top_result_background);
        ((ImageView) findViewById(R.id.interest_result_image))
                .setImageResource(testItem.icon);
        ((TextView) findViewById(R.id.interest_result_title))
                .setText(testItem.title);
        comparisonText = (TextView) findViewById(R.id.interest_result_comparison_text);
        descriptionText = (TextView) findViewById(R.id.interest_result_txt_description);
        percentText = (TextView) findViewById(R.id.interest_result_tv_score);
        resultText = (TextView) findViewById(R.id.interest_result_analyze);

        findViewById(R.id.lbl_eval_right).setOnClickListener(this);

        descriptionText.setText(testItem.dec);

        applyAltTextColor((TextView) findViewById(R.id.p_eval_result_tip_content));

        applyAltTextColor((TextView) findViewById(R.id.lbl_eval_right));

        applyAltTextColor((TextView) findViewById(R.id.interest_result_title));

        if (RoleType.isGirl()) {
            percentText.setTextColor(getResources().getColor(
                    R.color.dmind_pinkskin));
            ImageView topImg = (ImageView) findViewById(R.id.eval_result_bg_top);
            ImageView bottomImg = (ImageView) findViewById(R.id.eval_result_bg_bottom);

            topImg.setImageResource(R.drawable.test_star);
            bottomImg.setImageResource(R.drawable.bg_bottom);
        }

        // 结果直接由Intent传入时无需再加载
        if (getIntent().hasExtra("result")) {
            dismissLoadingView();
            String score = getIntent().getStringExtra("result");

            String percent = getIntent().getStringExtra("result1");

            String percent2 = getIntent().getStringExtra("result2");

            ArrayList<String> analizes = getIntent()
                    .getStringArrayListExtra("result3");

            // Types '3' and '4' show a bare score; all others append a percent sign.
            if (testItem.type.equals("3") || testItem.type.equals("4")) {
                percentText.setText(formatScore(score) + "");
            } else {
                percentText.setText(formatScore(score) + "%");
            }

            resultText.setText(joinStrings(analizes));

            // Both comparison figures go through formatPercentage, so fractions such as "0.4521"
            // read as 45.21.
            comparisonText.setText("数据来了，有" + formatPercentage(percent)
                    + "%的用户和你做了同样的测试，有" + formatPercentage(percent2)
                    + "%的用户比你分数更低。");
        } else {
            new InterestResultLoader(this, this).start();
        }

        // Marked after the content is set up, on both the direct and the loader branch.
        ActivityStateManager.getInstance().markResultShown();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

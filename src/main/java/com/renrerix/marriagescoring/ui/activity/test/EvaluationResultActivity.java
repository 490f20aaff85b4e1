/*
 * Shows the outcome of the evaluation test: a happiness and a danger index, each as a number label
 * beside a horizontal bar that grows in from the left, plus a list pairing each question with the
 * user's answer. It is opened through one of two start methods. When the intent carries a 'result'
 * list, onCreate fills the screen directly. Otherwise it starts an EvaluationLoader. Both
 * bar-update methods use the same sizing and clamping and the same two one-second animations. The
 * 'next' label leads either to a pending-retest prompt or to RankActivity.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.renrerix.marriagescoring.manager.controller.RoleType;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.state.ActivityStateManager;
import com.renrerix.marriagescoring.manager.data.RetestHistory;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.adapter.EvaluationResultAdapter;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.dialog.EvaluationTipDialog;
import com.renrerix.marriagescoring.ui.model.Evaluation;
import com.renrerix.marriagescoring.ui.model.EvaluationLocal;
import com.renrerix.marriagescoring.ui.model.local.Test;

import java.util.ArrayList;
import java.util.List;

//评估测试结果
public class EvaluationResultActivity extends BaseActivity implements
        View.OnClickListener {
    TextView happyIndexView;
    TextView dangerIndexView;
    TextView dangerLevelView;
    TextView happyLevelView;
    String checkCode;
    ListView resultList;
    private ImageView happyBar;
    private ImageView dangerBar;
    /**
     * Refreshed from the display metrics at the start of each bar update and used only inside
     * those methods.
     */
    private float screenWidth;
    /**
     * Filled with getIntExtra in onCreate; the direct-result branch works on its own float copies
     * of the indexes instead.
     */
    int happyIndex;
    int dangerIndex;

    /**
     * 更新幸福指数
     */
    void updateHappyBarWidth(float ratio) {
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) happyBar.getLayoutParams();
        // Bar width is the space between the bar's side margins scaled by ratio; e.g. a 1080 px
        // screen with 48 px margins each side and ratio 0.2 gives (1080 - 96) * 0.2 = 196 px.
        lp.width = (int) ((screenWidth - lp.leftMargin - lp.rightMargin) * ratio);

        happyBar.requestLayout();

        // The label is placed as if the bar were at least 8 dp long, so a very short or
        // non-positive width still leaves the label clear of the start; at density 3 the floor is
        // 24 px.
        int w = lp.width < 8 * getResources().getDisplayMetrics().density ? (int) (8 * getResources().getDisplayMetrics().density) : lp.width;
        // Largest allowed label offset is screen width minus 80 dp, e.g. 1080 - 240 = 840 px at
        // density 3, which keeps the label on screen when the bar is nearly full.
        int limit = (int) (getResources().getDisplayMetrics().widthPixels - 80
                * getResources().getDisplayMetrics().density);

        RelativeLayout.LayoutParams indexLp = (RelativeLayout.LayoutParams) happyIndexView.getLayoutParams();

        // The label starts where the bar ends and is then clamped; a 972 px bar with no left
        // margin would put it at 972, which becomes 840.
        indexLp.leftMargin = w + lp.leftMargin;
        indexLp.leftMargin = indexLp.leftMargin >= limit ? limit : indexLp.leftMargin;

        happyIndexView.requestLayout();

        // Both animations last one second, so the bar and its label appear together.
        playScaleAnimation(happyBar);
        playFadeAnimation(happyIndexView);
    }

    /**
     * Overload for results already computed: float indexes plus the answer list. The 'result'
     * extra makes onCreate fill the screen without loading. NEW_TASK allows starting from a
     * non-activity context.
     */
    public static void start(Context context, float happyIndex,
                             float dangerIndex, ArrayList<String> result) {
        Intent intent = new Intent(context, EvaluationResultActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("happyindex", happyIndex);

        intent.putExtra("dangerindex", dangerIndex);

        intent.putStringArrayListExtra("result", result);

        context.startActivity(intent);
    }

    /**
     * Overload for results still to be fetched: int indexes and a check code, with no 'result'
     * extra, so onCreate starts EvaluationLoader.
     */
    public static void start(Context context, int happyIndex, int dangerIndex,
                             String checkCode) {
        Intent intent = new Intent(context, EvaluationResultActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("happyindex", happyIndex);

        intent.putExtra("dangerindex", dangerIndex);

        intent.putExtra("check", checkCode);

        context.startActivity(intent);
    }

    /**
     * 更新危机指数
     */
    void updateDangerBarWidth(float ratio) {
        // Same sizing and clamping as updateHappyBarWidth, applied to the danger bar and its
        // label.
        screenWidth = getResources().getDisplayMetrics().widthPixels;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dangerBar.getLayoutParams();
        lp.width = (int) ((screenWidth - lp.leftMargin - lp.rightMargin) * ratio);

        dangerBar.requestLayout();

        int w = lp.width < 8 * getResources().getDisplayMetrics().density ? (int) (8 * getResources().getDisplayMetrics().density) : lp.width;
        int limit = (int) (getResources().getDisplayMetrics().widthPixels - 80
                * getResources().getDisplayMetrics().density);

        RelativeLayout.LayoutParams indexLp = (RelativeLayout.LayoutParams) dangerIndexView.getLayoutParams();

        indexLp.leftMargin = w + lp.leftMargin;
        indexLp.leftMargin = indexLp.leftMargin >= limit ? limit : indexLp.leftMargin;

        dangerIndexView.requestLayout();

        playScaleAnimation(dangerBar);
        playFadeAnimation(dangerIndexView);
    }

    private static void playScaleAnimation(View v) {
        // X scales from 0 to full size around the view's left edge while Y stays fixed, so the bar
        // seems to grow rightward from its start.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1f, 1f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

        scaleAnimation.setDuration(1000);

        v.startAnimation(scaleAnimation);
    }

    private static void playFadeAnimation(View v) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);

        alphaAnimation.setDuration(1000);

        v.startAnimation(alphaAnimation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lbl_eval_right:
                // With a retest still pending, the user is offered it first through
                // RetestListener; otherwise the ranking replaces this screen.
                if (RetestHistory.hasPendingRetest()) {
                    EvaluationTipDialog dialog = new EvaluationTipDialog(this);
                    dialog.setText("你还有一次复测，先去复测吗？").setCallBack(new RetestListener(this)).show();
                } else {
                    Intent intent = new Intent(this, RankActivity.class);

                    startActivity(intent);

                    // finish() takes this screen off the back stack, so going back from the
                    // ranking skips it.
                    this.finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eval_result_activity);
        initActionbar();
        mActionbar.setTitle(R.string.p_eval_result);
        applyAltTextColor((TextView) findViewById(R.id.lbl_eval_right));
        applyAltTextColor((TextView) findViewById(R.id.p_eval_result_tip_content));

        // The girl role swaps in its own top and bottom background images.
        if (RoleType.isGirl()) {
            ImageView topImg = (ImageView) findViewById(R.id.eval_result_bg_top);
            ImageView bottomImg = (ImageView) findViewById(R.id.eval_result_bg_bottom);

            topImg.setImageResource(R.drawable.test_star);
            bottomImg.setImageResource(R.drawable.bg_bottom);
        }

        // When the first start overload was used, these extras hold floats, and getIntExtra
        // returns the default 50 for a value of another type; the direct-result branch reads them
        // again as floats.
        happyIndex = getIntent().getIntExtra("happyindex", 50);

        dangerIndex = getIntent().getIntExtra("dangerindex", 50);

        checkCode = getIntent().getStringExtra("check");

        // Falls back to a fixed code when the intent has no 'check' extra, as with the first start
        // overload.
        checkCode = checkCode == null ? "A1B2C3A4A5A6A7A8A9C0" : checkCode;

        resultList = (ListView) findViewById(R.id.eval_result_lst_item);

        findViewById(R.id.lbl_eval_right).setOnClickListener(this);

        happyIndexView = (TextView) findViewById(R.id.eval_result_tv_index_happy);

        dangerIndexView = (TextView) findViewById(R.id.eval_result_tv_index_danger);

        happyLevelView = (TextView) findViewById(R.id.eval_result_tv_level_happy);

        dangerLevelView = (TextView) findViewById(R.id.eval_result_tv_level_danger);

        happyBar = (ImageView) findViewById(R.id.eval_result_bar_happy);

        dangerBar = (ImageView) findViewById(R.id.eval_result_bar_danger);

        // The result is recorded as shown before either the direct fill or the loader path runs.
        ActivityStateManager.getInstance().markResultShown();

        // 结果直接由Intent传入时无需再加载
        if (getIntent().hasExtra("result")) {
            // These locals shadow the int fields; note the danger default here is -50, not 50.
            float happyIndex = getIntent().getFloatExtra("happyindex", 50);

            float dangerIndex = getIntent().getFloatExtra("dangerindex", -50);

            List<Evaluation> answerItems = new ArrayList<Evaluation>();

            ArrayList<String> result = getIntent().getStringArrayListExtra(
                    "result");

            if (result != null) {

                // The role from SessionManager picks which evaluation's questions label the
                // answers.
                Test testItem = EvaluationLocal.EVALUATIONS[SessionManager
                        .getRole()];

                // Pairing stops at the shorter of answers and questions, so surplus entries on
                // either side are dropped rather than indexed past an end.
                for (int i = 0; i < result.size()
                        && i < testItem.questions.length; i++) {
                    answerItems.add(new Evaluation(testItem.questions[i], result
                            .get(i)));
                }

                happyIndexView.setText(happyIndex + "");

                dangerIndexView.setText(dangerIndex + "");

                // Happy wording: an index above 129.56 is high, above 36 is middle, else low; e.g.
                // 80 gives 80 - 59.56 = 20.44, not above 70, and 80 > 36, so middle.
                happyLevelView
                        .setText("幸福指数"
                                + ((happyIndex - 59.56f) > 70 ? "偏高"
                                : (happyIndex > 36 ? "偏中"
                                : "偏低")));

                // Danger wording: 59.56 minus the index below -50 means an index above 109.56
                // (high), below -30 means above 89.56 (middle), else low; e.g. 95 gives -35.44, so
                // middle.
                dangerLevelView
                        .setText("危机指数"
                                + ((-dangerIndex + 59.56f) < -50 ? "偏高"
                                : ((-dangerIndex + 59.56f) < -30 ? "偏中"
                                : "偏低")));
            }

            // The bars are resized even when the 'result' list is null; e.g. a happy index of 80
            // gives ratio (80 - 59.56) / 100 = 0.2044.
            updateHappyBarWidth((happyIndex - 59.56f) * 1f / 100);
            updateDangerBarWidth((dangerIndex - 59.56f) * 1f / 100);

            EvaluationResultAdapter resultAdapter = new EvaluationResultAdapter(this, answerItems);
            resultList.setAdapter(resultAdapter);
            ScrollView sv = (ScrollView) findViewById(R.id.eval_result_content_sv);
            // Returns the scroll position to the top once the list has its adapter.
            sv.smoothScrollTo(0, 0);

            // On this path the progress view, title and 'next' label are hidden, so the label
            // cannot be tapped here.
            findViewById(R.id.eval_result_progress).setVisibility(View.GONE);
            findViewById(R.id.lbl_eval_title).setVisibility(View.GONE);
            findViewById(R.id.lbl_eval_right).setVisibility(View.GONE);

            dismissLoadingView();
        } else {
            // Without a 'result' extra the values come from EvaluationLoader, which receives this
            // activity for both arguments.
            new EvaluationLoader(this, this).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every destruction sets the retest flag, whichever route the user left by.
        RetestHistory.setRetestFlag(true);
    }
}

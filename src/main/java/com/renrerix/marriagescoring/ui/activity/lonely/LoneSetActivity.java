/*
 * A settings screen with three rows: clear cache, a message switch and chat settings. Its start
 * method passes three strings as extras, and the first of them serves as the SessionManager key of
 * the switch's stored boolean. Clear cache runs ClearCacheTask, the switch flips the stored value
 * and starts ToggleMessageTask, and the third row opens ChatSetActivity. A SetHandler gets message
 * 0 during onCreate.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

public class LoneSetActivity extends BaseActivity implements View.OnClickListener {
    TextView statusText;
    /**
     * Used as the SessionManager key for the switch; a different key stores the setting
     * separately.
     */
    String firstExtra;
    String secondExtra;
    String thirdExtra;
    /**
     * start and onCreate share these keys to write and read the same extras.
     */
    private static String KEY_TAG = "tag";
    private static String KEY_TAG1 = "tag1";
    private static String KEY_TAG2 = "tag2";

    public static void start(Context context, String tag, String tag1, String tag2) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(LoneSetActivity.KEY_TAG, tag);
        intent.putExtra(LoneSetActivity.KEY_TAG1, tag1);
        intent.putExtra(LoneSetActivity.KEY_TAG2, tag2);
        intent.setClass(context, LoneSetActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131165468:
                ClearCacheTask task = new ClearCacheTask(this, this);
                task.execute();
                break;
            case 2131165466:
                // The stored value flips before the task starts, so each tap inverts it once.
                SessionManager.putBoolean(firstExtra, !SessionManager.getBoolean(firstExtra));
                new ToggleMessageTask(this, this).start();
                break;
            case 2131165465:
                startActivity(new Intent(this, ChatSetActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903088);
        initActionbar();
        mActionbar.setTitle("更多");
        firstExtra = getIntent().getStringExtra(KEY_TAG);
        secondExtra = getIntent().getStringExtra(KEY_TAG1);
        thirdExtra = getIntent().getStringExtra(KEY_TAG2);
        checkMyBackgroundById(2131165468);
        checkMyBackgroundById(2131165466);
        checkMyBackgroundById(2131165465);
        statusText = (TextView) findViewById(2131165464);

        statusText.setTextColor(getResources().getColorStateList(!isAltStyle() ? 2131230799 : 2131230786));
        // The status text starts hidden.
        statusText.setVisibility(View.GONE);

        // The handler field is set by its initializer before onCreate runs, so it is ready here.
        handler.sendEmptyMessage(0);
        findViewById(2131165465).setOnClickListener(this);
        findViewById(2131165466).setOnClickListener(this);
        findViewById(2131165468).setOnClickListener(this);
        ((ImageView) findViewById(2131165467)).setVisibility(View.GONE);
    }

    Handler handler = new SetHandler(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

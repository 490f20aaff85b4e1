/*
 * Shows today's and total coin figures read from VotePrefrences and starts CoinsInfoTask on each
 * resume unless one is already running. Two buttons open the coin mall and the coin history.
 * Registrations with AccountManager and EventHub made in onCreate are removed in onDestroy.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.callback.BackPressCallback;
import com.renrerix.marriagescoring.manager.core.AccountManager;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.coin.CoinHistoryActivity;
import com.renrerix.marriagescoring.ui.activity.coin.CoinMallActivity;

/**
 * 积分
 */
public class Main_CoinsActivity extends BaseActivity implements OnClickListener, ActivityCallback, BackPressCallback {
    TextView todayCoinsText, totalCoinsText;

    @Override
    public final void onThemeChanged() {
        resetStyleCache();
        mActionbar.setTitle("积分");
    }

    @Override
    public final void onEvent(final int EVENT_TYPE, final Object... extra) {
    }

    @Override
    public final void onUserChanged() {
    }

    @Override
    public final void closeActivity() {
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        switch (id) {
        case 2131165328:
            startActivity(new Intent(this, CoinMallActivity.class));
            break;
        case 2131165322:
            startActivity(new Intent(this, CoinHistoryActivity.class));
            break;
        default:
            break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903056);
        initActionbar();

        todayCoinsText = (TextView) findViewById(2131165325);
        totalCoinsText = (TextView) findViewById(2131165327);

        // The banner height is set to 0.95/3 of the screen height, so 1920 pixels gives 608;
        // requestLayout applies the edited params.
        ImageView advertButton = (ImageView) findViewById(2131165321);
        ((LayoutParams) advertButton.getLayoutParams()).height = (int) (getResources().getDisplayMetrics().heightPixels * 0.95f / 3f);
        advertButton.requestLayout();

        findViewById(2131165328).setOnClickListener(this);
        findViewById(2131165322).setOnClickListener(this);

        AccountManager.getInstance().register(this);
        EventHub.getInstance().register(this);
        onThemeChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().unregister(this);
        EventHub.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While a refresh is running, the whole resume step is skipped, including the text update,
        // so a second task never starts.
        if (mWork != null && mWork.isRunning()) return;
        String today = VotePrefrences.getValue("todayIntegral");
        // An empty stored value keeps the previous text; otherwise the value gets the coin suffix,
        // so 120 shows as "120 美币".
        if (!TextUtils.isEmpty(today)) {
            todayCoinsText.setText(String.valueOf(today) + " 美币");
        }
        today = VotePrefrences.getValue("totalIntegral");
        if (!TextUtils.isEmpty(today)) {
            totalCoinsText.setText(String.valueOf(today) + " 美币");
        }
        // Kept in mWork so the running check above can see it on the next resume.
        mWork = new CoinsInfoTask(this, this).start();

    }
}

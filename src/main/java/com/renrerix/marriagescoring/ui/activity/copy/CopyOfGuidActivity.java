/*
 * Shows the guide through a GuidPresenter and finishes as soon as any TaskCallback arrives,
 * whatever its arguments. onCreate calls init before show, records in SessionManager that the
 * guide was shown, and registers with ActivityStateManager. onDestroy unregisters, so the
 * registration lasts as long as the activity.
 */
package com.renrerix.marriagescoring.ui.activity.copy;

import android.os.Bundle;

import com.renrerix.marriagescoring.manager.state.ActivityStateManager;
import com.renrerix.marriagescoring.manager.callback.TaskCallback;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.GuidPresenter;

public class CopyOfGuidActivity extends BaseActivity implements TaskCallback {

    private GuidPresenter guidPresenter;

    public CopyOfGuidActivity() {
    }

    @Override
    public final void onCallback(Object... args) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903070);
        initActionbar();
        mActionbar.setTitle(2131361876);
        guidPresenter = new GuidPresenter(this);
        guidPresenter.init();
        guidPresenter.show();
        SessionManager.markGuideShown();
        ActivityStateManager.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStateManager.getInstance().unregister(this);
    }
}

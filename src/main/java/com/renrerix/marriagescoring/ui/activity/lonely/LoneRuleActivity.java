/*
 * A rules screen for one companion, received as the serializable "topic" extra. Any click on its
 * button asks ActivityEventManager to apply for a chat with that companion's user id. The screen
 * registers with ActivityEventManager as a DownTimeListener, and when a result's tag matches this
 * companion it opens LoneChatActivity and closes itself.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.event.ActivityEventManager;
import com.renrerix.marriagescoring.manager.http.response2._LoneListItemDataSource;
import com.renrerix.marriagescoring.manager.listener.DownTimeListener;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.model.ChatContact;

public class LoneRuleActivity extends BaseActivity implements View.OnClickListener, DownTimeListener {

    /**
     * Set in onCreate from the intent; every other method reads it, so the "topic" extra must be
     * present.
     */
    private _LoneListItemDataSource source;

    public static void start(Context context, _LoneListItemDataSource topic) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("topic", topic);
        intent.setClass(context, LoneRuleActivity.class);
        context.startActivity(intent);
    }

    /** The result is for this screen: the gifts went to its companion. */
    final boolean isSuccess(String tag) {
        // A null tag gives false, and results for other companions are ignored, since several
        // screens may be registered at once.
        return source.userId.equals(tag);
    }

    @Override
    public final void onResult(String tag) {
        if (isSuccess(tag)) {
            SessionManager.getUserId();
            LoneChatActivity.start(this, new ChatContact(source));
            // Finishing after opening the chat keeps the rules screen out of the back stack.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
        // The view id is not checked, so every view wired to this listener starts the same
        // request.
        ActivityEventManager.getInstance().applyChat(this, source.userId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903087);
        initActionbar();
        source = (_LoneListItemDataSource) getIntent().getSerializableExtra("topic");
        // Throws if the activity was started without the "topic" extra, because source is then
        // null.
        mActionbar.setTitle(source.nickName);

        ((TextView) findViewById(2131165435)).setTextColor(-15759553);
        ((TextView) findViewById(2131165436)).setTextColor(-15759553);
        ((TextView) findViewById(2131165437)).setTextColor(-15759553);
        ((TextView) findViewById(2131165462)).setTextColor(-15759553);

        ((TextView) findViewById(2131165453)).setText("点击聊天");
        ((ImageView) findViewById(2131165452)).setImageResource(!isAltStyle() ? 2130837652 : 2130837651);
        findViewById(2131165451).setOnClickListener(this);

        // Paired with the unregister in onDestroy so results stop reaching a destroyed screen.
        ActivityEventManager.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityEventManager.getInstance().unregister(this);
    }

}

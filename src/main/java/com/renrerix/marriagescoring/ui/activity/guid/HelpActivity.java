/*
 * Shows the guide as an auto-scrolling gallery of five drawables. The guide is marked as shown as
 * soon as the screen opens. The gallery listeners get this activity, and startNextActivity then
 * opens role picking or the main screen and closes the guide. onDestroy recycles the adapter's
 * images.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import android.content.Intent;
import android.os.Bundle;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.MainActivity;
import com.renrerix.marriagescoring.ui.view.gallery.AutoScrollGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助页面
 */
public class HelpActivity extends BaseActivity {

    private int[] imageIds;
    AutoScrollGallery gallery;
    HelpImageAdapter galleryAdapter;

    {
        // The instance initializer runs before onCreate; the array order is the page order.
        imageIds = new int[] { R.drawable.help1, R.drawable.help2, R.drawable.help3,
                R.drawable.help4, R.drawable.help5, };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);

        // Marked on open, so leaving the guide early still counts as having seen it.
        SessionManager.markGuideShown();

        // 实例化真实要显示的控件
        gallery = (AutoScrollGallery) findViewById(R.id.gallery);

        // 设置图片资源
        List<Integer> imageList = new ArrayList<Integer>();
        for (int i = 0; i < imageIds.length; ++i) {
            imageList.add(imageIds[i]);
        }

        galleryAdapter = new HelpImageAdapter(this, this, imageList);
        gallery.setAdapter(galleryAdapter);

        // 注册一个监听gallery滚动的监听器
        gallery.setOnItemSelectedListener(new GallerySelectedListener(this));
        gallery.setOnItemClickListener(new GalleryClickListener(this));
    }

    boolean isFinished = false;
    private boolean isStarted = false;

    // 未选择角色时进入角色选择，否则进入主界面
    static void startNextActivity(HelpActivity activity) {
        // A role of -1 means no role has been saved yet, so the user picks one first.
        if (SessionManager.getRole() == -1) {
            activity.startActivity(new Intent(activity, RolePickActivity.class));
        } else {
            activity.startActivity(new Intent(activity, MainActivity.class));
        }
        activity.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The guard covers a destroy that happens before onCreate has built the adapter.
        if (null != galleryAdapter) {
            galleryAdapter.recycle();
            System.gc();
        }
    }
}

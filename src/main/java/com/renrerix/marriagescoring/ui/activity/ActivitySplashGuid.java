/*
 * Shows a swipeable guide of four pages with a circle indicator. Each page is built from the same
 * index in two drawable arrays, and the last page carries a start button that opens role picking
 * when no role is stored (-1) and the main screen otherwise. Opening the guide marks it as seen
 * straight away, so the splash screen will not route here again even if the user leaves early. The
 * pages are inflated once and reused: the adapter adds and removes the same cached views.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;

public class ActivitySplashGuid extends BaseActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private PageIndicator mIndicator;
    /**
     * Holds the inflated pages in order; adapter positions index into it, so its size must match
     * the count returned by getCount.
     */
    ArrayList<View> allLayout = new ArrayList<View>();

    /**
     * Updated as pages are selected, but read only once in initData, when it is still 0.
     */
    private int imagePosition = 0;
    /**
     * Parallel arrays: page i uses imageBgId[i] as its background and imageIconId[i] as its icon,
     * so both must have the same length.
     */
    private int[] imageBgId = {R.drawable.help_1_bg, R.drawable.help_2_bg, R.drawable.help_3_bg, R.drawable.help_4_bg};
    private int[] imageIconId = {R.drawable.help_1_icon, R.drawable.help_2_icon, R.drawable.help_3_icon, R.drawable.help_4_icon};

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash_guid);
        super.onCreate(savedInstanceState);
        // Set before anything else, so even an early exit counts as having seen the guide.
        UserPrefrences.setHelped(true);
        if (Common.isCompatible(19)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View bottomBarView = findViewById(R.id.bottomBar);
            LayoutParams params = bottomBarView.getLayoutParams();
            // The bottom bar grows by the navigation bar height plus Common.getPixels(mContext,
            // 32) so it sits above the translucent navigation bar.
            params.height = Common.getNavigationBarHeight(this) + Common.getPixels(mContext, 32);
        }
        initView();
        initData();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.ViewPager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        View inflate;
        // Stays 0 unless the compatibility check passes. For example, with a 96 px navigation bar
        // and getPixels returning 240, each page's bottom bar becomes 336 px high.
        int buttomBar = 0;
        if (Common.isCompatible(19)) {
            buttomBar = Common.getNavigationBarHeight(this);
        }
        for (int i = 0; i < imageBgId.length; i++) {
            inflate = getLayoutInflater().inflate(R.layout.view_splash_page, null);
            inflate.setBackgroundResource(imageBgId[i]);
            ((ImageView) inflate.findViewById(R.id.mImageView)).setImageResource(imageIconId[i]);
            LayoutParams btnLp = inflate.findViewById(R.id.bottomBar).getLayoutParams();
            btnLp.height = Common.getPixels(mContext, 80) + buttomBar;
            allLayout.add(inflate);
            // 设置最后一页开始使用按钮和点击事件
            if (i == (imageBgId.length - 1)) {
                // Only the page at index length - 1 (the fourth) shows the start button, and it is
                // the only view wired to onClick.
                Button personal = (Button) inflate.findViewById(R.id.btn_start);
                personal.setVisibility(View.VISIBLE);
                personal.setOnClickListener(this);
            }
        }
    }

    private void initData() {
        // With four pages, every page is within three of every other, so all of them can stay
        // attached once created.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(View container, int position, Object object) {
                View layout = allLayout.get(position);
                mViewPager.removeView(layout);
            }

            @Override
            public Object instantiateItem(View container, int position) {
                View layout = allLayout.get(position);
                mViewPager.addView(layout);
                return layout;
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // An identity check is enough because instantiateItem returns the page view
                // itself.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return imageBgId.length;
            }
        });

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                imagePosition = arg0;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The indicator is attached after the adapter is set so it sees all four pages, and it
        // starts on imagePosition, which is 0 at this point.
        mIndicator.setViewPager(mViewPager);
        mIndicator.setCurrentItem(imagePosition);
    }

    @Override
    public void onClick(View v) {
        // The start button decides the next screen from the stored role, then closes the guide so
        // back does not return to it.
        if (UserPrefrences.getRole() == -1) {
            startActivity(new Intent(this, ActivityRolePick.class));
        } else {
            startActivity(new Intent(this, ActivityMain.class));
        }
        finish();
    }

    @Override
    public void onActionbarRightClick() {

    }
}

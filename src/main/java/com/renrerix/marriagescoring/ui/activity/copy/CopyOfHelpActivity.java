/*
 * Runs a swipeable intro of image pages, one per entry in pageImages, and leaves it for the app
 * once the user keeps swiping at the last page. onCreate marks the guide as shown, inflates each
 * page and hands the list to a GuideAdapter on the ViewPager. onPageSelected records whether the
 * last page is showing, and onPageScrolled counts scroll callbacks while it is. enterApp then
 * picks the next screen from the session role and finishes this one.
 */
package com.renrerix.marriagescoring.ui.activity.copy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.MainActivity;
import com.renrerix.marriagescoring.ui.activity.guid.RolePickActivity;

import java.util.ArrayList;
import java.util.List;

public class CopyOfHelpActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private GuideAdapter guideAdapter;
    private List pages;
    private int pageImages[] = {
            2130837758, 2130837759, 2130837760, 2130837761, 2130837762
    };
    private ViewPager pager;
    /**
     * Set before enterApp runs, so later scroll callbacks cannot open a second screen.
     */
    private boolean finishedFlag;
    boolean atLastPage;
    /**
     * Count of consecutive onPageScrolled calls that report the last page while atLastPage is set.
     */
    int swipeCount;

    public CopyOfHelpActivity() {
        finishedFlag = false;
        atLastPage = false;
        swipeCount = 0;
    }

    final void enterApp() {
        // A role of -1 sends the user to RolePickActivity, and any other role to MainActivity. The
        // finish call below keeps this intro off the back stack.
        if (SessionManager.getRole() == -1) {
            Intent intent = new Intent(this, RolePickActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903071);
        SessionManager.markGuideShown();
        pager = (ViewPager) findViewById(2131165406);
        pages = new ArrayList();
        for (int i = 0; i < pageImages.length; i++) {
            View contentView = LayoutInflater.from(getApplicationContext()).inflate(
                    2130903192, null);
            ImageView testImage = (ImageView) contentView.findViewById(2131165273);
            View view = contentView.findViewById(2131165895);
            // Every page hides this view (8 is GONE); only the last page's view also gets an
            // EnterAppClickListener.
            if (i == pageImages.length - 1) {
                view.setVisibility(8);
                view.setOnClickListener(new EnterAppClickListener(this));
            } else {
                view.setVisibility(8);
            }
            testImage.setImageResource(pageImages[i]);
            pages.add(contentView);
        }

        guideAdapter = new GuideAdapter(this, pages);
        pager.setAdapter(guideAdapter);
        pager.setOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Example with five pages: onPageSelected(4) sets atLastPage. Each onPageScrolled call
        // that then reports position 4 adds one, so the third makes swipeCount 3 and passes the
        // check below. Any call for another position, or any call while atLastPage is false,
        // resets the count to 0.
        if (atLastPage) {
            if (position == guideAdapter.getCount() - 1) {
                swipeCount++;
            } else {
                swipeCount = 0;
            }
        } else {
            swipeCount = 0;
        }
        if (swipeCount > 2 && !finishedFlag) {
            finishedFlag = true;
            enterApp();
        }
    }

    @Override
    public void onPageSelected(int position) {
        atLastPage = position == guideAdapter.getCount() - 1;
    }
}

/*
 * Shows a swipeable gallery of image urls, started by showDetail with the list and the index of
 * the page to open. ChannelPagerAdapter builds each page on demand from the single-viewer layout,
 * with its own zoom view, return and save buttons and BitmapSaver, kept in arrays indexed by page
 * position. Selecting a page resets the zoom of that page and its neighbours. Saving finds the
 * page's bitmap in the ImageLoader memory cache by url prefix, writes it on a background thread
 * and reports through the adapter's handler, with the page index carried in arg1.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapSaver;
import com.renrerix.marriagescoring.ui.view.ScrollZoomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ActivityImageViewMul extends BaseActivity implements
        View.OnClickListener {

    private ViewPager mViewPager;

    /**
     * The urls, one per page; page count and the adapter's array sizes come from it.
     */
    private List<String> virtualAwardList;

    private ChannelPagerAdapter mChannelPagerAdapter;
    private static final String TOPIC = "topic";
    private static final String POSI = "position";
    /**
     * Memory-cache key found by the latest save tap; the background save thread reads this field
     * again when it runs.
     */
    private String cacheKey;

    public static void showDetail(Context context,
                                  ArrayList<String> virtualAwardList, int position) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putStringArrayListExtra(TOPIC, virtualAwardList);
        intent.putExtra(POSI, position);
        intent.setClass(context, ActivityImageViewMul.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageview_mul);

        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        // Defaults to the first page.
        int position = getIntent().getIntExtra(POSI, 0);
        virtualAwardList = getIntent().getStringArrayListExtra(TOPIC);

        // The adapter is built after the list is read because its field initializers call
        // getCount(), which reads virtualAwardList; the reverse order would fail on a null list.
        mChannelPagerAdapter = new ChannelPagerAdapter();
        mViewPager.setAdapter(mChannelPagerAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Bounds checks keep position-1 and position+1 inside 0 to getCount()-1, and null
                // checks skip pages not yet built; e.g. with 3 urls, selecting page 0 resets pages
                // 1 and 0 only.
                if (position > 0) {
                    ScrollZoomImageView image = mChannelPagerAdapter
                            .getView(position - 1);
                    if (image != null) {
                        image.reset();
                    }
                }
                if (position < mChannelPagerAdapter.getCount() - 1) {
                    ScrollZoomImageView image = mChannelPagerAdapter
                            .getView(position + 1);
                    if (image != null) {
                        image.reset();
                    }
                }
                ScrollZoomImageView image = mChannelPagerAdapter
                        .getView(position);
                if (image != null) {
                    image.reset();
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // Set after the adapter so the index is resolved against the loaded list.
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
    }

    public class ChannelPagerAdapter extends PagerAdapter {
        /**
         * Per-page arrays sized once from the list; entries are filled in instantiateItem and are
         * not cleared by destroyItem.
         */
        ScrollZoomImageView[] iamgeViews = new ScrollZoomImageView[getCount()];
        BitmapSaver[] mBitmapSavers = new BitmapSaver[getCount()];

        public ScrollZoomImageView getView(int position) {
            return iamgeViews[position];
        }

        @Override
        public int getCount() {
            return virtualAwardList.size();
        }

        /**
         * Returns the index of the first equal url, or 0 when none matches, so 0 also stands for
         * not found.
         */
        public int getPosition(String url) {
            for (int i = 0; i < virtualAwardList.size(); i++) {
                String url1 = virtualAwardList.get(i);
                if (url1.equals(url)) {
                    return i;
                }
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == o;
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // Inflated without a parent; it is added to the pager at the end of this method.
            View view = LayoutInflater.from(ActivityImageViewMul.this).inflate(
                    R.layout.layout_imageview, null);

            iamgeViews[position] = (ScrollZoomImageView) view
                    .findViewById(R.id.imageviewer_multitouchimageview);
            iamgeViews[position].setImageResource(R.drawable.icon_default);

            // A new saver is made each time the page is built, so its saved state starts over when
            // a page is rebuilt.
            mBitmapSavers[position] = new BitmapSaver(ActivityImageViewMul.this);

            String url = virtualAwardList.get(position);
            // On failure the placeholder stays and nothing is dismissed.
            ImageLoader.getInstance().loadImage(url, MarryApplication.imageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    try {
                        // The view is looked up by position when loading completes, so a rebuilt
                        // page still receives the bitmap.
                        fillBitmap(iamgeViews[position], bitmap);
                        dismissLoadingView();
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            view.findViewById(R.id.imageviewer_linearlayout_return)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

            view.findViewById(R.id.imageviewer_linearlayout_save)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                Toast("请插入SDcard");
                                return;
                            }
                            if (mBitmapSavers[position].isSaved()) {
                                Toast("成功保存到相册,路径为:"
                                        + mBitmapSavers[position].strPathName);
                                return;
                            }

                            // memory cache keys start with the image url
                            Collection<String> keys = ImageLoader.getInstance().getMemoryCache().keys();
                            // Reset before each search; if no key starts with this page's url, the
                            // lookup below yields no bitmap and the tap ends after logging.
                            cacheKey = "";
                            for (String key : keys) {
                                if (key.startsWith(virtualAwardList.get(position))) {
                                    cacheKey = key;
                                    break;
                                }
                            }
                            // The bitmap comes from the memory cache rather than from the view.
                            Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(cacheKey);
                            if (bitmap == null) {
                                Log.e("info", "竟然没有照片！！！");
                                return;
                            }
                            showLoadingView("正在保存图片！");
                            new Thread() {
                                public void run() {

                                    try {
                                        // Looks the bitmap up again with the cacheKey field at run
                                        // time; any exception here is caught and sends no message.
                                        boolean res = mBitmapSavers[position].saveBitmap(ImageLoader.getInstance().getMemoryCache().get(cacheKey));
                                        Message m = new Message();
                                        // arg1 carries the page index so the handler can report
                                        // that page's saved path.
                                        m.arg1 = position;
                                        m.what = res ? 1 : 0;
                                        BroadcastBitmapHandler.sendMessage(m);
                                    } catch (Exception e) {

                                    }

                                }
                            }.start();
                        }
                    });
            ((ViewPager) container).addView(view, 0);
            return view;
        }

        private void fillBitmap(ScrollZoomImageView imageview_MTIV, Bitmap bitmap) {
            if (bitmap == null || imageview_MTIV == null)
                return;
            imageview_MTIV.setImageBitmap(bitmap);
            imageview_MTIV.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_in));
        }

        /**
         * Created when the adapter is constructed in onCreate on the main thread, so handleMessage
         * runs on the main thread.
         */
        private Handler BroadcastBitmapHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The loading view is dismissed on both success and failure.
                if (msg.what > 0) {
                    dismissLoadingView();
                    try {
                        Toast("成功保存到相册,路径为:"
                                + mBitmapSavers[msg.arg1].strPathName);
                    } catch (Exception e) {

                    }

                } else {
                    dismissLoadingView();
                    Toast("保存失败");
                }
            }
        };

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    @Override
    public void onActionbarRightClick() {

    }
}

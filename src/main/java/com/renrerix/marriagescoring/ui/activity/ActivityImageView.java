/*
 * Shows one image full screen, started by doShowImage with a remote url or doShowImageLocal with a
 * file path. onCreate shows a loading view and a placeholder, then asks the shared ImageLoader for
 * the bitmap; on completion fillBitmap keeps it and shows it in the zoomable view with a fade-in.
 * The save button passes that kept bitmap to a BitmapSaver on a background thread, which reports
 * the result through BroadcastBitmapHandler on the main thread, where the loading view is closed
 * and a toast tells the outcome.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapSaver;
import com.renrerix.marriagescoring.ui.view.ScrollZoomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

@SuppressLint("HandlerLeak")
public class ActivityImageView extends BaseActivity {

    private ScrollZoomImageView imageview_MTIV;
    private LinearLayout return_LL;
    private LinearLayout save_LL;
    boolean isDestroy = false;
    private BitmapSaver mBitmapSaver;
    /**
     * Extra key for a remote url; doShowImageLocal uses IMAGEVIEW_PATH instead, and onCreate
     * checks the path key first.
     */
    private final static String IMAGEVIEW_URL = "status";
    private static final String IMAGEVIEW_PATH = "path";

    public static void doShowImage(Context mContext, String url) {
        Intent intent = new Intent(mContext, ActivityImageView.class);
        // NEW_TASK lets callers start the viewer from a non-activity Context such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(IMAGEVIEW_URL, url);
        mContext.startActivity(intent);
    }

    public static void doShowImageLocal(Context mContext, String path) {
        Intent intent = new Intent(mContext, ActivityImageView.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(IMAGEVIEW_PATH, path);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_imageview);

        // Shown before loading starts so it covers the wait; the load callbacks close it.
        showLoadingView();

        initComponent();
        bindEvent();
        // Placeholder shown until loading completes; on failure or cancel it stays, and the loading
        // view is dismissed on failure but not on cancel.
        imageview_MTIV.setImageResource(R.drawable.icon_default);
        // If both extras are present, the local path wins.
        if (getIntent().hasExtra(IMAGEVIEW_PATH)) {
            String filePath = (String) getIntent().getSerializableExtra(IMAGEVIEW_PATH);
            if (filePath.startsWith("/")) {
                filePath = "file://" + filePath;
            }
            // Loads without a target view, so the result arrives only through this listener.
            ImageLoader.getInstance().loadImage(filePath, MarryApplication.imageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    dismissLoadingView();

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // fillBitmap already dismisses for a non-null bitmap; this call also covers a
                    // null one.
                    fillBitmap(bitmap);
                    dismissLoadingView();
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } else {
            String url = (String) getIntent().getSerializableExtra(IMAGEVIEW_URL);
            ImageLoader.getInstance().loadImage(url, MarryApplication.imageOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    dismissLoadingView();

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    fillBitmap(bitmap);
                    dismissLoadingView();
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }

        // Created after the load is started; only the save button uses it.
        mBitmapSaver = new BitmapSaver(getApplicationContext());
    }

    /**
     * The bitmap handed to the saver; stays null until a load completes with a non-null bitmap.
     */
    private Bitmap bitmap;

    private void fillBitmap(Bitmap bitmap) {
        // A null bitmap leaves the placeholder and this field unchanged.
        if (bitmap != null) {
            dismissLoadingView();
            this.bitmap = bitmap;
            imageview_MTIV.setImageBitmap(bitmap);
            imageview_MTIV.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.alpha_in));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    private void initComponent() {
        imageview_MTIV = (ScrollZoomImageView) findViewById(R.id.imageviewer_multitouchimageview);
        return_LL = (LinearLayout) findViewById(R.id.imageviewer_linearlayout_return);
        save_LL = (LinearLayout) findViewById(R.id.imageviewer_linearlayout_save);
    }

    private void bindEvent() {
        return_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        save_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Saving needs mounted external storage; otherwise the user is told to insert a
                // card and nothing is written.
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    Toast("请插入SDcard");
                    return;
                }
                // Once this saver has saved, further taps only repeat the path and write no second
                // copy.
                if (mBitmapSaver.isSaved()) {
                    Toast("成功保存到相册,路径为:" + mBitmapSaver.strPathName);
                    return;
                }

                showLoadingView("正在保存图片！");
                // Writing runs off the main thread; the result goes back as what 1 or 0 because
                // the views and toasts must be touched on the main thread.
                new Thread() {
                    public void run() {
                        boolean res = mBitmapSaver.saveBitmap(bitmap);
                        BroadcastBitmapHandler.sendEmptyMessage(res ? 1 : 0);
                    }
                }.start();
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     */
    private Handler BroadcastBitmapHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading view is dismissed on both success and failure.
            if (msg.what > 0) {
                dismissLoadingView();
                Toast("成功保存到相册,路径为:" + mBitmapSaver.strPathName);
            } else {
                dismissLoadingView();
                Toast("保存失败");
            }
        }
    };


    @Override
    public void onActionbarRightClick() {

    }
}

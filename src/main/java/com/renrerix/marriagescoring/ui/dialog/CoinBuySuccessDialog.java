/*
 * Shows a centred, two-thirds-width notice with a single confirm button whose message the caller
 * sets through setText. Tapping the button runs the optional callback with no argument and then
 * closes the dialog; setCallback and setText return the dialog so they can be chained.
 */
package com.renrerix.marriagescoring.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

public class CoinBuySuccessDialog extends Dialog implements android.view.View.OnClickListener {

    protected View mRootView;
    private TextView mContentView;
    private ICallBack mCallback;

    public CoinBuySuccessDialog(Activity context) {
        super(context);
        initView(context);
    }

    public Dialog setCallback(ICallBack callback) {
        this.mCallback = callback;
        return this;
    }

    /**
     * Run from the constructor, so mContentView exists before setText is called; both 0x00ff00
     * drawables have zero alpha and so are transparent.
     */
    protected void initView(Activity context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_coinbuysuccess);
        mRootView = findViewById(R.id.inc_pannel_loading);
        mRootView.setBackgroundDrawable(new ColorDrawable(0x00ff00));
        findViewById(R.id.dialog_btn_sure).setOnClickListener(this);
        mContentView = (TextView) findViewById(R.id.dialog_tv_content);

        Window dialogWindow = getWindow();
        ColorDrawable dw = new ColorDrawable(0x00ff00);
        dialogWindow.setBackgroundDrawable(dw);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lay = dialogWindow.getAttributes();
        // A 1080 px wide screen gives 1080 * 2 / 3 = 720 px.
        lay.width = context.getResources().getDisplayMetrics().widthPixels * 2 / 3;// 设置宽度
    }

    public CoinBuySuccessDialog setText(String text) {
        mContentView.setText(text);
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_btn_sure:
                // The callback is optional; the dialog closes whether or not one was given.
                if (mCallback != null) {
                    mCallback.onCallBack();
                }
                dismiss();
                break;
        }
    }

    /** 拍照功能+++++++++ */
    public static final int PHOTO_REQUEST_TAKEPHOTO = 1; // 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2; // 从相册中选择
    public static final int CROP = 3; // 裁剪
}

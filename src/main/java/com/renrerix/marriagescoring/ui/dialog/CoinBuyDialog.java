/*
 * Shows a centred confirmation dialog with one message and two buttons, reused for several
 * purchase, question and gift prompts. The constructor builds the views, then a caller picks one
 * setter to fill in the message and button labels and calls show(); each setter returns the dialog
 * so calls can be chained. A sure tap runs mCallback and then mCallback2 with no argument, a
 * cancel tap runs only mCallback2 with 1, and both close the dialog.
 */
package com.renrerix.marriagescoring.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.http.response.UserGood;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;

public class CoinBuyDialog extends Dialog implements android.view.View.OnClickListener {

    protected View mRootView;
    private Button cancelButton, sureButton;
    private TextView contentView;
    private ICallBack mCallback;

    public CoinBuyDialog(Activity context) {
        super(context);
        initView(context);
    }

    public CoinBuyDialog setCallback(ICallBack callback) {
        this.mCallback = callback;
        return this;
    }

    /**
     * Called once from the constructor, so every view field is set before any setter runs. Both
     * backgrounds use 0x00ff00, whose alpha byte is zero, so they draw fully transparent and only
     * the layout's own drawing shows.
     */
    protected void initView(Activity context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_coinbuy);
        mRootView = findViewById(R.id.inc_pannel_loading);
        mRootView.setBackgroundDrawable(new ColorDrawable(0x00ff00));
        cancelButton = (Button) findViewById(R.id.dialog_btn_cancel);
        cancelButton.setOnClickListener(this);
        sureButton = (Button) findViewById(R.id.dialog_btn_sure);
        sureButton.setOnClickListener(this);
        contentView = (TextView) findViewById(R.id.dialog_tv_content);

        Window dialogWindow = getWindow();
        ColorDrawable dw = new ColorDrawable(0x00ff00);
        dialogWindow.setBackgroundDrawable(dw);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lay = dialogWindow.getAttributes();
        // Width is two thirds of the screen, multiplied before dividing so integer truncation
        // happens once: 1080 px gives 2160 / 3 = 720, and 1000 px gives 666.
        lay.width =  context.getResources().getDisplayMetrics().widthPixels * 2 / 3;// 设置宽度
    }

    public Dialog setPublishConfirm() {
        contentView.setText("是否用你的充值美币支付发布哄我开心");
        sureButton.setText("是的");
        return this;
    }

    public Dialog setCashError() {
        contentView.setText("现金美币不足，马上去充值？");
        sureButton.setText("充值");
        return this;
    }

    // 聊天
    public Dialog setChat(boolean style) {
        // Both numbers, 100 and 30, sit in font tags of the same colour, red when style is true
        // and blue when false; Html.fromHtml turns the markup into styled text for the TextView.
        String Str = "<html><body>送Ta一根棒棒糖你将消耗"
                + "<font color=\"" + getContext().getResources().getColor((style ? R.color.red : R.color.blue)) + "\">"
                + 100 + "</font>"
                + "美币，可聊"
                + "\t<font color=\"" + getContext().getResources().getColor((style ? R.color.red : R.color.blue)) + "\">"
                + 30 + "</font>"
                + "分钟，要继续吗？</body></html>";
        contentView.setText(Html.fromHtml(Str));
        sureButton.setText("是的");
        return this;
    }

    public Dialog setAsk() {
        // Shows the card image; the other setters either hide it or leave it alone, so on a reused
        // dialog its visibility carries over from the last call that set it.
        findViewById(R.id.dialog_iv_card).setVisibility(View.VISIBLE);
        contentView.setText("你今天免费提问机会已使用，是否兑换提问权限？");
        sureButton.setText("购买");
        return this;
    }

    public Dialog setLoneLimit(String num) {
        findViewById(R.id.dialog_iv_card).setVisibility(View.GONE);
        // num is joined into the text as given, so a null value shows as "null".
        contentView.setText("亲，你已达到同时" + num + "人陪伴上限，需要升级权限才可继续接受礼品哦！");
        sureButton.setText("扩充");
        cancelButton.setText("取消");
        return this;
    }

    public Dialog setUse() {
        findViewById(R.id.dialog_iv_card).setVisibility(View.GONE);
        contentView.setText("亲，你的礼品是要寂寞陪伴还是咨询打赏呢？");
        sureButton.setText("找陪伴");
        cancelButton.setText("去咨询");
        return this;
    }

    public Dialog setOver() {
        findViewById(R.id.dialog_iv_card).setVisibility(View.GONE);
        contentView.setText("回复等待超过1小时，礼品已被收回");
        sureButton.setText("确定");
        return this;
    }

    public Dialog setAskByCard() {
        contentView.setText("你今天免费提问机会已使用，是否使用咨询卡进行提问？");
        sureButton.setText("使用");
        return this;
    }

    public Dialog setAskByCard2() {
        contentView.setText("使用权限卡开始提问吗？");
        sureButton.setText("使用");
        return this;
    }

    public Dialog setAskType(UserGood item) {
        // Three cases: a card with today's free question still unused, a card with it used, and a
        // non-card item; all three share the same sure label.
        if (item.isCard()) {
            if (VotePrefrences.canAsk()) {
                contentView.setText("你今天免费提问机会未使用，马上去提问？");
            } else {
                contentView.setText("使用咨询卡，马上去提问？");
            }
        } else {
            contentView.setText("使用礼品，马上去提问？");
        }
        sureButton.setText("确定");
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // mCallback runs before mCallback2, and the dialog closes after both even when neither
            // is set.
            case R.id.dialog_btn_sure:
                if (mCallback != null) {
                    mCallback.onCallBack();
                }
                if (mCallback2 != null) {
                    mCallback2.onCallBack();
                }
                dismiss();
                break;
            case R.id.dialog_btn_cancel:
                if (mCallback2 != null) {
                    // The cancel path passes 1, so a shared ICallBack can tell it apart from the
                    // argumentless sure call.
                    mCallback2.onCallBack(1);
                }
                dismiss();
                break;
        }
    }

    /** 拍照功能+++++++++ */
    public static final int PHOTO_REQUEST_TAKEPHOTO = 1; // 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2; // 从相册中选择
    public static final int CROP = 3; // 裁剪
    /**
     * Public second listener, assigned directly on the field; it is the only one told about cancel
     * taps.
     */
    public ICallBack mCallback2;

}

/*
 * Bottom-sheet chooser that builds one button per supplied label and reports the tapped index
 * through ICallBack.onCallBack(int). The cancel control closes it without any callback. themeType,
 * set with setTheme, decides the look of buttons only as they are created, so it has to be set
 * before setChooseItems.
 */
package com.renrerix.marriagescoring.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

public class DialogChoose extends Dialog implements View.OnClickListener {

    private LinearLayout btnsLayout;

    private Context ctx;

    private ICallBack mICallBack;

    private int themeType = 0;

    public DialogChoose(Context context) {
        super(context, R.style.commDialog_AnimDownIn);
        setContentView(R.layout.dialog_u_choose);
        ctx = context;

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp); // 设置生效

        btnsLayout = (LinearLayout) findViewById(R.id.dialog_single);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        // Clears whatever the layout puts in the container so only generated buttons appear; later
        // setChooseItems calls are not cleared and append after earlier ones.
        btnsLayout.removeAllViews();
    }

    public void setTheme(int themeType) {
        this.themeType = themeType;
    }

    public void setChooseItems(CharSequence[] setphotoitems, int defItem) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Common.getPixels(ctx, 44));
        params.setMargins(0, Common.getPixels(getContext(), 12), 0, 0);
        for (int i = 0; i < setphotoitems.length; i++) {
            Button btn = new Button(ctx);
            btn.setLayoutParams(params);
            btn.setText(setphotoitems[i]);
            // The tag is the item's index, read back in onClick; three labels give tags 0, 1 and
            // 2.
            btn.setTag(i);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            btn.setOnClickListener(this);
            if (themeType == 1) {
                btn.setBackgroundResource(R.drawable.list_selector_met);
                // In list style only the defItem button is red and the rest are gray, so defItem
                // -1 highlights nothing; each button is followed by a 1 px divider.
                btn.setTextColor(ctx.getResources().getColor(defItem == i ? R.color.red : R.color.gray));
                btnsLayout.addView(btn);
                // 分割线
                ImageView line = new ImageView(ctx);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
                line.setLayoutParams(params2);
                line.setBackgroundColor(0xffebebeb);
                btnsLayout.addView(line);
            } else {
                btn.setBackgroundResource(R.drawable.btn_dialog_fixed_met);
                btn.setTextColor(ctx.getResources().getColor(R.color.white));
                btnsLayout.addView(btn);
            }
        }
    }

    public void setCallBack(ICallBack mICallBack) {
        this.mICallBack = mICallBack;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_cancel) {
            dismiss();
        } else {
            // The cast relies on the Integer index stored as the tag; the dialog closes even when
            // no callback is set.
            if (mICallBack != null) mICallBack.onCallBack((Integer) v.getTag());
            dismiss();
        }
    }
}

/*
 * Centred list chooser whose rows are left-aligned buttons separated by 1 px dividers, one row per
 * label. A tap reports the dialogId given to setCallBack together with the row index, so one
 * callback can tell several dialogs apart.
 */
package com.renrerix.marriagescoring.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

public class DialogListChoose extends Dialog implements View.OnClickListener {

    private Context ctx;
    private LinearLayout btnsLayout;
    private ICallBack mICallBack;
    private int dialogId;

    public DialogListChoose(Context context) {
        super(context, R.style.commDialog);
        setContentView(R.layout.dialog_u_list);
        ctx = context;
        btnsLayout = (LinearLayout) findViewById(R.id.dialog_single);
        btnsLayout.removeAllViews();
    }

    public void setChooseItems(String[] items) {
        // -1 matches no index, so every row gets the default colour.
        setChooseItems(items, -1);
    }

    public void setChooseItems(String[] items, int defItem) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Common.getPixels(ctx, 48));
        for (int i = 0; i < items.length; i++) {
            Button btn = new Button(ctx);
            btn.setLayoutParams(params);
            btn.setText(items[i]);
            btn.setTag(i);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            btn.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            btn.setOnClickListener(this);
            btn.setBackgroundResource(R.drawable.list_selector_met);
            btn.setTextColor(ctx.getResources().getColor(defItem == i ? R.color.red : R.color.black15));
            btnsLayout.addView(btn);
            ImageView line = new ImageView(ctx);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
            line.setLayoutParams(params2);
            line.setBackgroundColor(0xffebebeb);
            btnsLayout.addView(line);
        }
    }

    public void setCallBack(int dialogId, ICallBack mICallBack) {
        // Can be called before or after setChooseItems, because onClick reads these fields only
        // when a row is tapped.
        this.dialogId = dialogId;
        this.mICallBack = mICallBack;
    }

    @Override
    public void onClick(View v) {
        // With no callback set, a tap does nothing and the dialog stays open; dismiss only follows
        // a delivered callback.
        if (mICallBack != null) {
            mICallBack.onCallBack(dialogId, (Integer) v.getTag());
            dismiss();
        }
    }
}

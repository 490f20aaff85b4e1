/*
 * Renders a yes/no questionnaire in which each row shows its 1-based number, the question text and
 * two selectable icons tied to the Evaluation's check field. Tapping an icon writes the answer
 * back into the model and redraws the list. Once no row is left unanswered and a callback is set,
 * the adapter totals the per-answer scores and reports them together with the numbers of the rows
 * answered yes.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.model.Evaluation;

import java.util.List;

public class RetestAdapter extends BaseListAdapter<Evaluation> implements View.OnClickListener {
    /**
     * Receives the total score and the yes-list; while it is null, answers are still recorded but
     * nothing is reported.
     */
    private ICallBack iCallBack;

    public RetestAdapter(Context context, List<Evaluation> lists) {
        super(context, lists);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.item_retest;
    }

    public void setCallback(ICallBack iCallBack) {
        this.iCallBack = iCallBack;
    }

    @Override
    protected ViewHolder getViewHolder() {
        return new ViewHolder() {
            private TextView mContentView;
            private TextView mNumberView;
            private ImageView yesView;
            private ImageView noView;

            @Override
            public void initView(View convertView) {
                mNumberView = (TextView) convertView.findViewById(R.id.item_tv_num);
                mContentView = (TextView) convertView.findViewById(R.id.item_tv_question);
                yesView = (ImageView) convertView.findViewById(R.id.item_iv_yes);
                noView = (ImageView) convertView.findViewById(R.id.item_iv_no);
            }

            @Override
            public void fillView(Evaluation model) {
                // The red drawables are applied only when isGirlStyle() is true; otherwise the row
                // keeps whatever its views already hold.
                if (isGirlStyle()) {
                    mNumberView.setBackgroundResource(R.drawable.b_numred);
                    yesView.setImageResource(R.drawable.i_selectred_selector);
                    noView.setImageResource(R.drawable.i_selectred_selector);
                }
                // Row numbers are 1-based, so position 0 shows "1".
                mNumberView.setText(""+(position+1));
                mContentView.setText(model.question);
                
                // The row position is stored on both icons so that the shared onClick can find
                // which Evaluation was tapped.
                yesView.setTag(position);
                noView.setTag(position);
                // A check of 0 selects the yes icon and 1 selects the no icon; any other value,
                // such as the negative unanswered marker, selects neither.
                yesView.setSelected(model.check == 0);
                noView.setSelected(model.check == 1);
                yesView.setOnClickListener(RetestAdapter.this);
                noView.setOnClickListener(RetestAdapter.this);
            }
        };
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        Evaluation test = getItem(position);
        // 0 = yes, 1 = no
        test.check = v.getId() == R.id.item_iv_yes ? 0 : 1;
        notifyDataSetChanged();
        if (iCallBack != null && isFinish()) {
            // Each answer picks its score by using check as an index into indexs, so indexs needs
            // entries at 0 and 1. Yes rows are appended as "n," with 1-based numbers; for example,
            // rows 1 and 3 answered yes give "1,3," before the trailing comma is removed.
            StringBuffer buffer = new StringBuffer();
            float score = 0;
            for (int i = 0; i < getCount(); i++) {
                score += getItem(i).indexs[getItem(i).check];
                if(getItem(i).check == 0) {
                    buffer.append(i+1+",");
                }
            }
            
            // This guards the case where no row was answered yes, which leaves an empty string.
            if (buffer.length() > 0) {
                buffer.deleteCharAt(buffer.length()-1);
            }
            
            iCallBack.onCallBack(score, buffer.toString());
        }
    }

    /**
     * A negative check marks an unanswered row; an empty list counts as finished.
     */
    private boolean isFinish() {
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).check < 0) {
                return false;
            }
        }
        return true;
    }
    
}

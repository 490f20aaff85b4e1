/*
 * Binds a list of Timeline consultation records to two row layouts: text consultations, with
 * question, answer, labels, counters and virtual head images, and phone-call records, told apart
 * by whether buyTime is set. getView inflates a row or reuses one, keeps its views in a holder
 * stored as the view tag, then fills the shared header through NameViewHolder and the body for
 * that row type. Each clickable view carries its list position as its tag. The adapter itself is
 * the click and long-click listener for them all and dispatches on the view id. Praise and delete
 * run a Work on the hosting BaseActivity, then update local preferences and the list and call
 * notifyDataSetChanged.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.lib.tool.ToastUtil;
import com.renrerix.marriagescoring.lib.tool.UtilTime;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response5._ExpertItemDataSource;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.ConsultPrefrences;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityConsultCall;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityConsultComment;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityConsultDetail;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityConsultTextReply;
import com.renrerix.marriagescoring.ui.dialog.TipsDialog;
import com.renrerix.marriagescoring.ui.model.Timeline;
import com.renrerix.marriagescoring.ui.view.NameViewHolder;
import com.renrerix.marriagescoring.ui.view.drag.MyShapeDrawable;
import com.renrerix.marriagescoring.ui.voip.SDKCoreHelper;

import java.util.List;

public class AdapterConsultMine extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
    private BaseActivity mContext;
    private List<Timeline> data;
    private LayoutInflater inflater;
    /**
     * Six image slots for virtual head images; their count sets both the holder's array size and
     * each slot's height, which is the screen width divided by six.
     */
    private int[] ids = {R.id.addview1, R.id.addview2, R.id.addview3, R.id.addview4, R.id.addview5, R.id.addview6};

    public AdapterConsultMine(BaseActivity context, List<Timeline> lists) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        // The list is kept by reference, so append, praise and delete change the caller's list as
        // well.
        data = lists;
    }

    /**
     * Only adds to the list; the caller must call notifyDataSetChanged for the rows to show.
     */
    public void append(List<Timeline> lists) {
        data.addAll(lists);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Timeline getItem(int position) {
        // Returns null only when the list is null; an out-of-range position throws from List.get.
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks a call record and type 0 a text consultation. Both values must stay below
        // getViewTypeCount so that ListView hands back a convertView of the same type, which keeps
        // the tag casts in getView valid.
        return isCall(position) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 0) {
            if (convertView == null) {
                // holderText is a field, not a local: showTextView, fillVirtualView and showLabels
                // all read it, so it must point at this row's holder before they run.
                holderText = new ViewHolderText();
                convertView = inflater.inflate(R.layout.listview_consult_mine_text, parent, false);
                holderText.giftContainer = (View) convertView.findViewById(R.id.addcontainerview);
                holderText.item_tv_ans_content = (TextView) convertView.findViewById(R.id.item_tv_ans_content);
                holderText.item_tv_content = (TextView) convertView.findViewById(R.id.item_tv_content);
                holderText.item_iv_ans_icon = (ImageView) convertView.findViewById(R.id.item_iv_ans_icon);
                holderText.item_tv_tag1 = (TextView) convertView.findViewById(R.id.item_tv_tag1);
                holderText.item_tv_tag2 = (TextView) convertView.findViewById(R.id.item_tv_tag2);
                holderText.item_tv_tag3 = (TextView) convertView.findViewById(R.id.item_tv_tag3);
                holderText.item_tv_ans_btn = (TextView) convertView.findViewById(R.id.item_tv_ans_btn);
                holderText.item_tv_ans_name = (TextView) convertView.findViewById(R.id.item_tv_ans_name);
                holderText.item_btn_del = (ImageView) convertView.findViewById(R.id.item_btn_del);
                holderText.mUpView = (TextView) convertView.findViewById(R.id.item_tv_up);
                holderText.mCollectView = (TextView) convertView.findViewById(R.id.item_tv_collect);
                holderText.mUpImageView = (ImageView) convertView.findViewById(R.id.item_iv_up);
                holderText.imageView = new ImageView[ids.length];
                for (int i = 0; i < ids.length; i++) {
                    holderText.imageView[i] = (ImageView) convertView.findViewById(ids[i]);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holderText.imageView[i].getLayoutParams();
                    // Example: on a 1080-pixel-wide screen each slot gets 1080 / 6 = 180 pixels of
                    // height. The cast needs each slot's parent to be a LinearLayout.
                    param.height = mContext.getResources().getDisplayMetrics().widthPixels / ids.length;
                    holderText.imageView[i].requestLayout();
                }

                holderText.editView = (View) convertView.findViewById(R.id.item_ll_bottom_comment);
                holderText.commentView = (View) convertView.findViewById(R.id.item_ll_bottom_collect);
                holderText.upView = (View) convertView.findViewById(R.id.item_ll_bottom_up);
                // The rounded translucent backgrounds are set only when the row is inflated, since
                // a recycled row keeps them.
                setBackgroundDrawable((View) convertView.findViewById(R.id.layout_main), 0x44000000, 8);
                setBackgroundDrawable((View) convertView.findViewById(R.id.layout_reply_main), 0x44000000, 8);
                convertView.setTag(holderText);
            } else {
                holderText = (ViewHolderText) convertView.getTag();
            }
            // The header is filled for both row types, so both layouts must contain the views that
            // NameViewHolder looks up.
            showHead(convertView, position);
            showTextView(position);
        } else if (type == 1) {
            if (convertView == null) {
                holderCall = new ViewHolderCall();
                convertView = inflater.inflate(R.layout.listview_consult_mine_call, parent, false);
                holderCall.mine_call_content = (TextView) convertView.findViewById(R.id.mine_call_content);
                holderCall.mine_call_btn_call = (TextView) convertView.findViewById(R.id.mine_call_btn_call);
                holderCall.mine_call_btn_del = (ImageView) convertView.findViewById(R.id.mine_call_btn_del);
                setBackgroundDrawable((View) convertView.findViewById(R.id.layout_main), 0x44000000, 8);
                setBackgroundDrawable((View) convertView.findViewById(R.id.layout_reply_main), 0x44000000, 8);
                convertView.setTag(holderCall);
            } else {
                holderCall = (ViewHolderCall) convertView.getTag();
            }
            showHead(convertView, position);
            showCallView(position);
        }

        return convertView;
    }

    private void showHead(View convertView, int position) {
        // A new NameViewHolder is built on every bind, and it looks up the header views again each
        // time.
        NameViewHolder nameViewHolder = new NameViewHolder(mContext);
        nameViewHolder.initView(convertView);
        Timeline model = getItem(position);
        // Copies createOn into time on the shared model itself, and the 24-hour delete-button
        // checks in both body methods read that field later.
        model.time = model.createOn;
        nameViewHolder.fillView(model);
    }

    private void showTextView(int position) {
        Timeline model = getItem(position);
        holderText.item_tv_content.setText(model.question);
        holderText.item_tv_ans_name.setText(model.answerName);
        // The answerer's head image falls back to the default head drawable.
        ImageLoader.setImageViewBitmap(model.answerHead, holderText.item_iv_ans_icon, R.drawable.icon_default_head, true);
        //确定回答状态：
        if (!TextUtils.isEmpty(model.answer) && !TextUtils.equals(model.answer, "null")) {
            // An answer counts as present only when it is non-empty and not the literal text
            // "null"; the reply button is then hidden.
            holderText.item_tv_ans_content.setText(model.answer);
            holderText.item_tv_ans_content.setGravity(Gravity.LEFT | Gravity.TOP);
            holderText.item_tv_ans_btn.setVisibility(View.GONE);
        } else {
            // If there is no answer, an expert looking at another user's question gets an empty
            // answer area and a visible reply button. Anyone else sees a centred placeholder
            // saying no reply yet.
            if (UserPrefrences.isUserTypeExpert() && !isMe(model.userId)) {
                holderText.item_tv_ans_content.setText("");
                holderText.item_tv_ans_content.setGravity(Gravity.LEFT | Gravity.TOP);
                holderText.item_tv_ans_btn.setVisibility(View.VISIBLE);
            } else {
                holderText.item_tv_ans_content.setText("暂未答复");
                holderText.item_tv_ans_content.setGravity(Gravity.CENTER);
                holderText.item_tv_ans_btn.setVisibility(View.GONE);
            }
        }
        // The comment and praise counters are hidden when the model reports zero, so a recycled
        // row does not keep a stale count.
        if (model.isZeroComment()) {
            holderText.mCollectView.setVisibility(View.GONE);
        } else {
            holderText.mCollectView.setVisibility(View.VISIBLE);
            holderText.mCollectView.setText(model.contentTimes);
        }
        if (model.isZeroPraise()) {
            holderText.mUpView.setVisibility(View.GONE);
        } else {
            holderText.mUpView.setVisibility(View.VISIBLE);
            holderText.mUpView.setText(model.praiseTimes);
        }
        // A gray background marks consultations already opened on this device; onClick records
        // that when the question, answer or collect area is tapped.
        holderText.mCollectView.setBackgroundResource(ConsultPrefrences.isConsultCommented(model.id) ? R.drawable.i_my_tab_new_gray : R.drawable.i_my_tab_new);
        // The praise background is gray either when the model no longer allows praise or when a
        // praise was stored locally, and normal only when neither holds.
        holderText.mUpView.setBackgroundResource(model.canPraise()
                ? (ConsultPrefrences.isConsultFavod(model.id)
                ? R.drawable.i_my_tab_new_gray
                : R.drawable.i_my_tab_new)
                : R.drawable.i_my_tab_new_gray);
        holderText.mUpImageView.setImageResource(model.canPraise() ? R.drawable.i_info_follow : R.drawable.i_info_follow_pressed);
        // The gift container shows only when virtualHeadImage has at least one entry; a null or
        // empty array hides it.
        if (model.virtualHeadImage == null || model.virtualHeadImage.length == 0) {
            holderText.giftContainer.setVisibility(View.GONE);
        } else {
            holderText.giftContainer.setVisibility(View.VISIBLE);
            fillVirtualView(model);
        }
        showLabels(model);
        // The delete button shows only while time, set from createOn in showHead, passes
        // UtilTime.isBetween24Hour; an empty time hides it.
        if (!TextUtils.isEmpty(model.time) && UtilTime.isBetween24Hour(model.time)) {
            holderText.item_btn_del.setVisibility(View.VISIBLE);
        } else {
            holderText.item_btn_del.setVisibility(View.GONE);
        }
        // Position tags are set again on every bind because recycled views still carry the
        // position of their previous row; onClick and onLongClick read them back.
        holderText.editView.setTag(position);
        holderText.upView.setTag(position);
        holderText.commentView.setTag(position);
        holderText.upView.setOnClickListener(this);
        holderText.editView.setOnClickListener(this);
        holderText.commentView.setOnClickListener(this);
        holderText.item_tv_content.setTag(position);
        holderText.item_tv_ans_content.setTag(position);
        holderText.item_tv_content.setOnLongClickListener(this);
        holderText.item_tv_ans_content.setOnLongClickListener(this);
        holderText.item_tv_content.setOnClickListener(this);
        holderText.item_tv_ans_content.setOnClickListener(this);
        holderText.item_btn_del.setTag(position);
        holderText.item_btn_del.setOnClickListener(this);
        holderText.item_tv_ans_btn.setTag(position);
        holderText.item_tv_ans_btn.setOnClickListener(this);
    }

    private void showCallView(int position) {
        Timeline model = getItem(position);
        // The text depends on the viewer. An expert viewing another user's call sees the caller's
        // name; anyone else sees the answerer's name.
        if (UserPrefrences.isUserTypeExpert() && !isMe(model.userId)) {
            if (model.isConnected) {
                StringBuffer buf = new StringBuffer();
                buf.append("<font color=\"0xffffff\">成功与</font>").append(model.name);
                buf.append("<font color=\"0xffffff\">进行电话咨询，通话时长</font>");
                buf.append(model.finalTime).append("");
                holderCall.mine_call_content.setText(Html.fromHtml(buf.toString()));
                holderCall.mine_call_btn_call.setVisibility(View.GONE);
                holderCall.mine_call_btn_call.setText("");
            } else {
                StringBuffer buf = new StringBuffer();
                buf.append(model.name).append("<font color=\"0xffffff\">").append("向你进行电话咨询，未接，请回拨").append("</font>");
                holderCall.mine_call_content.setText(Html.fromHtml(buf.toString()));
                // For an expert's missed call, the call-back button is shown and enabled only when
                // answerPhoneConsult is 1. Otherwise it is hidden and disabled, even though its
                // text is still set.
                if (model.answerPhoneConsult == 1) {
                    holderCall.mine_call_btn_call.setVisibility(View.VISIBLE);
                    holderCall.mine_call_btn_call.setText("回拨Ta");
                    holderCall.mine_call_btn_call.setTextColor(mContext.getResources().getColor(R.color.consult_green));
                    holderCall.mine_call_btn_call.setEnabled(true);
                } else {
                    holderCall.mine_call_btn_call.setVisibility(View.GONE);
                    holderCall.mine_call_btn_call.setText("休息中");
                    holderCall.mine_call_btn_call.setTextColor(mContext.getResources().getColor(R.color.consult_btn_grey));
                    holderCall.mine_call_btn_call.setEnabled(false);
                }
            }
        } else {
            if (model.isConnected) {
                StringBuffer buf = new StringBuffer();
                buf.append("<font color=\"0xffffff\">成功与</font>").append(model.answerName);
                buf.append("<font color=\"0xffffff\">进行电话咨询，通话时长</font>");
                buf.append(model.finalTime).append("");
                holderCall.mine_call_content.setText(Html.fromHtml(buf.toString()));
                // The button text set here is read back in onClick to choose an action, so these
                // strings must match the ones compared there.
                if (model.answerPhoneConsult == 1) {
                    holderCall.mine_call_btn_call.setText("语音咨询");
                } else {
                    holderCall.mine_call_btn_call.setText("休息中");
                }
            } else {
                StringBuffer buf = new StringBuffer();
                buf.append("<font color=\"0xffffff\">未成功接通</font>");
                buf.append(model.answerName).append("<font color=\"0xffffff\">的电话</font>");
                holderCall.mine_call_content.setText(Html.fromHtml(buf.toString()));
                if (model.answerPhoneConsult == 1) {
                    holderCall.mine_call_btn_call.setText("再次拨打");
                } else {
                    holderCall.mine_call_btn_call.setText("休息中");
                }
            }
            // Visibility, colour and enabled state are set after the text for both the connected
            // and the missed case. The button shows only when answerPhoneConsult is 1.
            if (model.answerPhoneConsult == 1) {
                holderCall.mine_call_btn_call.setVisibility(View.VISIBLE);
                holderCall.mine_call_btn_call.setTextColor(mContext.getResources().getColor(R.color.consult_green));
                holderCall.mine_call_btn_call.setEnabled(true);
            } else {
                holderCall.mine_call_btn_call.setVisibility(View.GONE);
                holderCall.mine_call_btn_call.setTextColor(mContext.getResources().getColor(R.color.consult_btn_grey));
                holderCall.mine_call_btn_call.setEnabled(false);
            }
        }

        // Call rows follow the same 24-hour rule as text rows for showing the delete button.
        if (!TextUtils.isEmpty(model.time) && UtilTime.isBetween24Hour(model.time)) {
            holderCall.mine_call_btn_del.setVisibility(View.VISIBLE);
        } else {
            holderCall.mine_call_btn_del.setVisibility(View.GONE);
        }
        holderCall.mine_call_btn_del.setTag(position);
        holderCall.mine_call_btn_del.setOnClickListener(this);
        holderCall.mine_call_btn_call.setTag(position);
        holderCall.mine_call_btn_call.setOnClickListener(this);
    }

    private void fillVirtualView(Timeline model) {
        // Example: with 4 images, slots 0 to 3 are shown and loaded, and slots 4 and 5 become
        // INVISIBLE. The row keeps its width split into six either way. Images beyond the sixth
        // are not shown.
        for (int i = 0; i < holderText.imageView.length; i++) {
            if (i < model.virtualHeadImage.length) {
                holderText.imageView[i].setVisibility(View.VISIBLE);
                ImageLoader.setImageViewBitmap(model.virtualHeadImage[i], holderText.imageView[i], R.drawable.icon_default);
            } else {
                holderText.imageView[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showLabels(Timeline model) {
        // At most the first three labels are shown. With 5 labels, tags 1 to 3 get labels 0 to 2
        // and the rest are dropped. A null or empty list hides all three tags.
        if (model.labels != null && model.labels.size() > 0) {
            if (model.labels.size() >= 3) {
                holderText.item_tv_tag1.setVisibility(View.VISIBLE);
                holderText.item_tv_tag2.setVisibility(View.VISIBLE);
                holderText.item_tv_tag3.setVisibility(View.VISIBLE);
                holderText.item_tv_tag1.setText(model.labels.get(0));
                holderText.item_tv_tag2.setText(model.labels.get(1));
                holderText.item_tv_tag3.setText(model.labels.get(2));
            } else if (model.labels.size() == 2) {
                holderText.item_tv_tag1.setVisibility(View.VISIBLE);
                holderText.item_tv_tag2.setVisibility(View.VISIBLE);
                holderText.item_tv_tag3.setVisibility(View.GONE);
                holderText.item_tv_tag1.setText(model.labels.get(0));
                holderText.item_tv_tag2.setText(model.labels.get(1));
            } else if (model.labels.size() == 1) {
                holderText.item_tv_tag1.setVisibility(View.VISIBLE);
                holderText.item_tv_tag2.setVisibility(View.GONE);
                holderText.item_tv_tag3.setVisibility(View.GONE);
                holderText.item_tv_tag1.setText(model.labels.get(0));
            } else {
                holderText.item_tv_tag1.setVisibility(View.GONE);
                holderText.item_tv_tag2.setVisibility(View.GONE);
                holderText.item_tv_tag3.setVisibility(View.GONE);
            }
        } else {
            holderText.item_tv_tag1.setVisibility(View.GONE);
            holderText.item_tv_tag2.setVisibility(View.GONE);
            holderText.item_tv_tag3.setVisibility(View.GONE);
        }
    }

    /**
     * Points at the holder of the text row currently being bound; it is only meaningful during a
     * getView call for a type 0 row.
     */
    ViewHolderText holderText;

    /**
     * Caches the views of one text row so a recycled row skips its findViewById lookups.
     */
    private final class ViewHolderText {
        private View giftContainer;
        private TextView item_tv_ans_content;
        private TextView item_tv_content;
        private ImageView item_iv_ans_icon;
        private TextView item_tv_tag1;
        private TextView item_tv_tag2;
        private TextView item_tv_tag3;
        private TextView item_tv_ans_btn;
        private TextView item_tv_ans_name;
        private ImageView item_btn_del;
        private TextView mCollectView;
        private TextView mUpView;
        private ImageView mUpImageView;
        private ImageView imageView[];
        private View editView;
        private View commentView;
        private View upView;
    }

    /**
     * Points at the holder of the call row currently being bound, like holderText for text rows.
     */
    ViewHolderCall holderCall;

    /**
     * Caches the content text, call button and delete button of one call row.
     */
    private final class ViewHolderCall {
        private TextView mine_call_content;
        private TextView mine_call_btn_call;
        private ImageView mine_call_btn_del;
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener gets an Integer position tag during binding; a view
        // without one would fail this cast.
        int position = (Integer) v.getTag();
        final Timeline model = getItem(position);
        switch (v.getId()) {
            case R.id.item_tv_ans_content:
            case R.id.item_tv_content:
            case R.id.item_ll_bottom_collect:
                // Stores the consultation as opened and refreshes the list, so its collect
                // background turns gray, before the detail screen opens.
                ConsultPrefrences.setConsultCommented(model.id);
                notifyDataSetChanged();
                ActivityConsultDetail.showDetail(mContext, model);
                break;
            case R.id.item_ll_bottom_comment:
                ActivityConsultComment.startActivity(mContext, model.id);
                break;
            case R.id.item_ll_bottom_up:
                // When the model no longer allows praise, only a toast saying it was already liked
                // is shown and no request is sent.
                if (!model.canPraise()) {
                    Toast.makeText(mContext, "已经点过赞咯！", Toast.LENGTH_SHORT).show();
                } else {
                    praise(model, position);
                }
                break;
            case R.id.item_btn_del:
            case R.id.mine_call_btn_del:
                // The record type decides only the dialog's wording; both row types share the same
                // delete request.
                boolean isCall = isCall(position);
                Log.w("info", "跳转至  删除");
                TipsDialog dialog = new TipsDialog(mContext);
                dialog.setTitle("操作提示", R.drawable.ic_left_dialog_alert);
                if (isCall) {
                    dialog.setContent("是否删除该条语音咨询记录？", "");
                } else {
                    dialog.setContent("是否删除该条咨询？", "");
                }
                dialog.setCallBack(1, new ICallBack() {
                    @Override
                    public void onCallBack(Object... params) {
                        // The dialog's second callback parameter is the chosen button index, and
                        // deletion runs only for index 1.
                        int index = (Integer) params[1];
                        if (index == 1) {
                            // model and position were captured at click time, so a later shift in
                            // the list does not change which record is deleted.
                            delete(model, position);
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.item_tv_ans_btn:// 回答
                ActivityConsultTextReply.startActivity(mContext, model);
                break;
            case R.id.mine_call_btn_call:
                // An expert viewing another user's call calls the caller back with the caller's
                // id, name, head image and VoIP account.
                if (UserPrefrences.isUserTypeExpert() && !isMe(model.userId)) {
                    SDKCoreHelper.callVoIPAction(mContext, model.id, model.name, model.askHead, model.askVoipAccount);
                } else {
                    TextView tv = (TextView) v;
                    String tvStr = tv.getText().toString();
                    // Otherwise the action follows the button's current text: voice consult builds
                    // an expert item from the answerer fields and opens ActivityConsultCall, call
                    // again dials the answerer directly, and the resting text shows a toast. Any
                    // other text does nothing.
                    if (TextUtils.equals(tvStr, "语音咨询")) {
                        // 跳转到语音咨询的ActivityConsultCall
                        _ExpertItemDataSource expertUser = new _ExpertItemDataSource();
                        expertUser.userId = model.answerUserId;
                        expertUser.userGold = model.userGold;
                        expertUser.expertNick = model.answerName;
                        expertUser.expertHeadImg = model.answerHead;
                        expertUser.voipAccount = model.answerVoipAccount;
                        ActivityConsultCall.startActivity(mContext, expertUser);
                    } else if (TextUtils.equals(tvStr, "再次拨打")) {
                        SDKCoreHelper.callVoIPAction(mContext, model.id, model.answerName, model.answerHead, model.answerVoipAccount);
                    } else if (TextUtils.equals(tvStr, "休息中")) {
                        ToastUtil.showMessage("休息中，请稍候再试");
                    }
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the question and answer views get this listener. For any other id the copied text
        // stays the empty string.
        int position = (Integer) v.getTag();
        Timeline model = getItem(position);
        ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        String content = "";
        if (v.getId() == R.id.item_tv_ans_content) {
            content = model.answer;
        } else if (v.getId() == R.id.item_tv_content) {
            content = model.question;
        }
        // The clip is plain text with a null label.
        clip.setPrimaryClip(ClipData.newPlainText(null, content));
        Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so the click listener on the same view does not
        // also fire.
        return true;
    }

    private boolean isMe(String userId) {
        // TextUtils.equals treats two nulls as equal, so a null userId matches when the stored
        // user id is also null.
        return TextUtils.equals(userId, UserPrefrences.getUserId());
    }

    private boolean isCall(int position) {
        Timeline model = getItem(position);
        // A record is a call when buyTime is non-empty. This one test drives the view type, the
        // layout and the delete dialog's wording.
        return !TextUtils.isEmpty(model.buyTime);
    }

    String getId(Timeline model) {
        // Builds the key under which VotePrefrences stores this consultation's vote, for example
        // "consult_42" for id 42.
        return "consult_" + model.id;
    }

    private void praise(final Timeline model, final int position) {
        // Work is an inner class of the activity: loadInThread makes the request and
        // postInUiThread receives its result, which is where the list and views are touched.
        mContext.new Work<BaseHttpResponse>() {

            @Override
            protected void postInUiThread(BaseHttpResponse result) {
                super.postInUiThread(result);
                // On success the vote is stored with value 1 and the consultation is marked
                // favoured, so after the refresh the praise background turns gray. A null result
                // or a failure shows a toast saying it was already liked or disliked.
                if (result != null && result.isSuccess()) {
                    mContext.Toast("点赞成功！");
                    VotePrefrences.setVoted(getId(model), 1);
                    ConsultPrefrences.setConsultFavod(model.id);
                    // Updates the model in place so canPraise and the count change without a
                    // reload. The set call puts back the same object at its current position.
                    model.praise();
                    int current = data.indexOf(model);
                    if (current >= 0) {
                        data.set(current, model);
                    }
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, "已经赞过或踩过！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected BaseHttpResponse loadInThread() {
                // Sends the praise for this consultation id with the value 1, the same value
                // stored in VotePrefrences on success.
                return HttpProccess.getConsultHttpProccess().valuatorConsulting(model.id, 1);
            }
        }.run();
    }

    private void delete(final Timeline model, final int position) {
        mContext.new Work<BaseHttpResponse>() {

            @Override
            protected void postInUiThread(BaseHttpResponse result) {
                super.postInUiThread(result);
                // Delete success is judged by isSuccessNew, not isSuccess as in praise; a null or
                // failed result leaves the list as it was and shows nothing.
                if (result != null && result.isSuccessNew()) {
                    mContext.Toast("删除成功！");
                    // Removes the deleted model itself, so a shift in the list meanwhile does not
                    // remove a different row.
                    data.remove(model);
                    notifyDataSetChanged();
                }
            }

            @Override
            protected BaseHttpResponse loadInThread() {
                // Requests deletion of the consultation by its id.
                return HttpProccess.getCoupProccess().delConsulting(model.id);
            }
        }.run();
    }

    private void setBackgroundDrawable(View v, int color, int radius) {
        // Gives the view a rounded rectangle background in the given colour and radius, built with
        // the activity as context.
        Common.setBackgroundDrawable(v, MyShapeDrawable.getRoundRectShape(mContext, color, radius));
    }
}

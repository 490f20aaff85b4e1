/*
 * Backs a chat list view by turning each UserChat into one of three row layouts: a status line for
 * system messages, a right-side bubble when the message's userId equals the stored own user id,
 * and a left-side bubble for everyone else. getView picks the layout through getItemViewType and
 * builds or reuses a holder kept in the row's tag. showLeft or showRight then read that holder
 * from a shared field, so getView must assign it before calling them. Each listener captures its
 * row position and looks the message up again through getItem. Delete and resend go out through
 * the ICallBack; profile, image viewing, copy and save are handled here.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.lib.tool.StringUtil;
import com.renrerix.marriagescoring.lib.tool.ToastUtil;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivityImageView;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.met.ActivityChannelUser;
import com.renrerix.marriagescoring.ui.activity.met.ActivityDatingProfile;
import com.renrerix.marriagescoring.ui.dialog.DialogListChoose;
import com.renrerix.marriagescoring.ui.model.UserChat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AdapterUserChat extends BaseAdapter {
    private BaseActivity mContext;
    private List<UserChat> data;
    private LayoutInflater inflater;
    /**
     * Holders last bound by getView; showLeft and showRight read these fields instead of taking
     * the holder as a parameter.
     */
    ViewHolderLeft holderLeft;
    ViewHolderRight holderRight;
    ViewHolderStatus holderStatus;
    /**
     * Assigned only in the constructors, so it is read once and later changes to the stored id do
     * not move rows between sides.
     */
    private String myUserId;
    /**
     * Receives (1, position) to delete a row and (0, UserChat) to resend a failed one; both
     * actions are skipped while it is null.
     */
    private ICallBack mCallback;

    public void setCallback(ICallBack callback) {
        mCallback = callback;
    }

    public AdapterUserChat(BaseActivity context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        data = new ArrayList<UserChat>();
        myUserId = UserPrefrences.getUserId();
    }

    /**
     * Keeps the given list itself as the backing store, so later appends and removals also change
     * the caller's list; a null list is replaced on the first append.
     */
    public AdapterUserChat(BaseActivity context, List<UserChat> lists) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        data = lists;
        myUserId = UserPrefrences.getUserId();
    }

    public void onDestroy() {
    }

    /**
     * Read only by IconClick when an avatar is tapped; both stay null until setToUserInfo is
     * called.
     */
    private String toUserId;
    private String toUserMiaiId;

    public void setToUserInfo(String toUserId, String toUserMiaiId) {
        this.toUserId = toUserId;
        this.toUserMiaiId = toUserMiaiId;
    }

    /**
     * None of the mutators call notifyDataSetChanged, so the caller has to refresh the list view
     * after changing data.
     */
    public void append(List<UserChat> lists) {
        if (data == null) {
            data = new ArrayList<UserChat>();
        }
        data.addAll(lists);
    }

    /**
     * Inserts the whole batch before the existing rows, keeping its order: [c, d] added to [a, b]
     * gives [c, d, a, b].
     */
    public void appendHead(List<UserChat> lists) {
        if (data == null) {
            data = new ArrayList<UserChat>();
        }
        data.addAll(0, lists);
    }

    public void append(UserChat item) {
        if (data == null) {
            data = new ArrayList<UserChat>();
        }
        data.add(item);
    }

    /**
     * Matches by id and copies only uploadingStatus onto the stored item, stopping at the first
     * match; rows with a null id are never matched.
     */
    public void update(UserChat model) {
        for (int i = 0; i < getCount(); i++) {
            UserChat item = getItem(i);
            if (item.id != null && item.id.equals(model.id)) {
                item.uploadingStatus = model.uploadingStatus;
                data.set(i, item);
                break;
            }
        }
    }

    public void remove(int position) {
        data.remove(position);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public UserChat getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a system message, 1 is the user's own message and 2 is anyone else's; for
        // example, a non-system message whose userId equals myUserId gives 1.
        return data.get(position).isSystemMessage() ? 0 : (TextUtils.equals(data.get(position).userId, myUserId) ? 1 : 2);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct types above so the list only hands back a convertView
        // inflated for the same type.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        if (itemType == 0) {
            // A non-null convertView here always came from a row of the same type, which makes the
            // tag cast safe.
            if (convertView == null) {
                holderStatus = new ViewHolderStatus();
                convertView = inflater.inflate(R.layout.listview_userchat_status, parent, false);
                holderStatus.mTvStatusMsg = (TextView) convertView.findViewById(R.id.item_tv_status);
                convertView.setTag(holderStatus);
            } else {
                holderStatus = (ViewHolderStatus) convertView.getTag();
            }
            holderStatus.mTvStatusMsg.setText(StringUtil.doNullStr(data.get(position).content));
        } else if (itemType == 1) {
            if (convertView == null) {
                holderRight = new ViewHolderRight();
                convertView = inflater.inflate(R.layout.listview_userchat_right, parent, false);
                holderRight.mToTime = (TextView) convertView.findViewById(R.id.item_tv_time);
                holderRight.mToGift = (TextView) convertView.findViewById(R.id.item_tv_gift);
                holderRight.mToIconView = (ImageView) convertView.findViewById(R.id.item_iv_icon_to);
                holderRight.mToImageView = (ImageView) convertView.findViewById(R.id.item_iv_content_to);
                holderRight.mToContentView = (TextView) convertView.findViewById(R.id.item_tv_content_to);
                // Limits the text bubble to the screen width minus 100dp: on a 1080px screen at
                // density 3 that is 1080 - 300 = 780px.
                holderRight.mToContentView.setMaxWidth((int) (mContext.getResources().getDisplayMetrics().widthPixels - 100 * mContext.getResources().getDisplayMetrics().density));
                holderRight.mErrorInner = convertView.findViewById(R.id.item_iv_repost);
                holderRight.mProgressInner = convertView.findViewById(R.id.item_pb);
                holderRight.mToImageLayout = convertView.findViewById(R.id.item_ivlayout_content_to);
                convertView.setTag(holderRight);
            } else {
                holderRight = (ViewHolderRight) convertView.getTag();
            }
            showRight(position);
        } else if (itemType == 2) {
            if (convertView == null) {
                holderLeft = new ViewHolderLeft();
                convertView = inflater.inflate(R.layout.listview_userchat_left, parent, false);
                holderLeft.mFromTime = (TextView) convertView.findViewById(R.id.item_tv_time);
                holderLeft.mFromGift = (TextView) convertView.findViewById(R.id.item_tv_gift);
                holderLeft.mFromIconView = (ImageView) convertView.findViewById(R.id.item_iv_icon_from);
                holderLeft.mFromImageView = (ImageView) convertView.findViewById(R.id.item_iv_content_from);
                holderLeft.mFromContentView = (TextView) convertView.findViewById(R.id.item_tv_content_from);
                holderLeft.mFromImageLayout = convertView.findViewById(R.id.item_ivlayout_content_from);
                convertView.setTag(holderLeft);
            } else {
                holderLeft = (ViewHolderLeft) convertView.getTag();
            }

            showLeft(position);
        }
        return convertView;
    }

    private void showTimeView(TextView mTimeView, int position) {
        // The first row never shows a time; later rows show one only when DateUtil reports the gap
        // from the previous message's time as five minutes or more.
        if (position > 0) {
            UserChat model = data.get(position);
            if (DateUtil.is2Time5MinutesLater(getItem(position - 1).time, model.time)) {//五分钟前
                mTimeView.setVisibility(View.VISIBLE);
                if (DateUtil.isToday(model.time)) {
                    mTimeView.setText(DateUtil.getShowMounthDayHourMinute(model.time));
                } else {
                    mTimeView.setText(DateUtil.getShowMounthDayHourMinute(model.time));
                }
            } else {
                mTimeView.setVisibility(View.GONE);
            }
        } else {
            mTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses one of three bubble forms from content and imageUrl. Every branch sets every view's
     * visibility, because a recycled row may still show another form.
     */
    private void showLeft(int position) {
        UserChat model = data.get(position);
        // Both text and image present: the image is shown with the text as a caption, and image
        // listeners are cleared so a reused view does not keep an earlier row's actions.
        if (!TextUtils.isEmpty(model.content) && !TextUtils.isEmpty(model.imageUrl)) {
            holderLeft.mFromContentView.setVisibility(View.GONE);
            holderLeft.mFromGift.setVisibility(View.VISIBLE);
            holderLeft.mFromImageLayout.setVisibility(View.VISIBLE);
            holderLeft.mFromImageLayout.setBackgroundResource(R.drawable.chat_left_trans);
            ImageLoader.setImageViewBitmap(model.imageUrl, holderLeft.mFromImageView, R.drawable.icon_default);
            holderLeft.mFromGift.setText(StringUtil.doNullStr(model.content));
            holderLeft.mFromImageView.setOnClickListener(null);
            holderLeft.mFromImageView.setOnLongClickListener(null);
        } else if (TextUtils.isEmpty(model.content)) {
            holderLeft.mFromContentView.setVisibility(View.GONE);
            holderLeft.mFromGift.setVisibility(View.GONE);
            holderLeft.mFromImageLayout.setVisibility(View.VISIBLE);
            holderLeft.mFromImageLayout.setBackgroundResource(R.drawable.chat_left);
            ImageLoader.setImageViewBitmap(model.imageUrl, holderLeft.mFromImageView, R.drawable.icon_default, 5);
            holderLeft.mFromImageView.setOnClickListener(new ImageClick(position));
            holderLeft.mFromImageView.setOnLongClickListener(new LongClickImage(position));
        } else {
            holderLeft.mFromContentView.setVisibility(View.VISIBLE);
            holderLeft.mFromGift.setVisibility(View.GONE);
            holderLeft.mFromImageLayout.setVisibility(View.GONE);
            holderLeft.mFromImageLayout.setBackgroundResource(R.drawable.chat_left_trans);
            holderLeft.mFromContentView.setText(model.content);
            holderLeft.mFromContentView.setOnLongClickListener(new LongClickContent(position));
        }

        ImageLoader.setImageViewBitmap(model.icon, holderLeft.mFromIconView, R.drawable.icon_default_head, true);

        // Rebound on every call so a recycled row opens the profile for its current position.
        holderLeft.mFromIconView.setOnClickListener(new IconClick(position));
        showTimeView(holderLeft.mFromTime, position);

    }

    private void showRight(int position) {
        UserChat model = data.get(position);
        // Both indicators are hidden first because a recycled row may still show the previous
        // message's state; only the status checks below turn one back on.
        holderRight.mErrorInner.setVisibility(View.GONE);
        holderRight.mProgressInner.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(model.content) && !TextUtils.isEmpty(model.imageUrl)) {
            holderRight.mToContentView.setVisibility(View.GONE);
            holderRight.mToGift.setVisibility(View.VISIBLE);
            holderRight.mToImageLayout.setVisibility(View.VISIBLE);
            holderRight.mToImageLayout.setBackgroundResource(R.drawable.chat_right_trans);
            ImageLoader.setImageViewBitmap(model.imageUrl, holderRight.mToImageView, R.drawable.icon_default);
            holderRight.mToGift.setText(StringUtil.doNullStr(model.content));
            holderRight.mToImageView.setOnClickListener(null);
            holderRight.mToImageView.setOnLongClickListener(null);
        } else if (TextUtils.isEmpty(model.content)) {
            holderRight.mToContentView.setVisibility(View.GONE);
            holderRight.mToGift.setVisibility(View.GONE);
            holderRight.mToImageLayout.setVisibility(View.VISIBLE);
            holderRight.mToImageLayout.setBackgroundResource(R.drawable.chat_right);
            ImageLoader.setImageViewBitmap(model.imageUrl, holderRight.mToImageView, R.drawable.icon_default, 5);
            holderRight.mToImageView.setOnClickListener(new ImageClick(position));
            holderRight.mToImageView.setOnLongClickListener(new LongClickImage(position));
        } else {
            holderRight.mToContentView.setVisibility(View.VISIBLE);
            holderRight.mToGift.setVisibility(View.GONE);
            holderRight.mToImageLayout.setVisibility(View.GONE);
            holderRight.mToImageLayout.setBackgroundResource(R.drawable.chat_right_trans);
            holderRight.mToContentView.setText(model.content);
            holderRight.mToContentView.setOnLongClickListener(new LongClickContent(position));
        }

        // Own messages always use the stored head image rather than the message's icon field.
        ImageLoader.setImageViewBitmap(UserPrefrences.getUserHeadImage(), holderRight.mToIconView, R.drawable.icon_default_head, true);

        showTimeView(holderRight.mToTime, position);
        //status 0:发送中   -1：发送失败
        if (model.uploadingStatus == 0) {
            holderRight.mProgressInner.setVisibility(View.VISIBLE);
        } else if (model.uploadingStatus == -1) {
            holderRight.mErrorInner.setVisibility(View.VISIBLE);
            holderRight.mErrorInner.setOnClickListener(new ErrorClick(position));
        }

    }

    private final class ViewHolderLeft {
        private TextView mFromTime, mFromContentView, mFromGift;
        private ImageView mFromIconView, mFromImageView;
        private View mFromImageLayout;
    }

    private final class ViewHolderRight {
        private TextView mToTime, mToContentView, mToGift;
        private ImageView mToIconView, mToImageView;
        private View mToImageLayout;
        private View mErrorInner, mProgressInner;
    }

    private final class ViewHolderStatus {
        private TextView mTvStatusMsg;
    }

    class IconClick implements View.OnClickListener {
        int position;

        public IconClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Without a second id the avatar opens a chat with the row's content converted for
            // toUserId; otherwise it opens the profile for toUserMiaiId.
            if (TextUtils.isEmpty(toUserMiaiId)) {
                ActivityChannelUser.chat(mContext, getItem(position).toBaseContent(toUserId));
            } else {
                ActivityDatingProfile.show(mContext, 1, toUserMiaiId);
            }
        }
    }

    class ImageClick implements View.OnClickListener {
        int position;

        public ImageClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ActivityImageView.doShowImage(mContext, getItem(position).imageUrl);
        }
    }

    class LongClickImage implements View.OnLongClickListener {
        int position;

        public LongClickImage(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            // Dialog id 1 marks the image menu; choice index 0 is delete and index 1 is save.
            showLongClickDialog(1, new String[]{"删除", "保存"}, position);
            return true;
        }
    }

    class LongClickContent implements View.OnLongClickListener {
        int position;

        public LongClickContent(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            // Dialog id 0 marks the text menu; choice index 0 is delete and index 1 is copy.
            showLongClickDialog(0, new String[]{"删除", "复制"}, position);
            return true;
        }
    }

    /**
     * The dialog replies with (dialogId, chosen index), and the pair selects the action; for
     * example, (0, 1) copies the text and (1, 1) saves the image.
     */
    private void showLongClickDialog(final int dialogId, String[] select, final int position) {
        DialogListChoose dialog = new DialogListChoose(mContext);
        dialog.setChooseItems(select);
        dialog.setCallBack(dialogId, new ICallBack() {
            @Override
            public void onCallBack(Object... params) {
                // Every action, copy and save included, runs only when a callback has been set and
                // exactly two values arrive.
                if (params != null && params.length == 2 && mCallback != null) {
                    int id = (Integer) params[0];
                    int item = (Integer) params[1];
                    if (item == 0) {     //删除
                        // Deletion is left to the callback's owner, which receives the row
                        // position rather than removing the row here.
                        mCallback.onCallBack(1, position);
                    } else if (item == 1) {
                        if (id == 0) { //复制
                            ClipboardManager clip = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                            clip.setPrimaryClip(ClipData.newPlainText(null, getItem(position).content));
                            Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
                        } else if (id == 1) { //保存
                            saveChatImage(position);
                        }
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * Saves an image already held in Universal Image Loader's memory cache; nothing is downloaded,
     * so an image that is not in memory cannot be saved.
     */
    private void saveChatImage(final int position) {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {//判断SDcard是否存在
            // Cache keys begin with the image URI, and the first key that starts with this row's
            // imageUrl is used.
            Collection<String> keys = com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache().keys();
            cacheKey = "";
            for (String key : keys) {
                if (key.startsWith(getItem(position).imageUrl)) {
                    cacheKey = key;
                    break;
                }
            }
            // No matching key leaves cacheKey empty, the lookup returns null, and the method only
            // logs and returns.
            if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache().get(cacheKey) == null) {
                Log.e("info", "亲，没有照片哦！");
                return;
            }
            // The file write runs off the UI thread; it reads cacheKey and the row again when it
            // runs, not at the moment the thread starts.
            new Thread() {
                public void run() {
                    try {
                        // Builds the name from the message time with colons and spaces removed,
                        // plus the key's text from its last dot: a time of "10:05:30" gives
                        // "chat_100530" followed by that suffix.
                        String fileName = "chat_" + getItem(position).time.replace(":", "").replace(" ", "") + cacheKey.substring(cacheKey.lastIndexOf("."), cacheKey.length());
                        String filePath = BitmapUtil.saveImage(fileName, com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache().get(cacheKey));
                        // The saved path is shown only when BitmapUtil returns a non-empty one;
                        // exceptions end the thread without any message.
                        if (!TextUtils.isEmpty(filePath)) {
                            ToastUtil.showMessage("已保存至" + filePath);
                        }
                    } catch (Exception e) {
                    }
                }
            }.start();
        } else {
            ToastUtil.showMessage("亲，没有存储卡哦！");
        }
    }

    /**
     * Shared between saveChatImage and the thread it starts, so a second save started early can
     * change the key the first thread reads.
     */
    private String cacheKey = "";

    class ErrorClick implements View.OnClickListener {
        int position;

        public ErrorClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The failed message object itself is passed, so the callback can resend it and later
            // report its new status through update.
            UserChat chat = getItem(position);
            if (mCallback != null) {
                mCallback.onCallBack(0, chat);
            }
        }
    }
}

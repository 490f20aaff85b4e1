/*
 * Backs Android ListViews with a generic adapter that keeps one list of items, inflates one row
 * layout per subclass and hands each row to a view holder for binding. getView inflates a row when
 * there is no recycled view or caching is off, stores the holder in the view's tag, then gives the
 * holder the row position and item. Subclasses supply the layout id and the holder. NameViewHolder
 * binds a shared user-row layout for five item types, and Work wraps background loading with a
 * delayed loading indicator and a network check. The list-changing methods never notify the
 * ListView, so callers must call notifyDataSetChanged afterwards.
 */
package com.renrerix.marriagescoring.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ApnUtil;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.lib.tool.StringUtil;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.controller.ThreadWork;
import com.renrerix.marriagescoring.manager.http.response._ChatListItem;
import com.renrerix.marriagescoring.manager.http.response2._LoneListItemDataSource;
import com.renrerix.marriagescoring.manager.http.response5._DatingOnlineDataSource;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.met.ActivityChannelUser;
import com.renrerix.marriagescoring.ui.dialog.EvaluationTipDialog;
import com.renrerix.marriagescoring.ui.model.BaseContent;
import com.renrerix.marriagescoring.ui.model.UserMessage;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Expected to be a BaseActivity: getActivity, Toast and the Work dialog cast it, so any other
     * Context fails with ClassCastException when those run.
     */
    private Context mContext;
    /**
     * Null only if null is passed to the two-argument constructor; each add method recreates it
     * lazily, and getCount treats null as empty.
     */
    private List<T> mAnalysisLists;

    public BaseListAdapter(Context context) {
        super();
        mContext = context;
        mAnalysisLists = new ArrayList<T>();
    }

    /**
     * Keeps the caller's list object itself, so later changes made through either reference are
     * seen by both.
     */
    public BaseListAdapter(Context context, List<T> lists) {
        super();
        mContext = context;
        mAnalysisLists = lists;
    }

    protected BaseActivity getActivity() {
        return (BaseActivity) mContext;
    }

    public List<T> getDatas() {
        return mAnalysisLists;
    }

    /**
     * Copies into the held list through refresh instead of replacing the reference.
     */
    public void setDatas(List<T> datas) {
        refresh(datas);
    }

    protected boolean isGirlStyle(String role) {
        return RoleType.isGirl(role);
    }

    /**
     * Reads the stored role of the current user, unlike the overload that takes a role argument.
     */
    protected boolean isGirlStyle() {
        return RoleType.isGirl(UserPrefrences.getRole());
    }

    /**
     * Empties the held list, then adds every element of lists; a null argument makes addAll throw
     * NullPointerException after the list has already been cleared.
     */
    public void refresh(List<T> lists) {
        if (mAnalysisLists == null) {
            mAnalysisLists = new ArrayList<T>();
        } else {
            mAnalysisLists.clear();
        }
        mAnalysisLists.addAll(lists);
    }

    public void append(List<T> lists) {
        if (mAnalysisLists == null) {
            mAnalysisLists = new ArrayList<T>();
        }
        mAnalysisLists.addAll(lists);
    }

    /**
     * Inserts the batch before existing items and keeps its order: [c, d] followed by
     * appendHead([a, b]) gives [a, b, c, d].
     */
    public void appendHead(List<T> lists) {
        if (mAnalysisLists == null) {
            mAnalysisLists = new ArrayList<T>();
        }
        mAnalysisLists.addAll(0, lists);
    }

    public void append(T item) {
        if (mAnalysisLists == null) {
            mAnalysisLists = new ArrayList<T>();
        }
        mAnalysisLists.add(item);
    }

    protected Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mAnalysisLists == null ? 0 : mAnalysisLists.size();
    }

    /**
     * The index must lie in 0 to getCount() - 1; List.set throws for anything outside that range,
     * and remove and getItem follow the same rule.
     */
    public void resetItem(int position, T item) {
        mAnalysisLists.set(position, item);
    }

    public void remove(int position) {
        mAnalysisLists.remove(position);
    }

    @Override
    public T getItem(int position) {
        return mAnalysisLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflate a fresh row when there is nothing to recycle or the subclass turned caching off;
        // otherwise reuse the holder already attached to the recycled view.
        if (convertView == null || !cacheEnable()) {
            viewHolder = getViewHolder();
            // attachToRoot is false because the ListView adds the row itself; passing parent still
            // supplies the layout params.
            convertView = LayoutInflater.from(mContext).inflate(getLayoutResourceId(), parent, false);
            viewHolder.initView(convertView);
            // The tag is what lets a recycled view hand back its holder in the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        T model = getItem(position);
        // The position is set before fillView, so the holder and any listener it creates see this
        // row's index and not the one from a recycled bind.
        viewHolder.setPosition(position);
        viewHolder.fillView(model);
        return convertView;
    }

    /**
     * Returning false makes getView inflate a new row and holder on every call.
     */
    protected boolean cacheEnable() {
        return true;
    }

    /**
     * Delegates to the activity's Toast, so it needs the context to be a BaseActivity.
     */
    public void Toast(String text) {
        ((BaseActivity) getContext()).Toast(text);
    }

    /**
     * Desc:获取布局资源ID
     * 
     * @return
     */
    protected abstract int getLayoutResourceId();

    /**
     * Desc: 获取ViewHolder
     * 
     * @return
     */
    protected abstract ViewHolder getViewHolder();

    /**
     * initView runs once for each inflated view, and fillView runs on every bind.
     */
    public abstract class ViewHolder {

        /**
         * Index of the row currently bound, refreshed by getView before each fillView.
         */
        protected int position;

        public void setPosition(int pos) {
            position = pos;
        }

        public abstract void fillView(T model);

        public abstract void initView(View convertView);

    }

    /**
     * Binds the common user-row layout: avatar, sex icon, age badge, name, time, topic count and
     * level badge.
     */
    public class NameViewHolder extends ViewHolder {
        protected ImageView mIconView;
        protected ImageView mSexView;
        protected View mAgeContainerView;
        protected TextView mNameView;
        protected TextView mAgeView;
        protected TextView mTimeView;
        protected TextView mTopicCountView;

        protected ImageView mLevelImageView;
        protected View mLevelContainerView;
        protected TextView mLevelTextView;

        /**
         * Indexed by the second element returned from UserPrefrences.getLevel, so that value must
         * be 0, 1 or 2.
         */
        private int[] levelIds = new int[]{R.drawable.level_1_white, R.drawable.level_2_white, R.drawable.level_3_white};

        /**
         * Indexed the same way as levelIds, so icon and background always come from the same slot.
         */
        private int[] levelBgIds = new int[]{R.drawable.circle_purple, R.drawable.circle_red, R.drawable.circle_yellow};

        public void initView(View convertView) {
            mIconView = (ImageView) convertView.findViewById(R.id.item_iv_icon);
            mSexView = (ImageView) convertView.findViewById(R.id.item_iv_sex);
            mAgeContainerView = (View) convertView.findViewById(R.id.item_ll_age);
            mNameView = (TextView) convertView.findViewById(R.id.item_tv_name);
            mAgeView = (TextView) convertView.findViewById(R.id.item_tv_age);
            mTimeView = (TextView) convertView.findViewById(R.id.item_tv_time);
            mTopicCountView = (TextView) convertView.findViewById(R.id.item_tv_topiccount);

            mLevelImageView = (ImageView) convertView.findViewById(R.id.item_iv_level);
            mLevelContainerView = (View) convertView.findViewById(R.id.item_ll_level);
            mLevelTextView = (TextView) convertView.findViewById(R.id.item_tv_level);
        }

        /**
         * Dispatches on the runtime type of model, and only these five types are bound.
         */
        public void fillView(T model) {
            // findViewById returns null when the inflated layout has no view with that id, hence
            // the check.
            if (mTopicCountView != null) {
                mTopicCountView.setBackgroundResource(R.drawable.circle_agebg);
            }
            if (model instanceof BaseContent) {
                // Only this branch attaches the avatar click listener, which IconOnClick relies on
                // when it casts the item to BaseContent.
                if (isIconClickEnable()) {
                    mIconView.setOnClickListener(new IconOnClick(position));
                }
                ImageLoader.setImageViewBitmap(((BaseContent) model).icon, mIconView, R.drawable.icon_default_head,
                        true);
                mNameView.setText(((BaseContent) model).name);
                mTimeView.setText(DateUtil.getShowTime(((BaseContent) model).time));

                // An empty sex hides the age badge and topic count; otherwise fillTopicCount alone
                // decides whether the topic count is visible.
                if (TextUtils.isEmpty(((BaseContent) model).sex)) {
                    mAgeContainerView.setVisibility(View.GONE);
                    mTopicCountView.setVisibility(View.GONE);
                } else {
                    mAgeContainerView.setVisibility(View.VISIBLE);
                    fillAge(((BaseContent) model).age);
                    String topicCount = ((BaseContent) model).topicCount;
                    fillTopicCount(topicCount);
                    fillSexView(((BaseContent) model).sex);
                    fillLevel(((BaseContent) model).level);
                }
            } else if (model instanceof _ChatListItem) {
                ImageLoader.setImageViewBitmap(((_ChatListItem) model).userHead, mIconView,
                        R.drawable.icon_default_head, true);
                mNameView.setText(StringUtil.doNullStr(((_ChatListItem) model).nickName));
                mTimeView.setText(DateUtil.getShowTime(((_ChatListItem) model).createTime));

                // roleCode takes the place of sex for chat items: it drives both the visibility
                // choice and the sex icon.
                if (TextUtils.isEmpty(((_ChatListItem) model).roleCode)) {
                    mAgeContainerView.setVisibility(View.GONE);
                    mTopicCountView.setVisibility(View.GONE);
                } else {
                    mAgeContainerView.setVisibility(View.VISIBLE);
                    mTopicCountView.setVisibility(View.VISIBLE);
                    fillAge(((_ChatListItem) model).age);
                    fillTopicCount(((_ChatListItem) model).topicsNum);
                    fillSexView(((_ChatListItem) model).roleCode);
                    fillLevel(((_ChatListItem) model).star);
                }
            } else if (model instanceof UserMessage) {
                // Only this branch sets the name colour, here from a colour state list.
                mNameView.setTextColor(getContext().getResources().getColorStateList(R.color.textview_color_dark));

                ImageLoader.setImageViewBitmap(((UserMessage) model).icon, mIconView, R.drawable.icon_default_head,
                        true);
                mNameView.setText(((UserMessage) model).name);
                mTimeView.setText(DateUtil.getShowTime(((UserMessage) model).time));

                if (TextUtils.isEmpty(((UserMessage) model).sex)) {
                    mAgeContainerView.setVisibility(View.GONE);
                    mTopicCountView.setVisibility(View.GONE);
                } else {
                    mAgeContainerView.setVisibility(View.VISIBLE);
                    mTopicCountView.setVisibility(View.VISIBLE);
                    fillAge(((UserMessage) model).age);
                    fillTopicCount(((UserMessage) model).topicCount);
                    fillSexView(((UserMessage) model).sex);
                    fillLevel(((UserMessage) model).level);
                }
            } else if (model instanceof _LoneListItemDataSource) {
                ImageLoader.setImageViewBitmap(((_LoneListItemDataSource) model).headImage, mIconView,
                        R.drawable.icon_default_head, true);
                mNameView.setText(((_LoneListItemDataSource) model).nickName);
                // Uses the getShowTimeLone formatter, as the online-dating branch does, instead of
                // getShowTime.
                mTimeView.setText(DateUtil.getShowTimeLone(((_LoneListItemDataSource) model).modifyDate));

                if (TextUtils.isEmpty(((_LoneListItemDataSource) model).sex)) {
                    mAgeContainerView.setVisibility(View.GONE);
                    mTopicCountView.setVisibility(View.GONE);
                } else {
                    mAgeContainerView.setVisibility(View.VISIBLE);
                    mTopicCountView.setVisibility(View.VISIBLE);
                    fillAge(((_LoneListItemDataSource) model).age);
                    // An empty string makes fillTopicCount hide the counter for this type.
                    fillTopicCount("");
                    fillSexView(((_LoneListItemDataSource) model).sex);
                    fillLevel(((_LoneListItemDataSource) model).charmLevel);
                }
            } else if (model instanceof _DatingOnlineDataSource) {
                ImageLoader.setImageViewBitmap(((_DatingOnlineDataSource) model).headImage, mIconView,
                        R.drawable.icon_default_head, true);
                mNameView.setText(((_DatingOnlineDataSource) model).nickName);
                mTimeView.setText(DateUtil.getShowTimeLone(((_DatingOnlineDataSource) model).modifyDate));

                if (TextUtils.isEmpty(((_DatingOnlineDataSource) model).sex)) {
                    mAgeContainerView.setVisibility(View.GONE);
                    mTopicCountView.setVisibility(View.GONE);
                } else {
                    mAgeContainerView.setVisibility(View.VISIBLE);
                    mTopicCountView.setVisibility(View.VISIBLE);
                    fillAge(((_DatingOnlineDataSource) model).age);
                    fillTopicCount("");
                    fillSexView(((_DatingOnlineDataSource) model).sex);
                    fillLevel(((_DatingOnlineDataSource) model).charmLevel);
                }
            }
        }

        protected void fillLevel(String level) {
            // getLevel returns a pair: index 0 is the number shown and index 1 picks the icon and
            // background from the arrays above; 0 in the first slot hides the badge.
            int[] levels = UserPrefrences.getLevel(level);
            if (levels[0] == 0) {
                mLevelContainerView.setVisibility(View.GONE);
            } else {
                mLevelContainerView.setVisibility(View.VISIBLE);

                // Padding is read before and reapplied after setBackgroundResource, because
                // setting a background drawable can replace the view's padding with the drawable's
                // own.
                int bottom = mLevelContainerView.getPaddingBottom();
                int top = mLevelContainerView.getPaddingTop();
                int right = mLevelContainerView.getPaddingRight();
                int left = mLevelContainerView.getPaddingLeft();
                mLevelContainerView.setBackgroundResource(levelBgIds[levels[1]]);
                mLevelContainerView.setPadding(left, top, right, bottom);
                mLevelImageView.setImageResource(levelIds[levels[1]]);
                // Turned into text because setText(int) would treat the number as a string
                // resource id.
                mLevelTextView.setText(levels[0] + "");
            }
        }

        protected void fillAge(String age) {
            // An empty value or "0" shows a fixed default of 18; a single digit gets a leading
            // zero, so "7" shows "07" and "25" stays "25".
            if (TextUtils.isEmpty(age) || age.equals("0")) {
                mAgeView.setText("18");
            } else {
                if (age.length() == 1) {
                    mAgeView.setText("0" + age);
                } else {
                    mAgeView.setText(age);
                }
            }
        }

        private void fillTopicCount(String topicCount) {
            // Pads like fillAge, but an empty value or "0" hides the counter instead: "3" shows
            // "03" and "12" shows "12".
            if (TextUtils.isEmpty(topicCount) || topicCount.equals("0")) {
                mTopicCountView.setVisibility(View.GONE);
            } else {
                mTopicCountView.setVisibility(View.VISIBLE);
                if (topicCount.length() == 1) {
                    mTopicCountView.setText("0" + topicCount);
                } else {
                    mTopicCountView.setText(topicCount);
                }
            }
        }

        /**
         * RoleType decides from the role string whether the user is a girl; every other role gets
         * the blue styling.
         */
        protected void fillSexView(String role) {
            int roleType = RoleType.getRoleType(role);
            if (RoleType.isGirl(roleType)) {
                mSexView.setImageResource(R.drawable.role_girl_white);
                mAgeContainerView.setBackgroundResource(R.drawable.circle_red);
                mAgeView.setTextColor(getContext().getResources().getColor(R.color.red));
            } else {
                mSexView.setImageResource(R.drawable.role_boy_white);
                mAgeContainerView.setBackgroundResource(R.drawable.circle_blue);
                mAgeView.setTextColor(getContext().getResources().getColor(R.color.blue));
            }
        }

        /**
         * Subclasses override this to turn off avatar clicks; it is checked both when the listener
         * is attached and again at click time.
         */
        public boolean isIconClickEnable() {
            return true;
        }

        /**
         * Keeps the position from bind time instead of reading the holder's field, which changes
         * when the row is recycled.
         */
        class IconOnClick implements View.OnClickListener {

            private int position;

            public IconOnClick(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                if (isIconClickEnable()) {
                    T model = getItem(position);
                    // The cast holds because this listener is only attached for BaseContent items.
                    BaseContent baseContent = ((BaseContent) model).toBaseContent();
                    ActivityChannelUser.chat(getActivity(), baseContent);
                }
            }
        }
    }

    /**
     * Declares its own T, which hides the adapter's T; it is the result type of loadInThread and
     * postInUiThread.
     */
    public class Work<T> extends ThreadWork<T> {

        /**
         * Marks the load as finished, so the delayed check can skip showing the loading view.
         */
        private boolean isFinish = false;

        @Override
        protected void preInUiThread() {
            isFinish = false;

            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one; the loading view appears only if the work is still unfinished 1500 ms
            // later, so fast loads never show it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinish) {
                        getActivity().showLoadingView();
                    }
                }
            }, 1500);
        }

        @Override
        protected boolean isNetConnectioned() {
            // Uses the outer adapter's context for the connectivity check.
            return ApnUtil.isConnected(mContext);
        }

        @Override
        protected void onNetDisConnected() {
            new EvaluationTipDialog(getActivity()).setText("检测到你手机的网络未开启，马上去打开？").setButton("确定")
                    .setCallBack(new ICallBack() {
                        @Override
                        public void onCallBack(Object... params) {
                            // Settings open only when the callback arrives with null params or a
                            // count other than one; a single-parameter callback does nothing.
                            if (params == null || params.length != 1) {
                                // Standard Android settings action that opens the Wi-Fi settings
                                // screen.
                                Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                                mContext.startActivity(wifiSettingsIntent);
                            }
                        }
                    }).show();
        }

        @Override
        protected T loadDataInThread() {
            return loadInThread();
        }

        /**
         * The default returns null; subclasses override this to do the background load.
         */
        protected T loadInThread() {
            return null;
        }

        @Override
        protected void postInUiThread(T res) {
            // Set before dismissing, so a still-pending delayed runnable sees the work as done and
            // never shows the loader.
            isFinish = true;
            getActivity().dismissLoadingView();
        }

    }

}

/*
 * Drives a dating-profile screen in three modes: read-only viewing of someone's profile
 * (TYPE_SHOW), a first application (TYPE_NEW) and editing one's own profile (TYPE_EDIT). onCreate
 * reads the mode and ids from the launching intent and sets which controls are shown, enabled and
 * clickable. It then either loads the profile from the server through getUserInfo or restores a
 * draft that onDestroy saved. The shared info object feeds fillUserInfo and the picker dialogs,
 * while getInput builds a fresh object from the fields whenever the profile is saved. Pictures go
 * from camera or gallery through a crop step into the drag grid, whose recData list is joined by
 * getPicUrls for saveMiaiUser and delImage.
 */
package com.renrerix.marriagescoring.ui.activity.met;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.lib.tool.StringUtil;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response2._FileUploadItem;
import com.renrerix.marriagescoring.manager.http.response5._DatingNew;
import com.renrerix.marriagescoring.manager.http.response5._DatingProfile;
import com.renrerix.marriagescoring.manager.http.response5._DatingProfileDataSource;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.storage.EditInputPrefrences;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivityImageViewMul;
import com.renrerix.marriagescoring.ui.activity.ActivityLogin;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.dialog.DialogChoose;
import com.renrerix.marriagescoring.ui.dialog.TimePickDialog;
import com.renrerix.marriagescoring.ui.dialog.TipsDialog;
import com.renrerix.marriagescoring.ui.model.UserMessage;
import com.renrerix.marriagescoring.ui.view.NameViewHolder;
import com.renrerix.marriagescoring.ui.view.drag.DragGridView;
import com.renrerix.marriagescoring.ui.view.drag.GridViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One activity class serves all three modes; showType decides which branches of onCreate, onClick,
 * fillUserInfo and saveMiaiUser run.
 */
public class ActivityDatingProfile extends BaseActivity implements
        View.OnClickListener {

    /**
     * Mode values passed through the intent as showType; a value outside these three skips every
     * mode-specific block in onCreate.
     */
    public static final int TYPE_SHOW = 1;
    public static final int TYPE_NEW = 2;
    public static final int TYPE_EDIT = 3;
    private TextView tv_IsLongDistanceLove, tv_IsSingleChild, tv_Birthday;
    private EditText et_Work, et_Income, et_Height, et_Domicile,
            et_SpecialRequirements, et_WeddingPlans, et_SeveralChild,
            et_Hobbies, et_MinimumRequirements, et_HeartWord,
            et_ParentalCondition, et_jointime;
    private TextView tv_jointime_title;
    /**
     * Always equals this; it lets the anonymous dialog callbacks reach the activity as a Context.
     */
    private ActivityDatingProfile mContext;
    /**
     * Stays TYPE_SHOW unless the intent supplies another value, so a missing extra opens the
     * read-only view.
     */
    private int showType = TYPE_SHOW;
    /**
     * The intent value is used in show mode; edit mode replaces it with the id stored in
     * UserPrefrences, and new mode passes an empty string.
     */
    private String miaiUserId;
    private View profile_tv_pictips, profile_layout_usertag;
    private TextView profile_tv_time;
    private Button profile_btn_send;
    private View profile_layout_start;
    private View profile_tv_tag1;
    private View profile_tv_tag2;
    /**
     * fillUserInfo copies it into info.headImage, so the UserMessage handed to the chat screen
     * carries the head picture.
     */
    private String miaiUserHead;// show 的时候 需要
    /**
     * Formatted by DateUtil.getShowTimeLone into profile_tv_time when a profile is shown.
     */
    private String onLineDatime;

    /**
     * Convenience form for callers with no head picture or online time; both extras become empty
     * strings.
     */
    public static void show(Context context, int showType, String miaiUserId) {
        show(context, showType, miaiUserId, "", "");
    }

    public static void show(Context context, int showType, String miaiUserId,
                            String miaiUserHead, String onLineDatime) {
        Intent intent = new Intent();
        intent.setClass(context, ActivityDatingProfile.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a Context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("miaiUserId", miaiUserId);
        intent.putExtra("showType", showType);
        intent.putExtra("miaiUserHead", miaiUserHead);
        intent.putExtra("onLineDatime", onLineDatime);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cameraPhotoName names the file the camera writes to; it is restored so that
        // onActivityResult can still find the photo if the activity was recreated while the camera
        // app was open.
        if (savedInstanceState != null) {
            cameraPhotoName = savedInstanceState.getString("cameraPhotoName", "");
        }
        setContentView(R.layout.activity_dating_profile);
        // Must run before any mActionbar call below, because the new and edit branches set its
        // title and right text.
        super.initActionbar();
        mContext = this;
        miaiUserId = getIntent().getStringExtra("miaiUserId");
        showType = getIntent().getIntExtra("showType", TYPE_SHOW);
        miaiUserHead = getIntent().getStringExtra("miaiUserHead");
        onLineDatime = getIntent().getStringExtra("onLineDatime");
        et_SpecialRequirements = (EditText) findViewById(R.id.et_SpecialRequirements);
        et_Height = (EditText) findViewById(R.id.et_Height);
        et_Income = (EditText) findViewById(R.id.et_Income);
        tv_Birthday = (TextView) findViewById(R.id.tv_Birthday);

        et_Work = (EditText) findViewById(R.id.et_Work);
        et_WeddingPlans = (EditText) findViewById(R.id.et_WeddingPlans);
        et_Domicile = (EditText) findViewById(R.id.et_Domicile);
        tv_IsLongDistanceLove = (TextView) findViewById(R.id.tv_IsLongDistanceLove);
        tv_IsSingleChild = (TextView) findViewById(R.id.tv_IsSingleChild);
        et_SeveralChild = (EditText) findViewById(R.id.et_SeveralChild);
        et_Hobbies = (EditText) findViewById(R.id.et_Hobbies);
        et_MinimumRequirements = (EditText) findViewById(R.id.et_MinimumRequirements);
        et_HeartWord = (EditText) findViewById(R.id.et_HeartWord);
        et_ParentalCondition = (EditText) findViewById(R.id.et_ParentalCondition);
        et_jointime = (EditText) findViewById(R.id.et_jointime);
        tv_jointime_title = (TextView) findViewById(R.id.tv_jointime_title);
        profile_tv_pictips = findViewById(R.id.profile_tv_pictips);
        profile_layout_usertag = findViewById(R.id.profile_layout_usertag);
        profile_tv_time = (TextView) findViewById(R.id.profile_tv_time);
        profile_btn_send = (Button) findViewById(R.id.profile_btn_send);
        profile_layout_start = findViewById(R.id.profile_layout_start);
        profile_tv_tag1 = findViewById(R.id.profile_tv_tag1);
        profile_tv_tag2 = findViewById(R.id.profile_tv_tag2);
        // Each optional section has a layout and a divider line, and hideView toggles them
        // together in show mode.
        et_ParentalCondition_layout = findViewById(R.id.et_ParentalCondition_layout);
        et_WeddingPlans_layout = findViewById(R.id.et_WeddingPlans_layout);
        et_SeveralChild_layout = findViewById(R.id.et_SeveralChild_layout);
        et_MinimumRequirements_layout = findViewById(R.id.et_MinimumRequirements_layout);
        et_SpecialRequirements_layout = findViewById(R.id.et_SpecialRequirements_layout);

        et_ParentalCondition_line = findViewById(R.id.et_ParentalCondition_line);
        et_WeddingPlans_line = findViewById(R.id.et_WeddingPlans_line);
        et_SeveralChild_line = findViewById(R.id.et_SeveralChild_line);
        et_MinimumRequirements_line = findViewById(R.id.et_MinimumRequirements_line);
        et_SpecialRequirements_line = findViewById(R.id.et_SpecialRequirements_line);

        profile_btn_send.setOnClickListener(this);
        findViewById(R.id.profile_btn_start).setOnClickListener(this);

        // initImageView must come first: resetImageView sets the adapter on mDragGridView, and the
        // empty adapter keeps mGridViewAdapter non-null for getPicUrls and the save checks before
        // any data arrives.
        initImageView();
        resetImageView(new ArrayList<String>(),
                new ArrayList<String>());//设置为初始值啊
        // Show mode loads the profile, disables every text field and removes the compound
        // drawables from the three pickers. It never registers their layout click listeners, so
        // nothing on screen can be edited.
        if (showType == TYPE_SHOW) {
            // 加载数据
            getUserInfo();
            profile_layout_start.setVisibility(View.VISIBLE);
            profile_btn_send.setVisibility(View.INVISIBLE);
            profile_tv_pictips.setVisibility(View.GONE);
            profile_layout_usertag.setVisibility(View.VISIBLE);
            profile_tv_tag1.setVisibility(View.INVISIBLE);
            profile_tv_tag2.setVisibility(View.INVISIBLE);
            et_SpecialRequirements.setEnabled(false);
            et_Height.setEnabled(false);
            et_Income.setEnabled(false);
            et_Work.setEnabled(false);
            et_WeddingPlans.setEnabled(false);
            et_Domicile.setEnabled(false);
            et_SeveralChild.setEnabled(false);
            et_Hobbies.setEnabled(false);
            et_MinimumRequirements.setEnabled(false);
            et_HeartWord.setEnabled(false);
            et_ParentalCondition.setEnabled(false);
            et_jointime.setEnabled(false);
            tv_jointime_title.setEnabled(false);
            tv_Birthday.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_IsSingleChild.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                    0);
            tv_IsLongDistanceLove.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    0, 0);
        } else if (showType == TYPE_NEW) {
            mActionbar.setTitle("申请");
            mActionbar.setRightText("提交");
            profile_layout_start.setVisibility(View.GONE);
            profile_btn_send.setVisibility(View.VISIBLE);
            profile_tv_pictips.setVisibility(View.VISIBLE);
            profile_layout_usertag.setVisibility(View.GONE);
            findViewById(R.id.tv_Birthday_layout).setOnClickListener(this);
            findViewById(R.id.tv_IsLongDistanceLove_layout).setOnClickListener(this);
            findViewById(R.id.tv_IsSingleChild_layout).setOnClickListener(this);

            // Restores the draft that onDestroy writes in new mode; without a draft, info keeps
            // its fresh default object.
            _DatingProfileDataSource info = EditInputPrefrences.getDatingProfile();
            if (info != null) {
                this.info = info;
                fillUserInfo();
            }
            // Restored picture URLs go into info after fillUserInfo, so they are not lost if a
            // draft object is missing. The same list serves as both the displayed list and the
            // submitted list.
            ArrayList<String> images = EditInputPrefrences.getDatingProfileImages();
            if (images != null && images.size() > 0) {
                this.info.headImageList = images;
                resetImageView(this.info.headImageList, this.info.headImageList);
            }
        } else if (showType == TYPE_EDIT) {
            mActionbar.setTitle("资料修改");
            mActionbar.setRightText("提交");
            // Edit mode ignores the intent id and always works on the signed-in user's own stored
            // profile id.
            miaiUserId = UserPrefrences.getUserLoneId();
            profile_layout_start.setVisibility(View.GONE);
            profile_btn_send.setVisibility(View.VISIBLE);
            profile_tv_pictips.setVisibility(View.GONE);
            profile_layout_usertag.setVisibility(View.GONE);
            findViewById(R.id.tv_Birthday_layout).setOnClickListener(this);
            findViewById(R.id.tv_IsLongDistanceLove_layout).setOnClickListener(this);
            findViewById(R.id.tv_IsSingleChild_layout).setOnClickListener(this);
            getUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // The send button's action depends on its current text, which fillUserInfo and resetHidden
        // set. The hide texts toggle visibility, while the submit and reapply texts both run a
        // full save with checks and toasts.
        if (v.getId() == R.id.profile_btn_send) {
            String btnText = profile_btn_send.getText().toString();
            if (TextUtils.equals(btnText, "暂时隐身")
                    || TextUtils.equals(btnText, "取消隐身")) {
                resetHidden();
            } else if (TextUtils.equals(btnText, "提交")) {// 提交
                saveMiaiUser(true);
            } else if (TextUtils.equals(btnText, "重新申请")) {// 重新申请
                saveMiaiUser(true);
            }
        } else if (v.getId() == R.id.profile_btn_start) {// 点击跳入相亲会话
            // Chat can start only from show mode, and only after the login check passes.
            if (showType == TYPE_SHOW) {
                if (ActivityLogin.checkLogin(mContext)) {
                    // An empty stored profile id means the viewer has not applied yet, so a dialog
                    // is shown instead of the chat.
                    if (TextUtils.isEmpty(UserPrefrences.getUserLoneId())) {
                        TipsDialog dialog = new TipsDialog(mContext);
                        dialog.setTitle("未提交资料",
                                R.drawable.ic_left_dialog_alert);
                        dialog.setContent("您还未申请提交您的资料，无法与Ta相亲进行相亲会话，请您先进行申请", "");
                        dialog.setBtnString("取 消", "申 请");
                        dialog.setStyle(1);
                        dialog.setCallBack(0, new ICallBack() {

                            @Override
                            public void onCallBack(Object... params) {
                                // params[1] carries the pressed button; a value of 1 opens a blank
                                // new-application screen.
                                if ((Integer) params[1] == 1) {
                                    show(mContext, TYPE_NEW, "");
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        // info is the profile loaded by getUserInfo; its id is set from the intent
                        // before it is wrapped for the chat screen.
                        info.miaiUserId = miaiUserId;
                        ActivityDatingChat.chat(this, new UserMessage(info,
                                UserPrefrences.getUserId()));
                    }
                }
            }
        } else if (v.getId() == R.id.tv_Birthday_layout) {
            // With no birthday chosen yet, the picker starts from the value stored under
            // UserPrefrences.getUserAge.
            String defDate = tv_Birthday.getText().toString();
            if (TextUtils.isEmpty(defDate)) {
                defDate = UserPrefrences.getUserAge();
            }
            new TimePickDialog(this, new ICallBack() {
                @Override
                public void onCallBack(Object... params) {
                    // Only a single non-null Calendar is accepted; any other callback payload
                    // leaves the birthday unchanged.
                    if (params != null && params.length == 1
                            && params[0] != null
                            && params[0] instanceof Calendar) {
                        tv_Birthday.setText(DateUtil
                                .formatCalendar((Calendar) params[0]));
                    }
                }
            }, defDate).show();
        } else if (v.getId() == R.id.tv_IsLongDistanceLove_layout) {
            DialogChoose dialog = new DialogChoose(mContext);
            // The preselected index is 0 when info says "1" and 1 otherwise, matching getInput,
            // which maps label 0 back to "1". The choice is taken from info as loaded, not from
            // the text currently shown.
            dialog.setChooseItems(_DatingProfileDataSource.CHOOSE_DISTANCE, !TextUtils.equals(info.isLongDistanceLove, "1") ? 1 : 0);
            dialog.setCallBack(new ICallBack() {

                @Override
                public void onCallBack(Object... params) {
                    if (params != null && params[0] != null) {
                        int item = (Integer) params[0];
                        tv_IsLongDistanceLove
                                .setText(_DatingProfileDataSource.CHOOSE_DISTANCE[item]);
                    }
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.tv_IsSingleChild_layout) {
            DialogChoose dialog = new DialogChoose(mContext);
            // The labels shown here are a literal array, but the chosen index is turned into text
            // through CHOOSE_SINGLECHILD, which getInput compares against.
            dialog.setChooseItems(
                    new String[]{"是", "不是"}, !TextUtils.equals(info.isSingleChild, "1") ? 1 : 0);
            dialog.setCallBack(new ICallBack() {

                @Override
                public void onCallBack(Object... params) {
                    if (params != null && params[0] != null) {
                        int item = (Integer) params[0];
                        tv_IsSingleChild
                                .setText(_DatingProfileDataSource.CHOOSE_SINGLECHILD[item]);
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * The action bar's right button does the same checked save as the submit button.
     */
    @Override
    public void onActionbarRightClick() {
        saveMiaiUser(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only new mode keeps a draft; it reads the current fields through getInput and the
        // picture URLs through getPicUrls, so the next new-application screen starts where this
        // one stopped.
        if (showType == TYPE_NEW) {
            EditInputPrefrences.setDatingProfile(getInput());
            EditInputPrefrences.setDatingProfileImages(getPicUrls());
        }
        if (mGridViewAdapter != null) {
            // Lets the adapter release what it holds for its pictures.
            mGridViewAdapter.gc();
        }
    }

    // ================== 获取相亲基本信息=======================

    private _DatingProfileDataSource info = new _DatingProfileDataSource();

    /**
     * Fetches the profile for miaiUserId. On a _DatingProfile response, info is replaced with its
     * datasource and the views are refilled. Any other result leaves info and the screen
     * unchanged.
     */
    private void getUserInfo() {
        new Work<Object>() {

            @Override
            protected void preInUiThread() {
            }

            @Override
            protected Object loadDataInThread() {
                return HttpProccess.getDatingProccess().showMiaiUserInof(
                        miaiUserId);
            }

            @Override
            protected void postInUiThread(Object res) {
                super.postInUiThread(res);
                if (res != null && res instanceof _DatingProfile) {
                    _DatingProfile response = (_DatingProfile) res;
                    info = response.datasource;
                    fillUserInfo();
                }
            }
        }.run();
    }

    // ========================================================

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Pairs with the restore at the top of onCreate.
        super.onSaveInstanceState(outState);
        outState.putString("cameraPhotoName", cameraPhotoName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The camera wrote to cameraPhotoName. The old crop output is deleted first so the
            // later existence and size checks see only the new crop. The crop asks for a 1:1
            // aspect at 960 by 960.
            if (requestCode == REQ_SETPHOTO_CAPTURE) {//相机
                File picture = Common.getCachePath(this, cameraPhotoCropName);
                if (picture.exists()) {
                    picture.delete();
                }
                File inputFile = Common.getCachePath(this,
                        cameraPhotoName);
                startActivityForResult(
                        BitmapUtil.startPhotoZoom(inputFile, picture,
                                new int[]{1, 1}, new int[]{960, 960}),
                        REQ_PHOTO_CUT);
            } else if (requestCode == REQ_SETPHOTO_PICK) {//相册
                // A gallery pick with no data intent gives no image, so nothing is cropped.
                if (data == null) {
                    return;
                }
                File picture = Common.getCachePath(this, cameraPhotoCropName);
                if (picture.exists()) {
                    picture.delete();
                }
                File select = BitmapUtil.getPickPhotoFile(this, data.getData());
                startActivityForResult(
                        BitmapUtil.startPhotoZoom(select, picture,
                                new int[]{1, 1}, new int[]{960, 960}),
                        REQ_PHOTO_CUT);

            } else if (requestCode == REQ_PHOTO_CUT) { //剪切
                if (data == null) {
                    return;
                }
                File picture = Common.getCachePath(this, cameraPhotoCropName);
                // A missing, directory or zero-length crop file means the crop produced nothing
                // usable, and the result is dropped.
                if (!picture.exists() || picture.isDirectory()
                        || picture.length() <= 0) {
                    return;
                }
                // The crop output always uses the fixed name cameraPhotoCropName. It is moved to a
                // millisecond-stamped name so the next crop cannot overwrite a file whose upload
                // is still pending.
                File newFile = Common.getCachePath(this,
                        "miaiProfile_" + System.currentTimeMillis() + ".jpg");
                Common.renameFile(picture.getPath(), newFile.getPath());
                showImageAndUpload(newFile.getPath());
            }
        }
    }

    // ================== 显示/初始化 头像列表 ===================
    private DragGridView mDragGridView;

    private GridViewAdapter mGridViewAdapter;

    public void initImageView() {
        // Places the pictures in a draggable grid inside the page scroll view and handles taps on
        // its cells.
        mDragGridView = (DragGridView) findViewById(R.id.gridview);
        mDragGridView
                .setScrollView((ScrollView) findViewById(R.id.profile_layout_scroll));
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mDragGridView
                .getLayoutParams();
        // The grid is half the screen width tall; for example, 1080 px × 4 / 8 = 540 px.
        param.height = getResources().getDisplayMetrics().widthPixels * 4
                / 8;
        mDragGridView.requestLayout();
        mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                mDragGridView.setFocusable(true);
                mDragGridView.setFocusableInTouchMode(true);
                // In show mode a tap opens the full-size viewer over info.headImageList at that
                // position.
                if (showType == TYPE_SHOW) {// 查看大图
                    ActivityImageViewMul.showDetail(ActivityDatingProfile.this, info.headImageList, position);
                } else {
                    // The last cell, at getExCount() - 1, is the add tile; every other cell offers
                    // a single delete option.
                    if (position == mGridViewAdapter.getExCount() - 1) {// 加号
                        showChooseImage();
                    } else {// 对头像 删 除处理
                        Log.d("info", "》》》》》》》》》》》点击了第" + position + "个图片===》" + mGridViewAdapter.getItem(position));
                        DialogChoose dialog = new DialogChoose(mContext);
                        dialog.setChooseItems(new String[]{"删除"}, 0);
                        dialog.setCallBack(new ICallBack() {

                            @Override
                            public void onCallBack(Object... params) {
                                String imageUrl = mGridViewAdapter.getItem(position);
                                addUrlLists.remove(imageUrl);
                                mGridViewAdapter.remove(position);
                                mGridViewAdapter.notifyDataSetChanged();
                                if (imageUrl.startsWith("http://")) {
                                    delImage(imageUrl);
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * A new adapter is built on every call, replacing any drag state. virtualAwardList fills the
     * displayed cells and headImageLists goes through appendRec, the same call fileUpload uses for
     * each URL the server returns. Cells are editable in every mode except show.
     */
    public void resetImageView(List<String> virtualAwardList,
                               List<String> headImageLists) {
        mGridViewAdapter = new GridViewAdapter(this, showType != TYPE_SHOW,
                virtualAwardList) {
            @Override
            public void exchange(int startPosition, int endPosition,
                                 int gonePosition) {
                // In edit mode a finished drag saves silently so the new picture order reaches the
                // server without a toast or the picture-count check; new mode waits for submit.
                super.exchange(startPosition, endPosition, gonePosition);
                if (showType == TYPE_EDIT) {
                    saveMiaiUser(false);
                }
            }
        };
        mGridViewAdapter.appendRec(headImageLists);
        mDragGridView.setAdapter(mGridViewAdapter);
    }

    /**
     * A null info does nothing. Otherwise each field is overwritten, with doNullStr applied to the
     * raw strings, and the two pickers get their labels from info's own converters.
     */
    private void fillUserInfo() {
        if (info != null) {
            et_SpecialRequirements.setText(StringUtil
                    .doNullStr(info.specialRequirements));
            et_Height.setText(StringUtil.doNullStr(info.height));
            et_Income.setText(StringUtil.doNullStr(info.income));
            tv_Birthday.setText(StringUtil.doNullStr(info.birthday));
            et_Work.setText(StringUtil.doNullStr(info.work));
            et_WeddingPlans.setText(StringUtil.doNullStr(info.weddingPlans));
            et_Domicile.setText(StringUtil.doNullStr(info.domicile));
            tv_IsLongDistanceLove.setText(info.getLongDistanceLove());
            tv_IsSingleChild.setText(info.getSingleChild());
            et_SeveralChild.setText(StringUtil.doNullStr(info.severalChild));
            et_Hobbies.setText(StringUtil.doNullStr(info.hobbies));
            et_MinimumRequirements.setText(StringUtil
                    .doNullStr(info.minimumRequirements));
            et_HeartWord.setText(StringUtil.doNullStr(info.heartWord));
            et_ParentalCondition.setText(StringUtil
                    .doNullStr(info.parentalCondition));
            // An empty or null picture list keeps the current adapter instead of rebuilding it
            // empty.
            if (info.headImageList != null && info.headImageList.size() > 0) {
                resetImageView(info.headImageList, info.headImageList);
            }
            if (showType == TYPE_SHOW) {
                mActionbar.setTitle(info.nickName);
                // Uses the head picture from the intent, since that is where show mode gets it.
                info.headImage = miaiUserHead;

                profile_tv_time.setText(DateUtil.getShowTimeLone(onLineDatime));
                // A viewer looking at their own profile gets no start-chat bar.
                if (TextUtils.equals(UserPrefrences.getUserLoneId(),
                        info.miaiUserId)) {// 自己进入
                    profile_layout_start.setVisibility(View.GONE);
                } else {
                    profile_layout_start.setVisibility(View.VISIBLE);
                }
                // In show mode an empty optional answer hides its whole section and divider
                // instead of showing a blank field.
                hideView(info.parentalCondition, et_ParentalCondition_layout, et_ParentalCondition_line);
                hideView(info.weddingPlans, et_WeddingPlans_layout, et_WeddingPlans_line);
                hideView(info.severalChild, et_SeveralChild_layout, et_SeveralChild_line);
                hideView(info.minimumRequirements, et_MinimumRequirements_layout, et_MinimumRequirements_line);
                hideView(info.specialRequirements, et_SpecialRequirements_layout, et_SpecialRequirements_line);
            }
            // 填充基本内容
            NameViewHolder nvh = new NameViewHolder(this);
            // Fills the shared name block from info.toBaseContent().
            nvh.initView(findViewById(R.id.item_ll_namemsg));
            nvh.fillView(info.toBaseContent());

            // examine chooses the status line and the button text. "0" (pending) and "2"
            // (rejected, with examineMessge added when present) turn the button into reapply. "1"
            // and any other non-null value show the join date and offer the hide toggle. A null
            // examine changes neither.
            if (info.examine != null) {
                if (info.examine.equals("0")) {
                    tv_jointime_title.setVisibility(View.GONE);
                    et_jointime.setText("您的申请正在审核中。 ");
                    et_jointime.setGravity(Gravity.CENTER);
                    et_jointime.setTextColor(0xfff04281);
                    profile_btn_send.setText("重新申请");
                } else if (info.examine.equals("2")) {
                    tv_jointime_title.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(info.examineMessge)) {
                        et_jointime.setText("您的申请审核未通过。 ");
                        et_jointime.setGravity(Gravity.CENTER);
                        et_jointime.setTextColor(0xfff04281);
                    } else {
                        et_jointime.setText("您的申请审核未通过， "
                                + info.examineMessge);
                        et_jointime.setGravity(Gravity.CENTER);
                        et_jointime.setTextColor(0xfff04281);
                    }
                    profile_btn_send.setText("重新申请");
                } else if (info.examine.equals("1")) {
                    tv_jointime_title.setVisibility(View.VISIBLE);
                    et_jointime.setText(StringUtil.doNullStr(info.createDate));
                    et_jointime.setGravity(Gravity.LEFT
                            | Gravity.CENTER_VERTICAL);
                    et_jointime.setTextColor(0xff3c3c3c);
                    // isHidden picks between the two texts, and onClick reads that text back to
                    // decide whether to call resetHidden.
                    profile_btn_send.setText(info.isHidden() ? "取消隐身" : "暂时隐身");
                } else {
                    tv_jointime_title.setVisibility(View.VISIBLE);
                    et_jointime.setText(StringUtil.doNullStr(info.createDate));
                    et_jointime.setGravity(Gravity.LEFT
                            | Gravity.CENTER_VERTICAL);
                    et_jointime.setTextColor(0xff3c3c3c);
                    profile_btn_send.setText(info.isHidden() ? "取消隐身" : "暂时隐身");
                }

            }
        }
    }

    /**
     * A null or empty value hides both views; anything else shows them again, so repeated fills
     * cannot leave a section stuck hidden.
     */
    private void hideView(String values, View layout, View line) {
        if (TextUtils.isEmpty(values)) {
            layout.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Found in onCreate and used only by hideView.
     */
    private View et_ParentalCondition_layout;
    private View et_WeddingPlans_layout;
    private View et_SeveralChild_layout;
    private View et_MinimumRequirements_layout;
    private View et_SpecialRequirements_layout;

    private View et_ParentalCondition_line;
    private View et_WeddingPlans_line;
    private View et_SeveralChild_line;
    private View et_MinimumRequirements_line;
    private View et_SpecialRequirements_line;

    /**
     * 重置隐身状态
     */
    private void resetHidden() {
        // Asks the server to show the profile if it is currently hidden, otherwise to hide it.
        // Only on a successful response is the local flag flipped through info.resetHidden and the
        // button text refreshed. A failure leaves both as they were.
        new Work<Object>() {
            @Override
            protected void preInUiThread() {
            }

            @Override
            protected Object loadDataInThread() {
                return info.isHidden() ? HttpProccess.getDatingProccess()
                        .showMiai() : HttpProccess.getDatingProccess()
                        .hiddenMiai();
            }

            @Override
            protected void postInUiThread(Object res) {
                super.postInUiThread(res);
                if (res != null && res instanceof BaseHttpResponse
                        && ((BaseHttpResponse) res).isSuccessNew()) {
                    info.resetHidden();
                    profile_btn_send.setText(info.isHidden() ? "取消隐身" : "暂时隐身");
                    Toast("操作成功！");
                } else {
                    ToastError();
                }
            }
        }.run();
    }

    /**
     * 删除图片
     */
    private void delImage(final String delImageUrl) {
        // Called after the cell has already been removed from the adapter, so getPicUrls sends the
        // list that remains along with the URL to delete.
        new Work<Object>() {

            @Override
            protected void preInUiThread() {
            }

            @Override
            protected Object loadDataInThread() {
                return HttpProccess.getDatingProccess().delImage(miaiUserId,
                        delImageUrl, getPicUrls());
            }

            @Override
            protected void postInUiThread(Object res) {
                super.postInUiThread(res);
                if (res != null && res instanceof BaseHttpResponse) {
                    if (((BaseHttpResponse) res).isSuccessNew()) {

                    }
                }
            }
        }.run();
    }

    // =============== 上传图片 =================
    private final int REQ_SETPHOTO_CAPTURE = 21;
    /**
     * Request codes for camera capture, gallery pick and crop, which onActivityResult tells apart.
     */
    private final int REQ_SETPHOTO_PICK = 22;
    private final int REQ_PHOTO_CUT = 23;

    /**
     * Collects the local file paths added through showImageAndUpload. In edit mode a non-empty
     * list is sent to updateMiai as hasNewImage.
     */
    private ArrayList<String> addUrlLists = new ArrayList<String>();
    private String cameraPhotoName = "";
    /**
     * Fixed output name for every crop; onActivityResult renames it once the crop succeeds.
     */
    private String cameraPhotoCropName = "cameraPhotoCrop.jpg";

    private void showChooseImage() {
        DialogChoose dialog = new DialogChoose(mContext);
        dialog.setChooseItems(BitmapUtil.SetPhotoItems, -1);
        dialog.setCallBack(new ICallBack() {

            @Override
            public void onCallBack(Object... params) {
                int item = (Integer) params[0];
                // Item 0 starts the camera on a new cache file named from the current milliseconds
                // plus Common.getRandom(6), so each capture gets its own file.
                if (item == 0) {// 拍照
                    cameraPhotoName = String.valueOf(System.currentTimeMillis())
                            + Common.getRandom(6) + ".jpg";
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // EXTRA_OUTPUT makes the camera write the full image to that cache file;
                    // onActivityResult finds it again through the same cameraPhotoName.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(Common.getCachePath(mContext,
                                    cameraPhotoName)));
                    startActivityForResult(intent, REQ_SETPHOTO_CAPTURE);
                } else if (item == 1) {// 从相册选择
                    // Item 1 opens the gallery filtered to image types; the result comes back
                    // under REQ_SETPHOTO_PICK.
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent, REQ_SETPHOTO_PICK);
                }
            }
        });
        dialog.show();
    }

    /**
     * The local path is recorded and shown in the grid right away through appendLst, then
     * uploaded; the cell appears before the server has the file.
     */
    private void showImageAndUpload(final String filePath) {
        addUrlLists.add(filePath);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mGridViewAdapter.appendLst(filePath);
                mGridViewAdapter.notifyDataSetChanged();
                fileUpload(filePath);
            }
        });
    }

    /**
     * On a successful upload the server's headImage URL is added through appendRec, and edit mode
     * saves silently so the profile links to it. A failed upload leaves the local cell shown but
     * adds no URL.
     */
    private void fileUpload(final String filePath) {
        new Work<Object>() {

            @Override
            protected void preInUiThread() {
            }

            @Override
            protected void postInUiThread(Object res) {
                if (res != null && res instanceof _FileUploadItem) {
                    _FileUploadItem response = (_FileUploadItem) res;
                    if (response.isSuccessNew() && response.datasource != null) {
                        String image = response.datasource.headImage;
                        if (mGridViewAdapter != null) {
                            mGridViewAdapter.appendRec(image);
                            if (showType == TYPE_EDIT) {
                                saveMiaiUser(false);
                            }
                        }
                    }
                }
            }

            @Override
            protected Object loadDataInThread() {
                return HttpProccess.getDatingProccess().fileUpload(filePath);
            }
        }.run();
    }

    // ================ End ========================

    private void saveMiaiUser(final boolean isToast) {
        // Returns early while an earlier save is still running, so repeated taps or drag-triggered
        // saves cannot overlap.
        if (mWork != null && mWork.isRunning()) {
            return;
        }
        // Only user-started saves check the picture count; they stop when the adapter is null or
        // reports fewer than 6 items. Silent saves after uploads or drags skip this check.
        if (isToast) {
            if (mGridViewAdapter == null || mGridViewAdapter.getCount() < 6) {
                Toast("请至少上传5张本人的图片哦");
                return;
            }
        }

        // Required fields are checked in this order; the first empty one gets the error and focus,
        // and the save stops without checking the rest.
        if (checkViewEmpty(et_HeartWord)) {
            return;
        } else if (checkViewEmpty(tv_Birthday)) {
            return;
        } else if (checkViewEmpty(et_Domicile)) {
            return;
        } else if (checkViewEmpty(et_Work)) {
            return;
        } else if (checkViewEmpty(et_Income)) {
            return;
        } else if (checkViewEmpty(et_Hobbies)) {
            return;
        }

        // A successful new application stores the returned miaiUserId, which later lets the viewer
        // open chats and the edit screen. Any other outcome, including a non-_DatingNew result,
        // ends in the failure toast when isToast is set.
        mWork = new Work<Object>() {
            @Override
            protected void postInUiThread(Object res) {
                super.postInUiThread(res);
                if (res != null && res instanceof _DatingNew) {
                    _DatingNew response = (_DatingNew) res;
                    if (response.isSuccessNew()) {
                        if (showType == TYPE_NEW) {
                            if (response.datasource != null
                                    && !TextUtils
                                    .isEmpty(response.datasource.miaiUserId)) {
                                UserPrefrences
                                        .setUserLoneId(response.datasource.miaiUserId);
                            }
                            if (isToast) {
                                Toast("申请成功，请等待审核！");
                            }
                            return;
                        } else if (showType == TYPE_EDIT) {
                            if (isToast) {
                                Toast("修改成功，请等待审核！");
                            }
                            return;
                        }
                    }
                }
                if (isToast) {
                    Toast("提交失败，请稍后重试！");
                }
            }

            @Override
            protected Object loadDataInThread() {
                // Builds the request from the fields as they are when the work runs, not as they
                // were at the tap.
                _DatingProfileDataSource _info = getInput();
                if (showType == TYPE_NEW) {

                    return HttpProccess.getDatingProccess().saveMiai(_info,
                            getPicUrls());
                } else if (showType == TYPE_EDIT) {
                    boolean hasNewImage = addUrlLists.size() > 0;
                    return HttpProccess.getDatingProccess().updateMiai(_info,
                            getPicUrls(), hasNewImage);
                }
                // Show mode has no save request, so a null result reaches the failure branch.
                return null;
            }
        };
        mWork.run();
    }

    /**
     * setFocusable(true) comes before requestFocus so the view can take focus and show its red
     * error.
     */
    private boolean checkViewEmpty(TextView v) {
        if (TextUtils.isEmpty(v.getText().toString())) {
            v.setFocusable(true);
            v.requestFocus();
            v.setError(Html.fromHtml("<font color='red'>不能为空</font>"));
            return true;
        }
        return false;
    }

    /**
     * 多图片地址组装
     */
    private String getPicUrls() {
        // Joins recData with commas; for example ["a", "b"] gives "a,b," and then "a,b" after the
        // trailing comma is removed, while an empty list gives "".
        StringBuffer sb = new StringBuffer();
        for (String url : mGridViewAdapter.recData) {
            sb.append(url + ",");
        }
        if (sb.length() > 0)
            //先添加一个逗号再出去  然后出去的时候如果数组里面有值，将逗号删除。没有值  就直接使用空字符
            sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Returns a new object on each call, so a caller never shares it with the loaded info. Picker
     * labels become codes: the text equal to element 0 of the choice array maps to "1", and any
     * other text, including blank, maps to "0".
     */
    private _DatingProfileDataSource getInput() {
        _DatingProfileDataSource _info = new _DatingProfileDataSource();
        // '心声',
        _info.heartWord = et_HeartWord.getText().toString();
        // '生日',
        _info.birthday = tv_Birthday.getText().toString();
        // '居住地',
        _info.domicile = et_Domicile.getText().toString();
        // '工作',
        _info.work = et_Work.getText().toString();
        // '收入',
        _info.income = et_Income.getText().toString();
        // '身高',
        _info.height = et_Height.getText().toString();
        // '人生最低要求',
        _info.minimumRequirements = et_MinimumRequirements.getText().toString();
        // '父母情况',
        _info.parentalCondition = et_ParentalCondition.getText().toString();
        // '几个子女',
        _info.severalChild = et_SeveralChild.getText().toString();
        // '特别要求',
        _info.specialRequirements = et_SpecialRequirements.getText().toString();
        // '结（订）婚计划',
        _info.weddingPlans = et_WeddingPlans.getText().toString();
        // '兴趣、爱好',
        _info.hobbies = et_Hobbies.getText().toString();
        // '是否接受异地恋',
        _info.isLongDistanceLove = TextUtils.equals(
                _DatingProfileDataSource.CHOOSE_DISTANCE[0],
                tv_IsLongDistanceLove.getText().toString()) ? "1" : "0";
        // '是否独生子女',
        _info.isSingleChild = TextUtils.equals(
                _DatingProfileDataSource.CHOOSE_SINGLECHILD[0],
                tv_IsSingleChild.getText().toString()) ? "1" : "0";
        return _info;
    }
}

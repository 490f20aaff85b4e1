/*
 * Shows a lonely user's profile: a list header holding sign, words, hometown, hobbies, join date,
 * praise counts and up to eight photos, with comments below under pull-to-refresh. onCreate reads
 * the topic, builds the header and starts LoadUserDetailTask and LoadDetailTask, and bindUserInfo
 * fills the header from loaded info. Remaining chat time in userInfo.dowTime gates entering the
 * chat, voting and the comment action; without it, entering opens LoneRuleActivity. updateDownTime
 * keeps dowTime current, and the static needRefresh flag is consumed in onResume to reload
 * comments.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.renrerix.marriagescoring.lib.tool.ApnUtil;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.event.ActivityEventManager;
import com.renrerix.marriagescoring.manager.listener.DownTimeListener;
import com.renrerix.marriagescoring.manager.http.response2._LoneListItemDataSource;
import com.renrerix.marriagescoring.manager.http.response2._LoneUserInfoItemDataSource;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.adapter.CommentAdapter;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.ContentViewBinder;
import com.renrerix.marriagescoring.ui.model.ChatContact;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class LoneDetailActivity extends BaseActivity implements View.OnClickListener,DownTimeListener,OnRefreshListener
{
    CommentAdapter adapter;
    
    /**
     * True when the topic belongs to the logged-in user. It hides the chat buttons and blocks
     * chatting and voting.
     */
    private boolean isSelf;
    
    /**
     * Null-checked before each use; hasChatTime treats null as no chat time.
     */
    _LoneUserInfoItemDataSource userInfo;
    
    _LoneListItemDataSource topic;
    
    PullToRefreshListView refreshListView;
    
    ListView listView;
    
    View headerView;
    
    EditText signEdit;
    EditText wordEdit;
    EditText homeTownEdit;
    EditText hobbiesEdit;
    EditText createDateEdit;
    
    private ImageView statusIcon;
    private TextView enterText;
    
    /**
     * Static, so it survives across instances; onResume clears it on the next resume.
     */
    public static boolean needRefresh = false;
    
    final void refreshStatus()
    {
        enterText.setText("点击进入");
        // The icon depends only on login state, not on chat time.
        statusIcon.setImageResource(SessionManager.isLoggedIn() ? R.drawable.chat_icon : R.drawable.chat_icon_offline);
    }
    
    public static void start(Context context,_LoneListItemDataSource item)
    {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("topic", item);
        intent.setClass(context, LoneDetailActivity.class);
        context.startActivity(intent);
    }
    
    
    
    private void loadUserInfo()
    {
        new LoadUserDetailTask(this, this).start();
    }
    
    // Fills the header with the loaded user info, then lays out the photos
    static void bindUserInfo(LoneDetailActivity activity, _LoneUserInfoItemDataSource info)
    {
        // When info is null all field binding is skipped, but bindPhotos still runs with whatever
        // photoUrls holds.
        if(info != null)
        {
            activity.signEdit.setText(info.indSign);
            activity.wordEdit.setText(info.word);
            activity.homeTownEdit.setText(info.homeTown);
            activity.hobbiesEdit.setText(info.hobbies);
            try
            {
                // Keeps the part before the first space, so "d t" shows "d". A null createDate
                // throws inside the try, and the catch then sets null.
                activity.createDateEdit.setText(info.createDate.split(" ")[0]);
            }
            catch (Exception e)
            {
                activity.createDateEdit.setText(info.createDate);
            }
            activity.praiseText.setText(info.praise);
            activity.stepText.setText(info.step);
            // photoUrls is replaced only by a non-empty list, so an empty list keeps the URLs from
            // earlier.
            if(info.headImageList != null && info.headImageList.size() > 0)
            {
                activity.photoUrls = new ArrayList();
                activity.photoUrls.addAll(info.headImageList);
            }
            // The comment action appears only when comentflg is "0" and chat time remains.
            if(info.comentflg != null && info.comentflg.equals("0") && hasChatTime(info))
            {
                activity.mActionbar.setRightText("评论");
            }
            ContentViewBinder binder = new UserContentViewBinder(activity, activity);
            binder.bindView(activity.headerView);
            binder.bindContent(info.toBaseContent());
        }
        activity.bindPhotos();
    }
    
    
    List photoUrls = new ArrayList();
    /**
     * Eight slots; this length drives both the slot height and the loop bound.
     */
    int[] photoIds = {
            R.id.user_photo1,
            R.id.user_photo2,
            R.id.user_photo3,
            R.id.user_photo4,
            R.id.user_photo5,
            R.id.user_photo6,
            R.id.user_photo7,
            R.id.user_photo8
    };
    private ImageView[] photoViews;
    
    
    final void bindPhotos()
    {
        // Runs on each bind, re-finding the views and resizing every slot.
        photoViews = new ImageView[photoIds.length];
        for (int i = 0; i < photoIds.length; i ++ )
        {
            photoViews[i] = (ImageView)findViewById(photoIds[i]);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) photoViews[i].getLayoutParams();
            // Integer math gives width * 2 / 8, a quarter of the screen width: 1080px gives 270px.
            lp.height = getResources().getDisplayMetrics().widthPixels * 2 /photoIds.length;
            photoViews[i].requestLayout();
            
            photoViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
            // The first photoUrls.size() slots show an image with R.drawable.user_pic as fallback.
            // The rest are INVISIBLE, so they keep their space.
            if(i < photoUrls.size())
            {
                photoViews[i].setVisibility(View.VISIBLE);
                ImageLoader.setImageViewBitmap((String)photoUrls.get(i), photoViews[i],R.drawable.user_pic, true);
            }
            else if(i<photoUrls.size())
            {
                photoViews[i].setVisibility(View.VISIBLE);
            }
            else
            {
                photoViews[i].setVisibility(View.INVISIBLE);
            }
            // Every slot gets its index as a listener, hidden slots included.
            photoViews[i].setOnClickListener(new PhotoClickListener(this, i));
        }
    }
    
    
    
    /**
     * Lets only one LikeUserTask run at a time; only resetRequesting clears it.
     */
    boolean requesting = false;
    private void loadDetail(boolean clear)
    {
        if(clear && (adapter == null || adapter.isEmpty() || !ApnUtil.isConnected(this)))
        {
            if(! ApnUtil.isConnected(this))
            {
                ToastError();
            }
            refreshListView.onRefreshComplete();
        }
        else
        {
            new LoadDetailTask(this,this,clear).start();
        }
    }
    
    
    /**
     * A second tap while a vote is pending is ignored.
     */
    private void likeUser(boolean praise)
    {
        if(!requesting)
        {
            requesting = true;
            new LikeUserTask(this, this, praise).start();
        }
    }
    
    static void resetRequesting(LoneDetailActivity activity)
    {
        activity.requesting = false;
    }
    
    /** Chat time is left with the companion; without loaded info there is none. */
    static boolean hasChatTime(_LoneUserInfoItemDataSource info)
    {
        return info != null && LoneChatActivity.hasTimeLeft(info.dowTime);
    }
    
    TextView praiseText;
    TextView stepText;
    
    
    @Override
    public final void onActionbarRightClick()
    {
        super.onActionbarRightClick();
        LoneCommentActivity.start(this, topic);
    }

    @Override
    public final void updateDownTime(String dowTime)
    {
        if(userInfo != null)
        {
            userInfo.dowTime = dowTime;
            _LoneUserInfoItemDataSource info = userInfo;
            refreshStatus();
        }
    }
    
    @Override
    public final void onRefresh()
    {
        // A top pull reloads both the user info and the comments with clear as false. A bottom
        // pull only passes clear as true to loadDetail.
        if(refreshListView.hasPullFromTop())
        {
            loadUserInfo();
            loadDetail(false);
        }
        else
        {
            loadDetail(true);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_chat:
            case R.id.btn_lone_enter:
                // The order matters: self-chat is refused first, then remaining chat time opens
                // the chat, else the rule page opens.
                if(isSelf)
                {
                    showToast("亲，不能和自己聊天哦");
                }
                else if(hasChatTime(userInfo))
                {
                    _LoneListItemDataSource item = topic;
                    SessionManager.getUserId();
                    LoneChatActivity.start(this, new ChatContact(item));
                }
                else
                {
                    LoneRuleActivity.start(this, topic);
                }
                break;
            case R.id.btn_support:
                if(!isSelf)
                {
                    if(hasChatTime(userInfo))
                    {
                        // A vote is allowed only when statusflg is "0"; null or any other value
                        // means already voted.
                        if(userInfo.statusflg != null && userInfo.statusflg.equals("0"))
                        {
                            likeUser(true);
                        }
                        else
                        {
                            showToast("你已经点过赞了");
                        }
                    }
                    else
                    {
                        showToast("只有聊天才可以点赞哦");
                    }
                }
                break;
                
            case R.id.btn_anti_support:
                if(!isSelf)
                {
                    if(hasChatTime(userInfo))
                    {
                        if(userInfo.statusflg != null && userInfo.statusflg.equals("0"))
                        {
                            // The same checks as the praise button, sending false instead of true.
                            likeUser(false);
                        }
                        else
                        {
                            showToast("你已经点过赞了");
                        }
                    }
                    else
                    {
                        showToast("只有聊天才可以点赞哦");
                    }
                }
                
                break;
                
            default:
                break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lone_detail);
        initActionbar();
        topic = (_LoneListItemDataSource)getIntent().getSerializableExtra("topic");
        // Without a topic the screen closes, and the return keeps the rest of onCreate from
        // dereferencing null.
        if(topic == null)
        {
            finish();
            return;
        }
        isSelf = topic.isUser(SessionManager.getUserId());
        mActionbar.setTitle(topic.nickName);
        enterText = (TextView)findViewById(R.id.lone_enter);
        statusIcon = (ImageView)findViewById(R.id.lone_user_status);
        refreshListView = (PullToRefreshListView)findViewById(R.id.lone_detail_list);
        listView = (ListView)refreshListView.getRefreshableView();
        refreshListView.setOnRefreshListener(this);
        // Pulling up for more comments is enabled only for logged-in users.
        refreshListView.setPullUpEnabled(SessionManager.isLoggedIn());
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_lone_detail_header_view, null);
        listView.addHeaderView(headerView);
        _LoneUserInfoItemDataSource info = userInfo;
        // At this point userInfo has not loaded, so the icon reflects login state only.
        refreshStatus();
        praiseText = (TextView)headerView.findViewById(R.id.user_support_text);
        stepText = (TextView)headerView.findViewById(R.id.user_anti_support_text);
        signEdit = (EditText)headerView.findViewById(R.id.user_sign);
        wordEdit = (EditText)headerView.findViewById(R.id.user_word);
        homeTownEdit = (EditText)headerView.findViewById(R.id.user_hometown);
        hobbiesEdit = (EditText)headerView.findViewById(R.id.user_hobbies);
        createDateEdit = (EditText)headerView.findViewById(R.id.user_create_date);
        headerView.findViewById(R.id.btn_support).setOnClickListener(this);
        headerView.findViewById(R.id.btn_anti_support).setOnClickListener(this);
        headerView.findViewById(R.id.btn_lone_enter).setOnClickListener(this);
        loadUserInfo();
        loadDetail(false);
        findViewById(R.id.btn_chat).setOnClickListener(this);
        // On one's own profile the chat, enter and support buttons are hidden.
        if(isSelf)
        {
            findViewById(R.id.btn_chat).setVisibility(View.GONE);
            findViewById(R.id.btn_lone_enter).setVisibility(View.GONE);
            findViewById(R.id.btn_lone_support).setVisibility(View.GONE);
        }
        ActivityEventManager.getInstance().register(this);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ActivityEventManager.getInstance().unregister(this);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        if(needRefresh)
        {
            needRefresh = false;
            // With info loaded, the user is marked as having commented, the comment action is
            // removed and the comments are reloaded. Without info the flag is cleared and nothing
            // else happens.
            if(userInfo != null)
            {
                userInfo.comentflg = "1";
                mActionbar.setRightText(null);
                loadDetail(false);
            }
        }
    }
}

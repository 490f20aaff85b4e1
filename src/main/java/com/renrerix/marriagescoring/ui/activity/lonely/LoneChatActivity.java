/*
 * Runs a timed chat with one companion on top of UserChatActivity. It builds the requests for
 * paging history, fetching by time, fetching one message by key and sending, and turns dating-chat
 * responses into ChatMessage lists. Any successful message response with a totaldatasource
 * refreshes downTime, startTime and createTime. Chatting is gated on downTime lying after the
 * current time: when it does not, isBusy reports busy, loadingView2 is made visible and a toast
 * asks for a gift. updateDownTime can replace downTime at any moment and re-runs that check. The
 * activity is registered with ActivityEventManager from onCreate until onDestroy.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.manager.event.ActivityEventManager;
import com.renrerix.marriagescoring.manager.listener.DownTimeListener;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response2._LoneListItemDataSource;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatMsg;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatMsgDataSource;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatSend;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.adapter.ChatListAdapter;
import com.renrerix.marriagescoring.ui.activity.coin.CoinMallActivity;
import com.renrerix.marriagescoring.ui.activity.coin.UserGoodsActivity;
import com.renrerix.marriagescoring.ui.activity.timeline.UserChatActivity;
import com.renrerix.marriagescoring.ui.model.ChatContact;
import com.renrerix.marriagescoring.ui.model.ChatMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class LoneChatActivity extends UserChatActivity implements DownTimeListener
{
    /**
     * Null until a response or updateDownTime supplies it, and null counts as no time left, so the
     * loading view shows after the first parse if the server never sends one.
     */
    String downTime;
    private String startTime;
    private String createTime;
    private View loadingView2;

    /**
     * Receives an empty Message each time a parsed response carries a non-empty startTime.
     */
    private Handler handler = new MessageHandler(this);
    /**
     * Set true in onCreate and false in onDestroy.
     */
    boolean alive = true;

    public static void start(Context context,ChatContact contact)
    {
        Intent intent = new Intent();
        intent.setClass(context, LoneChatActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context that
        // is not an Activity, so callers may pass any Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("key", contact);
        context.startActivity(intent);
    }
    
    
    /**
     * Time is left while the chat's end (downTime, "yyyy-MM-dd HH:mm:ss") is still to come; none
     * without one.
     */
    static boolean hasTimeLeft(String downTime)
    {
        // String.compareTo orders two timestamps correctly only when both share one fixed-width,
        // zero-padded layout. The test is strict, so a downTime equal to the current formatted
        // time already counts as no time left.
        return downTime != null && downTime.compareTo(DateUtil.formatCalendarT(Calendar.getInstance())) > 0;
    }
    
    private void showLoading()
    {
        loadingView2.setVisibility(View.VISIBLE);
    }
    
    
    @SuppressWarnings("rawtypes")
    @Override
    protected final ArrayList parseMessages(Object response)
    {
        ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
        if(response != null && response instanceof _DatingChatMsg)
        {
            _DatingChatMsg item = (_DatingChatMsg)response;
            // A failed response or a null datasource yields an empty list and leaves downTime,
            // timeView and the loading view untouched.
            if(item.isSuccessNew() && item.datasource != null)
            {
                resetTotalPage(item);
                
                if(item.totaldatasource != null)
                {
                    // These values overwrite the fields even when they are null, so a response
                    // without downTime ends the chat window.
                    downTime = item.totaldatasource.downTime;
                    startTime = item.totaldatasource.startTime;
                    createTime = item.totaldatasource.createTime;
                    if(!TextUtils.isEmpty(startTime))
                    {
                        Message message = new Message();
                        handler.sendMessage(message);
                    }
                }
                
                String myLoginId = SessionManager.getUserId();
                // Walks from the last item to the first, so the list comes out in reverse server
                // order: server [a, b, c] becomes [c, b, a].
                for (int i = item.datasource.size() - 1; i >= 0; i -- )
                {
                    _DatingChatMsgDataSource ds = (_DatingChatMsgDataSource)item.datasource.get(i);
                    ChatMessage chatMessage = new ChatMessage(ds);
                    // messageType is 1 when the current user is the receiver, which makes it an
                    // incoming message, and 0 otherwise.
                    chatMessage.messageType = myLoginId.equals(ds.receiveUserLoginId) ? 1 : 0;
                    // Here the sender's head image is used for both directions, whereas
                    // parseHistory picks it per direction.
                    chatMessage.headImage = ds.sendheadImage;
                    // System messages are kept only when isVisible, and are flagged systemShown;
                    // ordinary messages are always kept.
                    if(chatMessage.isSystemType())
                    {
                        if(chatMessage.isVisible())
                        {
                            chatMessage.systemShown = true;
                            messages.add(chatMessage);
                        }
                    }
                    else
                    {
                        messages.add(chatMessage);
                    }
                    // The first pass of the loop, which is the last item in server order, sets
                    // timeView. It does so even when that item is an invisible system message that
                    // was not added.
                    if(i == item.datasource.size() - 1)
                    {
                        timeView.setText(DateUtil.getShowMounthDayHourMinute(chatMessage.time));
                    }
                }
                
                // Checked after downTime has been refreshed, so the loading view reflects this
                // response's window.
                if(!hasTimeLeft(downTime))
                {
                    showLoading();
                }
            }
        }
        return messages;
    }
    
    
    
    @Override
    public final void updateDownTime(String dowTime)
    {
        // An empty value is ignored, keeping the previous downTime. isBusy is called only to
        // toggle loadingView2 and possibly toast, and its result is dropped.
        if(!TextUtils.isEmpty(dowTime))
        {
            this.downTime = dowTime;
            isBusy();
        }
    }
    
    
    @Override
    protected final boolean shouldAutoFollow()
    {
        return false;
    }

    @Override
    protected final String parseResponse(Object response)
    {
        // Stays null when the response is not a BaseHttpResponse or the send failed.
        String messageTime = null;
        if(response != null && response instanceof BaseHttpResponse)
        {
            // The check is on BaseHttpResponse but the cast is to _DatingChatSend, so any other
            // subclass reaching here throws ClassCastException.
            _DatingChatSend item = (_DatingChatSend)response;
            if(item.isSuccessNew())
            {
                // A success without a datasource falls back to the local current time from
                // formatTime.
                messageTime = item.datasource != null ?
                        item.datasource.createDate : formatTime(Calendar.getInstance());
            }
            else if(!TextUtils.isEmpty(item.message))
            {
                // The loading view is shown only when the failure carries a message. A failure
                // without one returns null silently.
                showToast(item.message);
                showLoading();
            }
        }
        return messageTime;
    }

    @Override
    protected final boolean isBusy()
    {
        // Each call with no time left shows the toast again, including calls made through
        // updateDownTime. With time left, the loading view is hidden.
        boolean busy = false;
        if(!hasTimeLeft(downTime))
        {
            busy = true;
            showLoading();
            showToast("聊天时间不足，送个礼物就可以开始哦");
        }
        else
        {
            loadingView2.setVisibility(View.GONE);
        }
        return busy;
    }

    @Override
    protected final Object buildRequest()
    {
        // The same endpoint as requestByTime; here the text is sent and the time is null, and
        // requestByTime does the reverse.
        return HttpProccess.getDatingProccess().chatwithOthers(contact.userId, lastSentText, null);
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected final ArrayList parseHistory(Object response)
    {
        // Unlike parseMessages, this does not call resetTotalPage, set timeView or show the
        // loading view. It also reads totaldatasource even when datasource is null.
        ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
        if(response != null && response instanceof _DatingChatMsg)
        {
            _DatingChatMsg item = (_DatingChatMsg)response;
            if(item.isSuccessNew())
            {
                if(item.datasource != null)
                {
                    String myLoginId = SessionManager.getUserId();
                    for (int i = item.datasource.size() - 1; i >= 0; i -- )
                    {
                        _DatingChatMsgDataSource mds = (_DatingChatMsgDataSource)item.datasource.get(i);
                        ChatMessage chatMessage = new ChatMessage(mds);
                        chatMessage.messageType = myLoginId.equals(mds.receiveUserLoginId) ? 1 : 0;
                        // Incoming messages (type 1) show the sender's head image, and own
                        // messages show the receiver's.
                        chatMessage.headImage = chatMessage.messageType == 1 ? mds.sendheadImage : mds.receivheadImage;
                        if(chatMessage.isSystemType())
                        {
                            if(chatMessage.isVisible())
                            {
                                chatMessage.systemShown = true;
                                messages.add(chatMessage);
                            }
                        }
                        else
                        {
                            messages.add(chatMessage);
                        }
                    }
                }
                
                if(item.totaldatasource != null)
                {
                    downTime = item.totaldatasource.downTime;
                    startTime = item.totaldatasource.startTime;
                    createTime = item.totaldatasource.createTime;
                    if(!TextUtils.isEmpty(startTime))
                    {
                        Message message = new Message();
                        handler.sendMessage(message);
                    }
                }
            }
        }
        return messages;
    }
    
    
    
    @Override
    protected final void onDataLoaded(boolean success)
    {
        // After the base class has handled the load, the adapter gets a _LoneListItemDataSource
        // copied field by field from contact. This step is skipped while messageAdapter is null.
        super.onDataLoaded(success);
        if(messageAdapter != null)
        {
            ChatListAdapter adapter = messageAdapter;
            ChatContact chatContact = contact;
            _LoneListItemDataSource source = new _LoneListItemDataSource();
            source.userId = chatContact.userId;
            source.nickName = chatContact.nickName;
            source.age = chatContact.age;
            source.sex = chatContact.sex;
            source.lonelyUserId = chatContact.lonelyUserId;
            source.charmLevel = chatContact.charmLevel;
            adapter.setLoneUser(source);
        }

    }
    
    /**
     * resetPage runs first so page is already moved for this request.
     */
    @Override
    protected final Object requestPage(boolean loadPrevious)
    {
        resetPage(loadPrevious);
        return HttpProccess.getDatingProccess().showChatMessage(contact.userId, page, pageSize);
    }
    
    @Override
    protected final Object requestByTime(String messageTime)
    {
        // Sends no text, only messageTime, reusing the send endpoint as a fetch.
        return HttpProccess.getDatingProccess().chatwithOthers(contact.userId, null, messageTime);
    }
    
    @Override
    protected final Object requestByKey(String messageKey)
    {
        Calendar c = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field, and the lenient Calendar rolls a negative value into
        // the previous half-day. At 14:20, HOUR is 2 and is set to 1, giving 13:20. At 00:30, HOUR
        // becomes -1, giving 23:30 of the previous day, so the result is always one hour ago.
        c.set(Calendar.HOUR, c.get(Calendar.HOUR) - 1);
        String defalutTime = DateUtil.formatCalendarT(c);
        String messageTime = null;
        // The time of the newest item in the adapter is preferred. The one-hour-ago default is
        // used only when the adapter is null or empty.
        if(messageAdapter != null && messageAdapter.getCount() > 0)
        {
            messageTime = ((ChatMessage)messageAdapter.getItem(messageAdapter.getCount() - 1)).time;
        }
        else
        {
            messageTime = defalutTime;
        }
        return HttpProccess.getDatingProccess().showOneChatMessage(messageKey, messageTime);
    }

    
  
    @Override
    public final void onActionbarRightClick()
    {
        super.onActionbarRightClick();
        // Passes startTime and downTime as currently held, which may be null before the first
        // response.
        LoneSetActivity.start(this, contact.userId, startTime, downTime);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        alive = true;
        mActionbar.setRightText("更多");
        // Must be bound before any response is parsed, since showLoading and isBusy dereference
        // it.
        loadingView2 = findViewById(R.id.loading_view2);
        findViewById(R.id.btn_get_coin).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        // Paired with the unregister in onDestroy.
        ActivityEventManager.getInstance().register(this);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        alive = false;
        ActivityEventManager.getInstance().unregister(this);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        if(avatarView != null)
        {
            // A stored resource id greater than 0 wins. Only otherwise is a local image path
            // tried.
            int resId = SessionManager.getInt("chatbg");
            if(resId > 0)
            {
                avatarView.setImageResource(resId);
            }
            else
            {
                String path = SessionManager.getString("chatbgLocal", null);
                if(!TextUtils.isEmpty(path))
                {
                    File imgFile = new  File(path);
                    // The file must exist, be a regular file and be non-empty.
                    // BitmapFactory.decodeFile returns null for data it cannot decode, which then
                    // clears the view.
                    if(imgFile.exists() && imgFile.isFile() && imgFile.length() > 0)
                    {
                        avatarBitmap = BitmapFactory.decodeFile(path);
                        avatarView.setImageBitmap(avatarBitmap);
                    }
                }
            }
        }

    }
    
    
    @Override
    public void onClick(View v)
    {
        // The base class handles the click first, and a send tap then hides the loading view.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.btn_send:
                loadingView2.setVisibility(View.GONE);
                break;
                
            case R.id.btn_get_coin:
                // Opens the goods screen for this contact with CoinMallActivity.UNSET_TAB as the
                // tab.
                UserGoodsActivity.start(this, CoinMallActivity.UNSET_TAB, contact.userId); 
                break;
                
            default:
                break;
        }
        
    }
}

/*
 * Runs a one-to-one chat with the contact passed in the launching intent: it loads pages of
 * messages, sends text and images, and polls for new ones. The methods that build requests and
 * turn responses into ChatMessage rows are protected hooks, and the load, send, history and
 * schedule tasks are each given this activity. Images from the camera or the gallery pass through
 * a square crop to sendImage, chained by request codes in onActivityResult. Shared state includes
 * lastSentText, the active flag that stops scheduled polls after onDestroy, and
 * JPushReceiver.inChat, which this screen sets while resumed.
 */
package com.renrerix.marriagescoring.ui.activity.timeline;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.cropimage.CropImage;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.v3.HttpFriendshipProccess;
import com.renrerix.marriagescoring.manager.http.response._ChatMessage;
import com.renrerix.marriagescoring.manager.http.response._ChatMessageItem;
import com.renrerix.marriagescoring.manager.http.response._ChatResponse;
import com.renrerix.marriagescoring.ui.adapter.ChatListAdapter;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.dialog.PhotoPicker2;
import com.renrerix.marriagescoring.ui.model.ChatContact;
import com.renrerix.marriagescoring.ui.model.ChatMessage;
import com.renrerix.marriagescoring.ui.service.JPushReceiver;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class UserChatActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
    com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnRefreshListener {

  /**
   * Adds FLAG_ACTIVITY_NEW_TASK so it can be called with a non-activity context. onCreate reads
   * the contact back from the "key" extra and uses it at once, so the extra must be present.
   */
  public static void start(Context context, ChatContact contact) {
    Intent intent = new Intent();
    intent.setClass(context, UserChatActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("key", contact);
    context.startActivity(intent);
  }

  /**
   * Formats the given calendar, or the current time when it is null, as year-month-day
   * hours:minutes:seconds on a 24-hour clock; any formatting error yields an empty string.
   */
  public static String formatTime(Calendar cal) {
    String time = "";
    try {
      if (cal == null) {
        cal = Calendar.getInstance();
      }
      SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      time = simp.format(cal.getTime());
    }
    catch (Exception e) {
    }
    return time;
  }

  protected ChatListAdapter messageAdapter;

  View loadingView;
  PullToRefreshListView refreshList;
  protected ChatContact contact;
  boolean isFetching = false;

  protected boolean autoRefresh = true;
  /**
   * Cleared in onDestroy; once it is false, scheduleRefresh posts nothing.
   */
  private boolean active = true;

  /**
   * Text of the last message handed to ChatSendTask; sendMessage refuses an identical next
   * message, and buildRequest sends this text.
   */
  protected String lastSentText = "";

  private ImageView photoButton;
  protected ImageView avatarView;
  protected Bitmap avatarBitmap;
  protected TextView timeView;

  protected PhotoPicker2 imagePicker;

  Bitmap pendingBitmap;
  SoundPool soundPool;
  /**
   * Maps key 1 to the SoundPool id of the message sound loaded in onCreate.
   */
  HashMap soundIds;

  EditText inputEdit;

  /**
   * Returns null when the image cannot be loaded, which makes the crop-result branch skip sending.
   */
  private Bitmap decodeUri(Uri uri) {
    Bitmap origBitmap = null;
    try {
      origBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
          uri);
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return origBitmap;
  }

  /**
   * Does nothing when isBusy is true; otherwise imagePicker writes the bitmap to a file and is
   * given an ImageSendTask built around the message as the follow-up.
   */
  private void sendImage(Bitmap bitmap, ChatMessage message) {
    if (isBusy()) {
      return;
    }
    imagePicker.saveBitmap2FileInThread(getApplicationContext(), bitmap,
        new ImageSendTask(this, message));
  }

  private void cropImage(Uri imageUri, String fileName) {
    Intent intent = new Intent(this, CropImage.class);
    intent.putExtra("image-url", fileName);
    intent.putExtra("image-path", imageUri.getPath());
    intent.putExtra("scale", true);
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    // Square crop whose side is the screen width capped at 640 pixels, for example 480 on a
    // 480-pixel-wide screen and 640 on a 1080-pixel one; the result comes back as request code 3.
    int side = Math.min(640, getResources().getDisplayMetrics().widthPixels);
    intent.putExtra("outputX", side);
    intent.putExtra("outputY", side);
    intent.putExtra("return-data", true);

    startActivityForResult(intent, 3);
  }

  /**
   * Returns false here, so sending goes ahead unless a subclass overrides it.
   */
  protected boolean isBusy() {
    return false;
  }
  
  protected void onDataLoaded(boolean finished) {
	  
  }

  protected Object buildRequest() {
    return HttpFriendshipProccess.getInstance().chatwithOthers(
        contact.loginId, lastSentText, null);
  }

  /**
   * Pages of 20: a request for newer messages, with rows already shown, is keyed by the id of the
   * adapter's first item; otherwise the first page is requested.
   */
  protected Object requestPage(boolean newer) {
    Object request;
    if (newer && messageAdapter != null
        && messageAdapter.getCount() > 0) {
      ChatMessage message = (ChatMessage) messageAdapter.getItem(0);
      String key = message.id;
      request = HttpFriendshipProccess.getInstance().chatOnLineListDownSlide(contact.loginId, key, "20");
    }
    else {
      request = HttpFriendshipProccess.getInstance().chatOnLineList(contact.loginId, "20");
    }
    return request;
  }

  protected Object requestByTime(String time) {
    return HttpFriendshipProccess.getInstance().chatwithOthers(contact.loginId, null,
        time);
  }

  protected Object requestByKey(String key) {
    return HttpFriendshipProccess.getInstance().privateMessageIsNotReadList(key);
  }

  /**
   * On success, returns the current time from formatTime. On failure, shows the server message if
   * there is one. Returns null for a failure or for a response of another type.
   */
  protected String parseResponse(Object responseObject) {
    if (responseObject != null && responseObject instanceof _ChatResponse) {
      _ChatResponse response = (_ChatResponse) responseObject;
      if (response.isSuccess()) {
        return UserChatActivity.formatTime(Calendar.getInstance());
      }
      else {
        if (!TextUtils.isEmpty(response.message)) {
          showToast(response.message);
        }
      }
    }
    return null;
  }

  protected boolean shouldAutoFollow() {
    return true;
  }

  /**
   * Builds rows in the reverse of the server list order. When the data allows following and
   * shouldAutoFollow agrees, a ChatDelayTask is posted to run 5000 ms later. new Handler() binds
   * to the calling thread's looper, and timeView is a view, so this must run on the main thread.
   */
  protected ArrayList parseMessages(Object responseObject) {
    ArrayList messages = new ArrayList();
    if (responseObject != null && responseObject instanceof _ChatMessage) {
      _ChatMessage data = (_ChatMessage) responseObject;
      if (data.canFollow() && shouldAutoFollow()) {
        Handler handler = new Handler();
        handler.postDelayed(new ChatDelayTask(this,
            data), 5000);
      }

      String loginId = SessionManager.getUserId();
      for (int i = data.PrivateMessageList.size() - 1; i >= 0; i--) {
        _ChatMessageItem item = (_ChatMessageItem) data.PrivateMessageList.get(i);
        ChatMessage message = new ChatMessage(item);
        // 1 when the current user is the receiver
        message.messageType = (loginId.equals(item.receiveUserLoginId)) ? 1
				: 0;
           // A received message shows the other user's head image, and a sent one shows the user's
           // own.
           message.headImage = (message.messageType == 1) ? data.userHead
     			: data.myHeadImage;

        messages.add(message);
        // The first row built comes from the last server item: with 3 items the loop visits 2, 1,
        // 0, and the header time comes from item 2.
        if (i == data.PrivateMessageList.size() - 1) {
          timeView.setText(DateUtil.getShowMounthDayHourMinute(message.time));
        }
      }
    }
    return messages;
  }

  /**
   * Same conversion as parseMessages, without scheduling a follow-up or touching the time header.
   */
  protected ArrayList parseHistory(Object responseObject) {
    ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
    if (responseObject != null && responseObject instanceof _ChatMessage) {
      _ChatMessage data = (_ChatMessage) responseObject;

      String loginId = SessionManager.getUserId();
      for (int i = data.PrivateMessageList.size() - 1; i >= 0; i--) {
        _ChatMessageItem item = (_ChatMessageItem) data.PrivateMessageList.get(i);
        ChatMessage message = new ChatMessage(item);
        message.messageType = (loginId.equals(item.receiveUserLoginId)) ? 1
				: 0;
        message.headImage = (message.messageType == 1) ? data.userHead
     			: data.myHeadImage;
   
        messages.add(message);
      }
    }
    return messages;
  }

  private void loadMessages(boolean newer) {
    new ChatLoadTask(this, this, newer).start();
  }

  private void sendMessage(ChatMessage newMessage) {
    // Checks run in order: login, isBusy, empty text, more than 280 characters, then a repeat of
    // the last sent text; each failing check returns with at most a toast. For example, sending
    // the same text twice in a row stops at the repeat check the second time.
    if (LoginActivity.checkLogin(this) == false) {
      return;
    }
    if (isBusy()) {
      return;
    }

    String content = newMessage.content;
    if (TextUtils.isEmpty(content)) {
      showToast("请输入发送内容");
      return;
    }
    else if (content.length() > 280){
      showToast("发送字数超过限制280字！");
      return;
    }
    else if (!TextUtils.isEmpty(lastSentText) && lastSentText.equals(content)) {
      showToast("请勿重复发送信息！"); 
      return;
    }

    showLoadingView();
    // Set before the task starts because buildRequest reads it as the text to send.
    lastSentText = content;
    new ChatSendTask(this, this, newMessage)
        .start();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request codes form a chain. Code 1 is a camera photo at imagePicker's photo file and code 2
    // a gallery pick; both are cropped by CropImage, which returns as 3. If the gallery path
    // lookup throws, the system crop action is used instead and returns as 4.
    switch (requestCode) {
      case 1: {
        if (resultCode != RESULT_OK) {
          break;
        }
        Uri photoUri = Uri.fromFile(imagePicker
            .getPhotoFile(getApplicationContext()));
        cropImage(photoUri, photoUri.getPath());
        break;
      }
      case 2:
        if (data != null) {
          Uri uri = data.getData();
          String currentFilePath;
          try {
            String[] proj = { MediaStore.Images.Media.DATA };
            // Resolves the picked Uri to a file path through the media store's DATA column; a null
            // cursor or a missing column lands in the catch below.
            Cursor cursor = managedQuery(uri, proj, null, null, null);
            int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            currentFilePath = cursor.getString(column_index);
            cropImage(Uri.fromFile(new File(currentFilePath)),
                imagePicker.getPhotoFile(this).getAbsolutePath());
          }
          catch (Exception e) {
            // fall back to the system crop activity
            int side = Math.min(320,
                getResources().getDisplayMetrics().widthPixels);
            // Here the side is capped at 320 pixels, and the bitmap comes back inline in the
            // "data" extra that case 4 reads.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", side);
            intent.putExtra("outputY", side);
            intent.putExtra("return-data", true);

            startActivityForResult(intent, 4);
          }
        }
        break;
      case 3:
        if (data != null) {
          Uri uri = data.getData();
          pendingBitmap = decodeUri(uri);
          if (pendingBitmap != null) {
            ChatMessage message = new ChatMessage();
            sendImage(pendingBitmap, message);
          }
        }
        break;
      case 4:
        if (data != null) {
          pendingBitmap = (Bitmap) data.getParcelableExtra("data");
          // The inline bitmap from the system crop is scaled by imagePicker before sending; a null
          // result skips the send.
          pendingBitmap = imagePicker.scaleBitmap(pendingBitmap);
          if (pendingBitmap != null) {
            ChatMessage message = new ChatMessage();
            sendImage(pendingBitmap, message);
          }
        }
        break;
      default:
        break;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View view) {
    final int id = view.getId();
    switch (id) {
      case R.id.toolbar_button:
        if (imagePicker == null) {
          // Each tap gives the picker a new file name built from the current time in milliseconds,
          // so each photo gets its own file.
          imagePicker = new PhotoPicker2(
              this,
              new StringBuilder().append(System.currentTimeMillis()).append(
                  ".jpg").toString());
        }
        else {
          imagePicker.resetFileName(new StringBuilder().append(
              System.currentTimeMillis()).append(".jpg").toString());
        }
        imagePicker.show();
        break;
      case R.id.btn_history: {
        new ChatHistoryTask(this, this).start();
        break;
      }
      case R.id.btn_send:
        ChatMessage message = new ChatMessage();
        message.content = inputEdit.getText().toString();
        sendMessage(message);
        break;
      default:
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.user_chat);
    initActionbar();

    final Intent intent = getIntent();
    contact = (ChatContact) intent.getSerializableExtra("key");
    mActionbar.setTitle(contact.nickName);
    
    imagePicker = new PhotoPicker2(this,
        new StringBuilder().append(System.currentTimeMillis()).append(
            ".jpg").toString());

    inputEdit = (EditText) findViewById(R.id.edit_input);
    inputEdit.setHint("");
    photoButton = (ImageView) findViewById(R.id.toolbar_button);
    photoButton.setOnClickListener(this);
    findViewById(R.id.btn_send).setOnClickListener(this);

    refreshList = (PullToRefreshListView) findViewById(R.id.chat_refresh_list);
    contentListView = (ListView) refreshList.getRefreshableView();
    refreshList.setOnRefreshListener(this);
    refreshList.setNightMode(isAltStyle());

    avatarView = (ImageView) findViewById(R.id.image_avatar);
    loadingView = (View) findViewById(R.id.layout_loading);
   

    // The time header is added before any adapter is set, as ListView requires on older platform
    // versions; it shifts list positions by one, and parseMessages fills its text.
    View headView = LayoutInflater.from(this).inflate(
        R.layout.chat_item_time, null);
    timeView = (TextView) headView.findViewById(R.id.text_time);
    contentListView.addHeaderView(headView);
    contentListView.setOnItemClickListener(this);

    loadMessages(false);

    loadingView.setVisibility(View.GONE);
    setupInputBar();

    TextView sendBut = (TextView) findViewById(R.id.btn_send);
    sendBut.setText("发送");
    photoButton
        .setImageResource(!isAltStyle() ? R.drawable.toolbar_button_img_light
            : R.drawable.toolbar_button_img_dark);
    findViewById(R.id.btn_history).setOnClickListener(this);
    
    // Up to 5 streams at once on the music stream; the message sound is loaded under key 1.
    soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    soundIds = new HashMap();
    soundIds.put(Integer.valueOf(1), soundPool.load(this, R.raw.msg, 1));
  }

  /**
   * The keyboard's send key sends the text typed, as the send button does.
   */
  private void setupInputBar() {
    inputEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
    inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Fires for any action id or key event, not only IME_ACTION_SEND, and returning true
        // consumes the event.
        onClick(findViewById(R.id.btn_send));
        return true;
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (messageAdapter != null) {

      ChatListAdapter adapter = messageAdapter;
    }
    // Stops scheduleRefresh from posting further polls once the screen is gone.
    active = false;
    if (avatarView != null) {
      avatarView.setImageResource(-1);
    }
    // Recycles the avatar bitmap once and nulls it, so no later code in this class draws a
    // recycled bitmap.
    if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
      avatarBitmap.recycle();
      avatarBitmap = null;
    }
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
  }

  /**
   * Posts a ChatScheduleTask to run 2222 ms later on the calling thread's looper, but only while
   * the activity is active.
   */
  public final void scheduleRefresh() {
    if (active == true) {
      Handler handler = new Handler();
      handler.postDelayed(new ChatScheduleTask(this), 2222);
    }
  }

  @Override
  public final void onRefresh() {
    // Either pull direction loads newer messages.
    refreshList.hasPullFromTop();
    loadMessages(true);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // This screen keeps JPushReceiver.inChat true only between its onResume and onPause.
    JPushReceiver.inChat = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    JPushReceiver.inChat = true;
  }

}

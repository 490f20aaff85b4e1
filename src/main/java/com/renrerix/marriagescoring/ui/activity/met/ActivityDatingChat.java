/*
 * Runs a one-to-one dating chat screen: it loads older history a page at a time into a
 * pull-to-refresh list, and on a push it appends messages newer than the last row. Text, photos
 * and virtual gifts are sent the same way: a row is shown at once, then updated with status 1 or
 * -1 and a time when the server replies. userOperating is shared by all senders and makes the
 * push-driven fetch skip its request while a send is in flight. uploadingComment blocks a second
 * send of the same text, and chatting stops push fetches once the screen is destroyed.
 */
package com.renrerix.marriagescoring.ui.activity.met;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.lib.tool.DateUtil;
import com.renrerix.marriagescoring.lib.tool.StringUtil;
import com.renrerix.marriagescoring.manager.controller.GiftViewModel;
import com.renrerix.marriagescoring.manager.controller.PushViewModel;
import com.renrerix.marriagescoring.manager.controller.ThreadWork;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response.UserGood;
import com.renrerix.marriagescoring.manager.http.response._CoinMallItem;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatMsg;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatMsgDataSource;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatSend;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatSendVirtual;
import com.renrerix.marriagescoring.manager.http.v5.HttpDatingProccess;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.interfaces.IGiftChangeListener;
import com.renrerix.marriagescoring.manager.storage.ChatBgPrefrences;
import com.renrerix.marriagescoring.manager.storage.UnreadPrefrences;
import com.renrerix.marriagescoring.ui.activity.ActivityLogin;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.coin.ActivityCoinUserGoods;
import com.renrerix.marriagescoring.ui.adapter.AdapterUserChat;
import com.renrerix.marriagescoring.ui.dialog.DialogChoose;
import com.renrerix.marriagescoring.ui.model.UserChat;
import com.renrerix.marriagescoring.ui.model.UserMessage;
import com.renrerix.marriagescoring.ui.service.JPushReceiver;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase;
import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity is its own click, refresh, item-click and push callback, and it registers itself
 * with PushViewModel in onCreate.
 */
public class ActivityDatingChat extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener , ICallBack{
	public static final String TAG = ActivityDatingChat.class.getSimpleName();
	private ActivityDatingChat mContext;
	protected UserMessage mChatUser;
	private EditText mEditView;
	protected AdapterUserChat mAdapterChat;
	private ImageView mHeadImageView;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	/**
	 * True from a send's preInUiThread until its reply is handled; while true, getChat's
	 * background load returns null and appends nothing.
	 */
	private boolean userOperating = false;
	/**
	 * Text of the message being sent, or empty when none is in flight; commentAction refuses text
	 * equal to it.
	 */
	protected String uploadingComment = "";
	protected TextView mTimeView;
	private ImageView mImgChatBg;
	/**
	 * The two request codes tell onActivityResult whether a camera capture or a gallery pick came
	 * back.
	 */
	private final int REQ_SETPHOTO_CAPTURE = 21;
	private final int REQ_SETPHOTO_PICK = 22;
	
	
	/**
	 * Puts the user under "key", which onCreate reads back; the new-task flag lets a non-activity
	 * context start the screen.
	 */
	public static void chat(Context context , UserMessage user2Chat){
		Intent it = new Intent();
		it.setClass(context, ActivityDatingChat.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra("key", user2Chat);
		context.startActivity(it);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// backWorking is true only between onResume and onPause, that is, while this screen is in
		// front.
		JPushReceiver.backWorking = false;
	}
	@Override
	protected void onResume() {
		// Runs on every resume, so a background chosen on another screen shows on return. A
		// "chatbg_" value names a file in the app files directory, a "def_" value maps to a
		// built-in drawable, and anything else leaves the image as it is.
		String bg = ChatBgPrefrences.getBg(mChatUser.id);
		if(!TextUtils.isEmpty(bg)){
			if(bg.startsWith("chatbg_")){
				ImageLoader.getInstance().displayImage("file://"+getFilesDir().getPath()+"/" + bg, mImgChatBg);
			}
			else if(bg.startsWith("def_")){
				mImgChatBg.setImageResource(ChatBgPrefrences.getDefaultPic(bg));
			}
		}
		super.onResume();
		JPushReceiver.backWorking = true;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera file name across recreation, because the camera result arrives after
		// the activity may have been rebuilt.
		outState.putString("cameraPhotoName", cameraPhotoName);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			cameraPhotoName = savedInstanceState.getString("cameraPhotoName", "");
		}
		setContentView(R.layout.activity_chat);
		initActionbar();
		mContext = this;
		// Later code reads mChatUser.id without a null check, so the "key" extra must be present,
		// as chat() ensures.
		mChatUser = (UserMessage)getIntent().getSerializableExtra("key");
		mActionbar.setTitle(StringUtil.doNullStr(mChatUser.name));
		mActionbar.setRightRes(R.drawable.actionbar_more);
		mImgChatBg = (ImageView) findViewById(R.id.chat_bg);

		mEditView = (EditText) findViewById(R.id.askdetail_et);
		mEditView.setHint("");
		// The keyboard action sends like the send button; it returns true for every action, even
		// when the text is empty and nothing is sent.
		mEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String str = mEditView.getText().toString();
				if (!TextUtils.isEmpty(str)) {
					UserChat userchat = new UserChat();
					userchat.content = mEditView.getText().toString();
					commentAction(userchat);
				}
				return true;
			}
		});
		findViewById(R.id.askdetail_btn_send).setOnClickListener(this);
		findViewById(R.id.askdetail_iv_gift).setOnClickListener(this);
		
		mHeadImageView = (ImageView) findViewById(R.id.askdetail_iv_photo);
		mHeadImageView.setOnClickListener(this);
		
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.chat_lv);
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		View headView = LayoutInflater.from(this).inflate(R.layout.inc_chat_head, null);
		mTimeView = (TextView) headView.findViewById(R.id.chat_tv_time);
		mListView.addHeaderView(headView);
		mListView.setOnItemClickListener(this);
		mAdapterChat = new AdapterUserChat(mContext);
		mAdapterChat.setToUserInfo(mChatUser.id , mChatUser.loneId);
		// The adapter reports pairs (type, value). Type 0 resends a UserChat, trying text before
		// image; type 1 deletes by list position.
		mAdapterChat.setCallback(new ICallBack() {
			@Override
			public void onCallBack(Object... params) {
				if (params != null && params.length == 2) {
					int type = (Integer) params[0];
					// 0: resend a message, 1: delete a message
					if (type == 0) {
						if (params[1] instanceof UserChat) {
							UserChat item = (UserChat) params[1];
							if (!TextUtils.isEmpty(item.content)) {
								commentAction(item);
							} else if (!TextUtils.isEmpty(item.imageUrl)) {
								commentPicAction(item, item.imageUrl);
							}
						}
					}
					else if(type == 1){
						int position = (Integer) params[1];
						delChatMessage(position);
					}
				}
			}
		});
		mListView.setAdapter(mAdapterChat);
		// The first history page loads with add false; the gift and push listeners added here are
		// removed in onDestroy.
		getChatHistory(false);
		registerGiftAdd();
		PushViewModel.getInstance().registerPushListener(this);
	}

	/**
	 * Fetches messages newer than the last row shown; it does nothing once chatting is false.
	 */
	public void getChat() {
		if (!chatting) {
			return;
		}
		new Work<_DatingChatMsg>() {

			@Override
			protected void preInUiThread() {
			}

			@Override
			protected _DatingChatMsg loadDataInThread() {
				if (userOperating) {
					return null;
				}
				// With an empty list the start time is now minus one hour, e.g. 3:20 PM gives 2:20
				// PM; Calendar is lenient by default, so hour 0 rolls back into the previous
				// half-day.
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.HOUR, calendar.get(Calendar.HOUR) - 1);
				String chatDate = DateUtil.formatCalendarT(calendar);
				// With rows present, the last row's time replaces that default.
				if (mAdapterChat != null && mAdapterChat.getCount() > 0) {
					UserChat item = mAdapterChat.getItem(mAdapterChat.getCount() - 1);
					chatDate = item.time;
				}
				return HttpProccess.getDatingProccess().showOneChatMessage(mChatUser.id, chatDate);
			}

			@Override
			protected void postInUiThread(_DatingChatMsg res) {
				ArrayList<UserChat> lists = new ArrayList<UserChat>();
				if (res != null && res.isSuccessNew() && res.datasource != null && res.datasource.size() > 0) {
					// Server entries are reversed before appending, so lists.get(0), whose time
					// fills the header label, is the server's last entry.
					for (int i = res.datasource.size() - 1; i >= 0; i--) {
						_DatingChatMsgDataSource item = res.datasource.get(i);
						lists.add(new UserChat(item));
					}
				}
				if (mAdapterChat != null && lists.size() > 0) {
					mTimeView.setText(DateUtil.getShowMounthDayHourMinute(lists.get(0).time));
					mAdapterChat.append(lists);
					mAdapterChat.notifyDataSetChanged();
					mListView.setSelection(mAdapterChat.getCount() - 1);
					// The unread counter drops by one for each non-empty batch, whatever its size.
					UnreadPrefrences.setMetDating(UnreadPrefrences.getMetDating() - 1);
				}
			}
		}.run();
	}


	
	/**
	 * Deletes the row at position on the server, then locally on success; the item id is read on
	 * the worker thread, so position must still point at the same row then.
	 */
	private void delChatMessage(final int position){
		new Work<BaseHttpResponse>() {

			@Override
			protected void preInUiThread() {
				// Normal transcript mode stops the list from jumping to the bottom while rows
				// change; ALWAYS_SCROLL is restored 500 ms after the reply, whatever the outcome.
				mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
			}

			@Override
			protected BaseHttpResponse loadDataInThread() {
				return new HttpDatingProccess().delChatMessage(mAdapterChat.getItem(position).id);
			}

			@Override
			protected void postInUiThread(BaseHttpResponse res) {
				if(res != null && res.isSuccessNew()){
					Toast("已删除");
					mAdapterChat.remove(position);
					mAdapterChat.notifyDataSetChanged();
				}
				else if(res != null){
					Toast(res.message);
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					}
				}, 500);
			}
		}.run();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_SETPHOTO_CAPTURE) {
				// compress and send the captured photo
				String fileName = "chat_" + Common.getRandom(8) + ".jpg";
				// The captured file is read from the cache path named by cameraPhotoName and
				// written into the files directory as "chat_" plus 8 random characters; a null
				// chat makes commentPicAction add a new row.
				String filePath = BitmapUtil.compressPixelPhotos(mContext, fileName, Common.getCachePath(this, cameraPhotoName).getPath(), getFilesDir().getPath(), 960, 960);
				commentPicAction(null, filePath);
			} else if (requestCode == REQ_SETPHOTO_PICK) {
				// compress and send the picked photo
				if (data != null) {
					File f = BitmapUtil.getPickPhotoFile(this, data.getData());
					// A picked file that doesn't exist is ignored without a message.
					if (!f.exists()) {
						return;
					}
					String oldPath = f.getPath();
					// Keeps the picked file's own extension, such as ".png", on the new name. A
					// path without a dot gives no extension.
					String end = oldPath.lastIndexOf(".") >= 0 ? oldPath.substring(oldPath.lastIndexOf("."), oldPath.length()) : "";
					String fileName = "chat_" + Common.getRandom(8) + end;
					String filePath = BitmapUtil.compressPixelPhotos(mContext, fileName, f.getPath(), getFilesDir().getPath(), 960, 960);
					commentPicAction(null, filePath);
				}
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * A UserChat with a non-empty id is a resend and replaces its row; otherwise a new row shows
	 * the local file, with a temporary id from the current milliseconds. Either way the row gets
	 * status 1 or -1 and a time from decodeHttpResponse.
	 */
	protected void commentPicAction(final UserChat userchat, final String filePath) {
		new LocalWork<_DatingChatSend>() {
			UserChat chat;

			@Override
			protected void preInUiThread() {
				userOperating = true;
				if (userchat != null && !TextUtils.isEmpty(userchat.id)) {
					chat = userchat;
					mAdapterChat.update(chat);
					mAdapterChat.notifyDataSetChanged();
				} else {
					chat = new UserChat("file://" + filePath , null);
					chat.id = System.currentTimeMillis()+"";
					mAdapterChat.append(chat);
					mAdapterChat.notifyDataSetChanged();
					mListView.setSelection(mAdapterChat.getCount() - 1);
				}
			}

			@Override
			protected _DatingChatSend loadInThread() {
				return HttpProccess.getDatingProccess().chatwithOthers(mChatUser.id, null, filePath);
			}

			@Override
			protected void postInUiThread(_DatingChatSend res) {
				super.postInUiThread(res);
				// The flags are cleared before the outcome is checked, so a failed upload still
				// frees the screen for fetches and sends.
				userOperating = false;
				uploadingComment = "";
				String time = decodeHttpResponse(res);
				if (res != null && res.isSuccessNew() && time != null) {
					chat.uploadingStatus = 1;
					chat.time = time;
					mAdapterChat.update(chat);
					mAdapterChat.notifyDataSetChanged();
				} else {
					chat.uploadingStatus = -1;
					chat.time = time;
					mAdapterChat.update(chat);
					mAdapterChat.notifyDataSetChanged();
				}
			}
		}.run();
	}

	/**
	 * Checks run in order: login, non-empty text, at most 280 characters, and not the same as the
	 * text in flight. Sending "hi" twice before the first reply rejects the second.
	 */
	private void commentAction(final UserChat userchat) {
		if (!ActivityLogin.checkLogin(this)) {
			return;
		}
		String Timeline = userchat.content;
		if (TextUtils.isEmpty(Timeline)) {
			Toast("请输入发送内容");
			return;
		}
		if (Timeline.length() > 280) {
			Toast("发送字数超过限制280字！");
			return;
		}
		if (!TextUtils.isEmpty(uploadingComment) && uploadingComment.equals(Timeline)) {
			Toast("请勿重复发送信息！");
			return;
		}

		Common.hideSoftInputFromWindow(mContext);
		// Set here on the UI thread before the work starts, so the duplicate check sees it at
		// once.
		uploadingComment = Timeline;
		new LocalWork<_DatingChatSend>() {
			UserChat chat;

			@Override
			protected void preInUiThread() {
				userOperating = true;
				chat = new UserChat(uploadingComment);
				// An empty id means a new message: the editor is cleared and a row appended.
				// Otherwise it is a resend and the row with that id is replaced.
				if(TextUtils.isEmpty(userchat.id)){
					mEditView.setText("");
					chat.id = System.currentTimeMillis()+"";
					mAdapterChat.append(chat);
					mAdapterChat.notifyDataSetChanged();
					mListView.setSelection(mAdapterChat.getCount() - 1);
				}
				else{
					chat.id = userchat.id;
					mAdapterChat.update(chat);
					mAdapterChat.notifyDataSetChanged();
				}
				
			}

			@Override
			protected _DatingChatSend loadInThread() {
				return HttpProccess.getDatingProccess().chatwithOthers(mChatUser.id, userchat.content, null);
			}

			@Override
			protected void postInUiThread(_DatingChatSend res) {
				super.postInUiThread(res);
				// Both guards are cleared on success and on failure, so the same text can be sent
				// again after a reply.
				uploadingComment = "";
				userOperating = false;
				String time = decodeHttpResponse(res);
				if (res != null && res.isSuccessNew() && time != null) {
					chat.uploadingStatus = 1;
					chat.time = time;
					mAdapterChat.update(chat);
					mAdapterChat.notifyDataSetChanged();
				} else {
					chat.uploadingStatus = -1;
					chat.time = time;
					mAdapterChat.update(chat);
					mAdapterChat.notifyDataSetChanged();
				}
			}
		}.run();
	}

	/**
	 * 解码请求返回结果
	 */
	protected String decodeHttpResponse(_DatingChatSend res) {
		// A successful reply with data gives the server's createDate; any other reply shows its
		// message, if any, and gives local time 3 seconds ahead, e.g. 12:00:00 becomes "12:00:03".
		// A null is returned only when a successful reply carries a null createDate, which callers
		// mark as failed.
		String createDate = null;
		if (res != null && res.isSuccessNew() && res.datasource != null) {
			createDate = res.datasource.createDate;
		} else {
			if(res != null && !TextUtils.isEmpty(res.message))
				Toast(res.message);
			createDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() + 3000L);
		}
		return createDate;
	}

	/**
	 * 获取聊天记录
	 */

	private void getChatHistory(final boolean add) {
		// resetPage(add) adjusts page on the worker thread before asking for 10 items; add is
		// false only for the first load and true for every pull.
		new Work<_DatingChatMsg>() {
			@Override
			protected void onNetDisConnected() {
				// Without a network the pull spinner is closed here, since no reply will close it.
				mPullToRefreshListView.onRefreshComplete();
			}

			@Override
			protected _DatingChatMsg loadInThread() {
				resetPage(add);
				return HttpProccess.getDatingProccess().showChatMessage(mChatUser.id, page, 10);
			}

			@Override
			protected void postInUiThread(_DatingChatMsg res) {
				super.postInUiThread(res);
				mPullToRefreshListView.onRefreshComplete();
				ArrayList<UserChat> lists = new ArrayList<UserChat>();
				if (res != null && res.isSuccessNew() && res.datasource != null && res.datasource.size() > 0) {
					for (int i = res.datasource.size() - 1; i >= 0; i--) {
						_DatingChatMsgDataSource item = res.datasource.get(i);
						lists.add(new UserChat(item));
					}
					// The label shows the server's last entry, the one that becomes lists.get(0)
					// after the reversal.
					mTimeView.setText(DateUtil.getShowMounthDayHourMinute(res.datasource.get(res.datasource.size() - 1).cratetime));
				}
				if (mAdapterChat != null && lists != null && lists.size() > 0) {
					// The page is put in front of the existing rows, and selection lists.size() -
					// 1 (9 for a full page of 10) keeps the view near where the old rows begin;
					// auto-scroll returns after 300 ms.
					mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
					mAdapterChat.appendHead(lists);
					mAdapterChat.notifyDataSetChanged();
					mListView.setSelection(lists.size() - 1);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
						}
					}, 300);
				}
			}
		}.run();
	}

	/**
	 * Chosen when the camera is launched and read back in onActivityResult; saved in
	 * onSaveInstanceState.
	 */
	private String cameraPhotoName = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.askdetail_iv_photo:
			final DialogChoose dialog = new DialogChoose(mContext);
			dialog.setChooseItems(BitmapUtil.SetPhotoItems, -1);
			dialog.setCallBack(new ICallBack() {
				@Override
				public void onCallBack(Object... params) {
					int item = (Integer)params[0];
					if (item == 0) {
						// The name is the current milliseconds plus 6 random characters and
						// ".jpg"; the camera writes the photo to that cache path through
						// EXTRA_OUTPUT.
						cameraPhotoName = String.valueOf(System.currentTimeMillis()) + Common.getRandom(6) + ".jpg";
						Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(Common.getCachePath(mContext, cameraPhotoName)));
						startActivityForResult(intent, REQ_SETPHOTO_CAPTURE);
					} else if (item == 1) {
						// Item 1 opens the gallery limited to images; other items do nothing.
						Intent getAlbum = new Intent(Intent.ACTION_PICK, null);
						getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(getAlbum, REQ_SETPHOTO_PICK);
					}
				}
			});
			dialog.show();
			break;
		case R.id.askdetail_btn_send:
			String str = mEditView.getText().toString();
			if (!TextUtils.isEmpty(str)) {
				UserChat userchat = new UserChat();
				userchat.content = mEditView.getText().toString();
				commentAction(userchat);
			}
			break;
		case R.id.askdetail_iv_gift:
			// The goods screen is tagged with TAG, and goods chosen there come back through
			// onGiftAddList with that same tag.
			ActivityCoinUserGoods.showVirtual(ActivityDatingChat.this, TAG);
			break;
		}

	}

	/**
	 * Kept so onDestroy can unregister the same listener instance.
	 */
	private IGiftChangeListener giftListener;

	private void registerGiftAdd() {
		GiftViewModel.getInstance().registerAccountStateChangeListener(giftListener = new IGiftChangeListener() {
			@Override
			public void reset() {

			}

			@Override
			public void onGiftAdd(_CoinMallItem item) {
				Log.v("info", "礼品：" + item.names + "," + item.headImage);
			}

			@Override
			public void onGiftAddList(String tag, List<UserGood> item) {
				// Only lists tagged with this screen's TAG are sent, so other screens' gift lists
				// are ignored.
				if (TextUtils.equals(tag, TAG)) {
					sendChatGift(new UserChat(), item);
				}
			}

		});
	}

	/**
	 * Allows one gift send at a time; a list that arrives while one is running is dropped.
	 */
	private ThreadWork<_DatingChatSendVirtual> mSendWork;

	private void sendChatGift(final UserChat userchat, final List<UserGood> res) {
		if (mSendWork == null || !mSendWork.isRunning()) {
			mSendWork = new ThreadWork<_DatingChatSendVirtual>() {
				UserChat chat;

				@Override
				protected void preInUiThread() {
					userOperating = true;
					// The row shows only the first good's image and name, so the list must hold at
					// least one item.
					chat = new UserChat(res.get(0).headImage, res.get(0).virtualName);
					if (TextUtils.isEmpty(userchat.id)) {
						chat.id = System.currentTimeMillis() + "";
						mAdapterChat.append(chat);
						mAdapterChat.notifyDataSetChanged();
						mListView.setSelection(mAdapterChat.getCount() - 1);
					} else {
						chat.id = userchat.id;
						mAdapterChat.update(chat);
						mAdapterChat.notifyDataSetChanged();
					}

				};

				@Override
				protected _DatingChatSendVirtual loadDataInThread() {
					// The virtual ids are joined with commas, e.g. 5, 7 and 9 give "5,7,9".
					StringBuffer nuf = new StringBuffer();
					for (int i = 0; i < res.size(); i++) {
						if (i != 0) {
							nuf.append(",");
						}
						nuf.append(res.get(i).virtualId);
					}
					return HttpProccess.getDatingProccess().sendVirtual(mChatUser.id, nuf.toString());
				};

				@Override
				protected void postInUiThread(_DatingChatSendVirtual res) {
					userOperating = false;
					// Success also needs a non-empty headImageList; otherwise the row fails and
					// gets local time 3 seconds ahead.
					if (res != null && res.isSuccessNew() && res.datasource.headImageList != null && res.datasource.headImageList.size() > 0) {
						chat.uploadingStatus = 1;
						chat.time = res.datasource.createDate;
					} else {
						chat.uploadingStatus = -1;
						chat.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() + 3000L);
					}
					mAdapterChat.update(chat);
					mAdapterChat.notifyDataSetChanged();
				};
			}.run();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mAdapterChat != null) {
			mAdapterChat.onDestroy();
		}
		// With chatting false, pushes that arrive after this point no longer start a fetch.
		chatting = false;
		GiftViewModel.getInstance().clearCoins();
		GiftViewModel.getInstance().unRegisterAccountStateChangeListener(giftListener);
		PushViewModel.getInstance().unRegisterPushListener(this);
	}

	@Override
	public void onRefresh() {
		// Both branches load older history with add true, whichever way the list was pulled.
		if (mPullToRefreshListView.hasPullFromTop()) {
			getChatHistory(true);
		} else {
			getChatHistory(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onActionbarRightClick() {
		ActivityChatMore.show(mContext,mChatUser);
	}
	
	private boolean chatting = true;

	@Override
	public void onCallBack(Object... params) {
		// Push callbacks carry three values: "PUSH", an integer type and a third value that is not
		// read; only type 1 fetches new messages.
		if (params != null && params.length == 3 && TextUtils.equals((String)params[0], "PUSH")) {
			int type = (Integer) params[1];
			if (type == 1) {
				getChat();
			}
		}
	}
	

}

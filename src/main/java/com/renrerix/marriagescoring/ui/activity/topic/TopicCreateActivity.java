/*
 * Form for creating one kind of content chosen by the int extra "key": 0 a channel with cover
 * image and description, 1 a poll, 2 an ask with gift slots, 3 and 4 a comment. The action bar's
 * right button validates the title length for the kind and starts CreateTopicTask, guarded by the
 * submitting flag and the running mWork. A channel cover goes camera (request 1) or gallery
 * (request 2) into a system crop (request 3), and the cropped bitmap is saved to the picker's
 * photo file, which the submit reads. Ask drafts persist through EditInputPrefrences, and gift
 * slots register a GiftViewModel listener that onDestroy removes after clearing the picked coins.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.manager.storage.EditInputPrefrences;
import com.renrerix.marriagescoring.manager.controller.GiftViewModel;
import com.renrerix.marriagescoring.manager.http.response._CoinMallItem;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.guid.LoginActivity;
import com.renrerix.marriagescoring.ui.dialog.PhotoPicker2;

import java.io.File;
import java.util.ArrayList;

public class TopicCreateActivity extends BaseActivity implements View.OnClickListener {

	EditText titleInput;
	EditText descInput;
	/**
	 * Raw list of _CoinMallItem; slot i shows item i.
	 */
	ArrayList selectedItems;
	private ImageView coverView;
	Bitmap pickedBitmap;
	int topicType;
 
	private PhotoPicker2 photoPicker;
	private AvatarLoadCallback avatarCallback;

	String topicId;
	/**
	 * Indexed by topicType, so the type must be 0 to 4; indices 3 and 4 use the same title.
	 */
	private int[] slotTitles = new int[] { 2131361904,
			2131361905, 2131361906, 
			2131361907, 2131361907 };
	/**
	 * -1 means not measured yet; getCoverSize caches the result here.
	 */
	int coverSize = -1;
	ImageView[] slotViews;
	/**
	 * While true, a submit only shows a toast.
	 */
	boolean submitting = false;

	/**
	 * Six slot views; each slot's height is the screen width divided by six, e.g. 1080 px gives
	 * 180.
	 */
	int[] slotIds = new int[] { R.id.img_gift1, R.id.img_gift2,
			R.id.img_gift3, R.id.img_gift4, R.id.img_gift5, R.id.img_gift6 };

	public static void start(Context context, int type) {
		Intent intent = new Intent();
		intent.setClass(context, TopicCreateActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("key", type);
		context.startActivity(intent);
	}

	/**
	 * Adds an "id" extra that onCreate reads into topicId; the plain start leaves it null.
	 */
	public static void startWithId(Context context, String id, int type) {
		Intent intent = new Intent();
		intent.setClass(context, TopicCreateActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("key", type);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

	/**
	 * Square system crop of the given side, with the bitmap returned inline in "data" as request
	 * 3.
	 */
	private void startCrop(Uri imageUri, int size) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(imageUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", size);
		intent.putExtra("outputY", size);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Measures with unspecified specs to get the cover view's natural width; the fallback is 80
	 * dp, e.g. density 2.0 gives 160 px.
	 */
	private int getCoverSize() {
		if (coverSize == -1) {
			coverView.measure(0, 0);
			coverSize = coverView.getMeasuredWidth();
		}
		if (coverSize == -1) {
			final float ratio = getResources().getDisplayMetrics().density;
			coverSize = (int) (80 * ratio);
		}
		return coverSize;
	}

	/**
	 * Slots below selectedItems.size() show item images, the next shows an add image and the rest
	 * are invisible; with two items, slots 0 and 1 show images, 2 the add image, 3 to 5 are
	 * hidden.
	 */
	private void initSlots() {
		slotViews = new ImageView[slotIds.length];
		for (int i = 0; i < slotIds.length; i++) {
			slotViews[i] = (ImageView) this.findViewById(slotIds[i]);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) slotViews[i]
					.getLayoutParams();
			lp.height = getResources().getDisplayMetrics().widthPixels
					/ slotIds.length;
			slotViews[i].requestLayout();
			if (i < selectedItems.size()) {
				_CoinMallItem item = (_CoinMallItem) selectedItems
						.get(i);
				ImageLoader.setImageViewBitmap(
						item.headImage,
						slotViews[i],
						2130838089);
			} else if (i == selectedItems.size()) {
				slotViews[i].setImageResource(2130838087);
			} else {
				slotViews[i].setVisibility(View.INVISIBLE);
			}
			slotViews[i].setOnClickListener(new SlotClickListener(this, i));
		}
		GiftViewModel.getInstance().registerAccountStateChangeListener(
				avatarCallback = new AvatarLoadCallback(this));
	}

	/**
	 * Joins item ids with commas, e.g. ids 5 and 9 give "5,9"; when canAsk is false and a card is
	 * held, "1" is appended, giving "5,9,1", or "1" alone with no items.
	 */
	final String buildItemIds() {
		StringBuffer buffer = new StringBuffer();
		if (selectedItems != null && selectedItems.size() > 0) {
			for (int i = 0; i < selectedItems.size(); i++) {
				_CoinMallItem item = (_CoinMallItem) selectedItems.get(i);
				if (i == 0) {
					buffer.append(item.id);
				} else {
					buffer.append("," + item.id);
				}
			}
		}
		if (!VotePrefrences.canAsk() && VotePrefrences.getCardNumber() > 0) {
			if (buffer.length() > 0) {
				buffer.append(",1");
			} else {
				buffer.append("1");
			}
		}
		return buffer.toString();
	}

	@Override
	public final void onActionbarRightClick() {
		if (LoginActivity.checkLogin(this)) {
			String content = titleInput.getText().toString();
			if (TextUtils.isEmpty(content)) {
				showToast("请输入内容！");
				return;
			}
			
			// Length limits on the untrimmed text: type 0 allows 3 to 15 characters, 2 allows 28
			// to 280, 1 allows 8 to 20, 3 at most 280; type 4 only needs non-empty text.
			if (topicType == 0) { // create topic
				if (content.length() < 3 || content.length() > 15) {
					showToast("频道名称只能输入3\u201415字！");
					return;
				}
			} else if (topicType == 2) { // create ask
				if (content.length() < 28 || content.length() > 280) {
					showToast("请至少用入28-280字描述你的情感困惑或矛盾！");
					return;
				}

			}  else if (topicType == 1) { // create poll
				if (content.length() < 8
						|| content.length() > 20) {
					showToast("投票名称只能输入8\u201420字！");
					return;
				}
			} else if (topicType == 3) { // comment
				if (content.length() > 280) {
					showToast("评论内容超过280个字！");
					return;
				}
			}

			File imageFile = photoPicker.getPhotoFile(this);
			// Only a channel requires a cover file larger than two bytes; other types pass the
			// file as it is.
			if (topicType == 0 && (!imageFile.exists() || imageFile.length() <= 2)) {
				showToast("请选择频道图片！");
			} else if (submitting) {
				showToast("正在提交，请勿重复操作！");
			} else if (mWork == null || !mWork.isRunning()) {
				mWork = new CreateTopicTask(this,
						this, content, imageFile).start();
			}
		}
	}

	@Override
	protected void onActivityResult(int picId, int resultCode, Intent intent) {
		// Request codes: 1 camera capture, 2 gallery pick, 3 crop result.
		switch (picId) {

		case 1:
			if (resultCode != RESULT_OK) {
				break;
			}
			Uri alUri = Uri.fromFile(photoPicker
					.getPhotoFile(getApplicationContext()));
			startCrop(alUri, getCoverSize());
			break;
		case 2:
			// Pick from gallery
			Uri uri = null;
			if (intent != null) {
				uri = intent.getData();
				startCrop(uri, getCoverSize());
			}
			break;
		case 3:
			if (intent != null) {
				// The full cropped bitmap is saved to the picker file that the submit reads, while
				// only a thumbnail is shown.
				this.pickedBitmap = (Bitmap) intent.getParcelableExtra("data");
				if (pickedBitmap != null) {
					Bitmap bitmap = PhotoPicker2
							.thumbnail(pickedBitmap);
					coverView.setImageBitmap(bitmap);
					photoPicker.saveBitmap(getApplicationContext(), pickedBitmap);
				}
			}
			break;
		}
		super.onActivityResult(picId, resultCode, intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_avatar: // select cover
			photoPicker.show();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903123);
		initActionbar();

		// A missing type defaults to 0, the channel form.
		topicType = getIntent().getIntExtra("key", 0);
		topicId = getIntent().getStringExtra("id");

		mActionbar.setTitle(slotTitles[topicType]);

		mActionbar.setRightText(getString(2131361909));

		this.findViewById(R.id.create_container).setVisibility(View.VISIBLE);
		// The gift container is shown only for an ask.
		this.findViewById(R.id.gift_container).setVisibility(
				topicType == 2 ? View.VISIBLE : View.GONE);

		// A time-based file name gives each screen its own picker file.
		photoPicker = new PhotoPicker2(this, "create_"
				+ System.currentTimeMillis() + ".jpg");
		selectedItems = new ArrayList();
		descInput = (EditText) findViewById(R.id.input_desc);
		titleInput = (EditText) findViewById(R.id.input_title);
		coverView = (ImageView) findViewById(R.id.img_avatar);
		// Cover and description appear only for a channel.
		if (topicType == 0) {
			coverView.setVisibility(View.VISIBLE);
			coverView.setOnClickListener(this);
			descInput.setVisibility(View.VISIBLE);
		} else {
			coverView.setVisibility(View.GONE);
			descInput.setVisibility(View.GONE);
		}

		if (topicType == 0) {
			titleInput.setHint("频道名称只需输入3\u201415字。");
		} else if (topicType == 2) {
			titleInput
					.setHint("亲，提问输入28-280字描述情感困惑或矛盾，内容有可能在本站发布，请自作隐私处理。");
			// Restores a saved ask draft with the cursor at its end.
			String content = EditInputPrefrences
					.getConsultNewContent();
			if (!TextUtils.isEmpty(content)) {
				titleInput.setText(content);
				titleInput.setSelection(content.length());
			}
		}  else if (topicType == 1) {
			titleInput
					.setHint("你需要什么样的情感测试，提交投票，我们会根据得票最高的条目来创建，限8\u201420字");
		} else if (topicType == 3) {
			titleInput.setHint("请输入评论，内容长度最长280字。");
		}  else if (topicType == 4) {
			titleInput.setHint("请输入评论，内容长度最长280字。");
		}
		initSlots();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only ask text is kept as a draft, to be restored by the next ask screen.
		if (topicType == 2 && titleInput != null) {
			EditInputPrefrences.consultNewSave(titleInput
							.getText().toString());
		}
		// Drops the picked gifts and the callback this screen added in initSlots.
		GiftViewModel.getInstance()
				.clearCoins();
		GiftViewModel.getInstance().unRegisterAccountStateChangeListener(avatarCallback);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Title is set again on resume from the same table as onCreate.
		mActionbar.setTitle(slotTitles[topicType]);
	}
}

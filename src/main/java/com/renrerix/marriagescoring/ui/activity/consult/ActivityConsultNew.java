/*
 * Lets the user write a text consultation, optionally aimed at an expert and carrying up to six
 * gift items, and submits it. The expert and any preselected goods arrive as Intent extras. Gifts
 * are added either from those goods or through a listener registered with GiftViewModel. Each gift
 * fills the next image slot, and getVirtualIds joins their ids into the request. The draft text is
 * restored when the screen opens. It is saved back on destroy unless a submit succeeded, which
 * isSavePref records.
 */
package com.renrerix.marriagescoring.ui.activity.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.lib.tool.ImageLoader;
import com.renrerix.marriagescoring.manager.controller.GiftViewModel;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response.UserGood;
import com.renrerix.marriagescoring.manager.http.response._CoinMallItem;
import com.renrerix.marriagescoring.manager.http.response5._ExpertItemDataSource;
import com.renrerix.marriagescoring.manager.interfaces.IGiftChangeListener;
import com.renrerix.marriagescoring.manager.storage.EditInputPrefrences;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.coin.ActivityCoinUserGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字咨询发布
 */
public class ActivityConsultNew extends BaseActivity implements View.OnClickListener{

	public final static String TAG=ActivityConsultNew.class.getSimpleName();
	private ActivityConsultNew mContext;
	private EditText consult_new_input;
	private _ExpertItemDataSource expertUser;
	/**
	 * Becomes true only after a successful submit, so onDestroy then skips saving the draft.
	 */
	private boolean isSavePref=false;

	//礼物
	private ArrayList<_CoinMallItem> virtualAwardList;
	private  ImageView[] imageView;
	private View consult_new_gift;
	private ArrayList<UserGood> userGoods;
	private IGiftChangeListener giftListener;
	
	/**
	 * Same launch without preselected goods.
	 */
	public static void startActivity(Context context, _ExpertItemDataSource expertUser){
		startActivity(context, expertUser, null);
	}
	
	
	public static void startActivity(Context context, _ExpertItemDataSource expertUser, ArrayList<UserGood> userGoods) {
		Intent it=new Intent(context, ActivityConsultNew.class);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Extras are added only when present; onCreate checks hasExtra, so missing ones leave
		// expertUser and userGoods null.
		if(expertUser!=null){
			it.putExtra("expert", expertUser);
		}
		if(userGoods!=null && userGoods.size()>0){
			it.putExtra("userGoods",  userGoods);
		}
		context.startActivity(it);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_consult_new);
		super.initActionbar();
		mActionbar.setTitle("文字咨询");
		mContext=this;
		this.setContainerBg();
		Intent it=getIntent();
		if(it.hasExtra("expert")){
			expertUser=(_ExpertItemDataSource)it.getSerializableExtra("expert");
		}
		
		if(it.hasExtra("userGoods")){
			userGoods=(ArrayList<UserGood>)it.getSerializableExtra("userGoods");
		}
		
		consult_new_input=(EditText)findViewById(R.id.consult_new_input);
		findViewById(R.id.consult_new_btn_gratuity).setOnClickListener(this);
		findViewById(R.id.consult_new_btn_submit).setOnClickListener(this);
		// Restores the saved draft and selects all of it; the keyboard is raised only when the
		// draft is non-empty.
		consult_new_input.setText(EditInputPrefrences.getConsultNewContent());
		Selection.selectAll(consult_new_input.getText());
		if(!TextUtils.isEmpty(consult_new_input.getText().toString()))Common.showSoftInputFromWindow(this, consult_new_input);
		
		virtualAwardList =new ArrayList<_CoinMallItem>();
		// ids is a field initializer, so it is already set when onCreate runs; one image slot is
		// made per id.
		imageView=new ImageView[ids.length];
		consult_new_gift=findViewById(R.id.consult_new_gift);
		consult_new_gift.setVisibility(View.GONE);
		for(int i=0;i<ids.length;i++){
			imageView[i]=(ImageView) findViewById(ids[i]);
		}
		
		// The listener is registered here and removed in onDestroy.
		GiftViewModel.getInstance().registerAccountStateChangeListener(giftListener = new IGiftChangeListener(){

			@Override
			public void onGiftAdd(_CoinMallItem item) {
				onGiftAddItem(item);
			}

			@Override
			public void reset() {
				onGiftReset();
			}

			@Override
			public void onGiftAddList(String msg, List<UserGood> datas) {
			}

			
			
		});
		
		// Goods passed in replace any gifts already shown: the slots are reset, then each good is
		// converted and added in order.
		if(userGoods!=null && userGoods.size()>0){
			onGiftReset();
			for(UserGood userGood: userGoods){
				onGiftAddItem(userGood.toCoinMallItem());
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// The draft is saved before teardown while the input still holds its text.
		if(!isSavePref)EditInputPrefrences.consultNewSave(consult_new_input.getText().toString());
		super.onDestroy();
		BitmapUtil.removeTopBlur(TAG);
		// Clears the shared gift state and drops this screen's listener, so later gift events no
		// longer reach this instance.
		GiftViewModel.getInstance().clearCoins();
		GiftViewModel.getInstance().unRegisterAccountStateChangeListener(giftListener);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.consult_new_btn_submit){
			submit();
		} else if(v.getId()==R.id.consult_new_btn_gratuity){
			ActivityCoinUserGoods.showVirtual(this, TAG);
		}
	}
	
	private void submit(){
		consult_new_input.setError(null);
		String content=consult_new_input.getText().toString();
		// Length counts Java chars. For example, 27 chars is too few, 281 is too many, and both 28
		// and 280 pass.
		if(TextUtils.isEmpty(content)){
			Toast("不可为空");
			Common.shake(this, consult_new_input);
		}else if(content.length()<28){
			Toast("字数太少了吧~");
			Common.shake(this, consult_new_input);
		}
		else if(content.length()>280){
			Toast("字数太多了吧~");
			Common.shake(this, consult_new_input);
		}
		 else{
			new Work<BaseHttpResponse>() {

				@Override
				protected void preInUiThread() {
					showLoadingView("提交中，请稍候...");
				}

				@Override
				protected BaseHttpResponse loadDataInThread() {
					String content=consult_new_input.getText().toString();
					// With no expert, an empty id is sent.
					String expertUserID="";
					if(expertUser!=null)expertUserID=expertUser.userId;
					return HttpProccess.getConsultHttpProccess().submitConsulting(content, getVirtualIds(), expertUserID);
				}

				@Override
				protected void postInUiThread(BaseHttpResponse res) {
					dismissLoadingView();
					if(res!=null&&res.isSuccess()){
						Toast("提交成功");
						// A successful submit keeps the draft from being saved, records the ask
						// time, sets the card number to 0 and closes the screen.
						isSavePref=true;
						VotePrefrences.setAskTime();
						VotePrefrences.setCardNumber(0);
						finish();
					}else{
						Toast("提交失败");
					}
				}
				
			}.run();
		}
	}
	
	
	
	/**
	 * Six slots, so at most six gifts are shown and sent.
	 */
	int[] ids={R.id.addview1,R.id.addview2,R.id.addview3,R.id.addview4,R.id.addview5,R.id.addview6};
	private void onGiftAddItem(_CoinMallItem item){
		consult_new_gift.setVisibility(View.VISIBLE);
		Log.v("info", "礼品：" + item.names + ","+ item.headImage);
		// Once all six slots are full, further gifts are dropped, though the gift container is
		// still made visible.
		if(virtualAwardList.size()<imageView.length){
			virtualAwardList.add(item);
			// The new item's index is its slot. For example, the third gift goes to imageView[2].
			int position=virtualAwardList.size()-1;
			ImageLoader.setImageViewBitmap(virtualAwardList.get(position).headImage, imageView[position], R.drawable.icon_default);
			imageView[position].setVisibility(View.VISIBLE);
		}
	}

	private void onGiftReset(){
		virtualAwardList.clear();
		for(int i=0;i<imageView.length;i++){
			// INVISIBLE keeps the slots' layout space while hiding them.
			imageView[i].setVisibility(View.INVISIBLE);
		}
		consult_new_gift.setVisibility(View.GONE);
	}
	
	String getVirtualIds(){
		// Joins gift ids with commas. For example, ids 5 and 9 give "5,9"; with the card condition
		// below, this becomes "5,9,1", or just "1" when there are no gifts.
		StringBuffer res = new StringBuffer();
		if (virtualAwardList != null && virtualAwardList.size() > 0) {
			for (int i = 0; i < virtualAwardList.size(); i++) {
				_CoinMallItem item = virtualAwardList.get(i);
				if (i == 0) {
					res.append(item.id);
				} else {
					res.append("," + item.id);
				}
			}
		}
		// 不能直接提问且有卡片时，追加编号 1
		if(!VotePrefrences.canAsk()){
			if (VotePrefrences.getCardNumber() > 0) {
				if (res.length() > 0) {
					res.append(",1");
				} else {
					res.append("1");
				}
			}
		}
		// An empty string is returned when there are no gifts and no card is added.
		return res.toString();
	}
	
	@Override
	public void onActionbarRightClick() {
		
	}
}

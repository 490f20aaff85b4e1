/*
 * Sells a timed phone consultation with an expert and then starts the call. The user picks a
 * length in minutes (minimum 2, at 5 yuan per minute), and submit compares the balance with the
 * cost. Depending on the result, it opens either a top-up dialog or a payment confirmation. All
 * dialogs report to one callback that routes by tag: 1 to top-up, 2 to pay(), and 3 to call().
 * pay() stores the returned consultId, which call() requires before placing the VoIP call.
 */
package com.renrerix.marriagescoring.ui.activity.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.BitmapUtil;
import com.renrerix.marriagescoring.lib.tool.ToastUtil;
import com.renrerix.marriagescoring.lib.tool.UtilTime;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response5._ConsultVoice;
import com.renrerix.marriagescoring.manager.http.response5._ExpertItemDataSource;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.coin.ActivityCashCharge;
import com.renrerix.marriagescoring.ui.dialog.TipsDialog;
import com.renrerix.marriagescoring.ui.voip.SDKCoreHelper;

public class ActivityConsultCall extends BaseActivity implements OnClickListener{

	/**
	 * Also used as the key passed to BitmapUtil.removeTopBlur when the activity is destroyed.
	 */
	public final static String TAG = ActivityConsultCall.class.getSimpleName();
	private ActivityConsultCall mContext;
	
	/**
	 * Minutes chosen (never below 2) and price per minute in yuan; the total shown is min * unit,
	 * so 2 minutes cost 10 yuan.
	 */
	private int min = 2;
	private int unit = 5;
	
	private ImageButton consult_call_btn_del;
	private TextView consult_call_min;
	private TextView consult_call_count;
	
	private _ExpertItemDataSource expertUser; 
	private String consultId;
	
	@Override
	public void onActionbarRightClick() {
		
	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity Context. The
	 * expert is optional and travels as a Serializable extra.
	 */
	public static void startActivity(Context context, _ExpertItemDataSource expert) {
		Intent intent = new Intent(context, ActivityConsultCall.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if(expert!=null){
			intent.putExtra("expert", expert);
		}
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult_call);
		super.initActionbar();
		mActionbar.setTitle("电话咨询");
		mContext = this;
		setContainerBg();
		
		// 传值
		Intent intent = getIntent();
		// expertUser stays null when the extra is absent.
		if (intent.hasExtra("expert")) {
			expertUser = (_ExpertItemDataSource) intent.getSerializableExtra("expert");
		}

		consult_call_min = (TextView) findViewById(R.id.consult_call_min);
		consult_call_count = (TextView) findViewById(R.id.consult_call_count);
		consult_call_btn_del = (ImageButton) findViewById(R.id.consult_call_btn_del);
		consult_call_btn_del.setOnClickListener(this);
		findViewById(R.id.consult_call_btn_add).setOnClickListener(this);
		findViewById(R.id.consult_call_btn_submit).setOnClickListener(this);

		setMin();
		// The minus button starts grey because min begins at its floor of 2.
		consult_call_btn_del.setImageResource(R.drawable.ic_consult_btn_del_grey);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BitmapUtil.removeTopBlur(TAG);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.consult_call_btn_add) {
			++min;
			setMin();
			consult_call_btn_del.setImageResource(R.drawable.btn_consult_del);
		} else if (v.getId() == R.id.consult_call_btn_del) {
			// Decrements only while the result stays at or above 2, and greys the button again on
			// reaching 2.
			if (min - 1 >= 2) {
				--min;
				setMin();
				if (min == 2) {
					consult_call_btn_del.setImageResource(R.drawable.ic_consult_btn_del_grey);
				}
			}
		} else if (v.getId() == R.id.consult_call_btn_submit) {
			// Both sides are scaled by 100 into 美币 units, and a balance equal to the cost counts
			// as insufficient. For example, 10 yuan against 2 × 5 yuan gives 1000 <= 1000, which
			// opens the top-up dialog.
			if (expertUser.getUserGold() * 100 <= min * unit * 100) {
				TipsDialog dialog = new TipsDialog(mContext);
				dialog.setBtnString("取 消", "充 值");
				dialog.setTitle("余额不足", R.drawable.ic_left_dialog_alert);
				dialog.setContent("您的账户余额为¥" + expertUser.userGold + "元（" + expertUser.getUserGold() * 100
						+ "美币），"+ " 无法成功付款，请您先进行充值", null);
				dialog.setCallBack(1, onDialogCallBack);
				dialog.show();
			} else {
				TipsDialog dialog = new TipsDialog(mContext);
				dialog.setTitle("付款确认", -1);
				dialog.setContent("￥" + min * unit + "元", 
						"(" + min * unit * 100
				+ "美币)");
				
				dialog.setContentTextType(32, 0xFF212121, Gravity.CENTER);
				
				dialog.setTextColorRemark(0xFF4F4F4F);
				dialog.setCallBack(2, onDialogCallBack);
				dialog.show();
			}
		}
	}
	
	/**
	 * params[0] is the tag given to setCallBack and params[1] the button type. A button type of 0
	 * does nothing, and any other value acts on the tag.
	 */
	private ICallBack onDialogCallBack = new ICallBack() {
		@Override
		public void onCallBack(Object... params) {
			int btnType = (Integer) params[1];
			if (btnType != 0) {
				int tag = (Integer) params[0];
				if (tag == 1) {
					ActivityCashCharge.charge(mContext, 0);
				} else if (tag == 2) {
					pay(); 
				} else if (tag == 3) {
					call();
				}
			}
		}
	};
	
	private void setMin() {
		consult_call_min.setText(min + "");
		consult_call_count.setText("总计：￥" + min * unit + "元");
	}

	private void pay() {
		// 发送支付
		new Work<_ConsultVoice>() {

			@Override
			protected void preInUiThread() {
				showLoadingView("提交中，请稍候...");
			}

			@Override
			protected _ConsultVoice loadDataInThread() {
				// Sends the amount in 美币 (min * unit * 100) and the length in seconds formatted by
				// UtilTime; 2 minutes become 1000 and 120 seconds.
				return HttpProccess.getCoupProccess().voiceConsulting(expertUser.userId, min * unit * 100, UtilTime.sec_hhmmss(min * 60));
			}

			@Override
			protected void postInUiThread(_ConsultVoice res) {
				dismissLoadingView();
				if (res != null && res.isSuccessNew() && res.datasource!=null) {
					// Stored for call(), which refuses to dial until this is set.
					consultId = res.datasource.consultId;
					
					TipsDialog dialog = new TipsDialog(mContext);
					dialog.setTitle("付款成功", R.drawable.ic_left_dialog_ok);
					StringBuffer buf = new StringBuffer();
					buf.append("您已成功付款，现在可以开始和");
					buf.append("<font color=\"#78cb61\">");
					buf.append(expertUser.expertNick).append("</font>进行电话咨询了");
					dialog.setContent(buf.toString(),
				 "（时长："+min+"分钟）");
					dialog.isShowTopClose(true);
					dialog.isShowBtnClose(false);
					dialog.setBtnString("", "开始通话");
					dialog.setCallBack(3, onDialogCallBack);
					dialog.show();
				} else {
					Toast("付款失败");
				}
			}
		}.run();
	}

	private void call() {
		// Without a consultId from a successful pay(), the user only gets a toast and no call is
		// placed.
		if (TextUtils.isEmpty(consultId)) {
			ToastUtil.showMessage("还没有付款哟");
		}else {
			SDKCoreHelper.callVoIPAction(mContext, consultId, expertUser.expertNick, expertUser.expertHeadImg, expertUser.voipAccount);
		}
	}
}

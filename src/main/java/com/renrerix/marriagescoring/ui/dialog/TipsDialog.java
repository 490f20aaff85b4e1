/*
 * General prompt dialog with a title, HTML content, an optional remark, two buttons and a top
 * close icon. Callers configure it through setters after construction and register a tag with
 * setCallBack. Each button reports that tag back, with 0 for cancel or close and 1 for confirm,
 * then dismisses. setStyle swaps button backgrounds for three preset looks.
 */
package com.renrerix.marriagescoring.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.StringUtil;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

public class TipsDialog extends Dialog implements android.view.View.OnClickListener {	
	
	public static final int STYLE_CONSULT = 0;
	public static final int STYLE_MET = 1;
	public static final int STYLE_USERGOODS = 2;
	
	private TextView tvTitle;
	private TextView tvContent;
	private TextView tvRemark;
	private Button btnCancel;
	private Button btnFixed;
	private ImageView btnTopClose;
	private int tag;
	private ICallBack mCallBack;

	public TipsDialog(Context context) {
		super(context,R.style.commDialog_AnimDownIn);
		setContentView(R.layout.dialog_common);
		tvTitle = (TextView)findViewById(R.id.dialog_title);
		tvContent = (TextView)findViewById(R.id.dialog_content);
		tvRemark = (TextView)findViewById(R.id.dialog_remark);
		btnCancel = (Button)findViewById(R.id.dialog_btn_cancel);
		btnFixed = (Button)findViewById(R.id.dialog_btn_fixed);
		btnTopClose = (ImageView)findViewById(R.id.dialog_btn_close);
		btnCancel.setOnClickListener(this);
		btnFixed.setOnClickListener(this);
		btnTopClose.setOnClickListener(this);
	}
	
	/**
	 * An icon id of 0 or less leaves the title's existing drawables untouched.
	 */
	public void setTitle(String strTitle ,int resLeftIcon){
		tvTitle.setText(StringUtil.doNullStr(strTitle));
		if(resLeftIcon > 0){
			tvTitle.setCompoundDrawablesWithIntrinsicBounds(resLeftIcon, 0, 0, 0);
		}
	}
	
	public void setContent(String strContent,String strRemark){
		// Content is parsed as HTML, so tags in strContent render as formatting.
		tvContent.setText(Html.fromHtml(strContent));
        // An empty or null remark hides the remark line.
        if(TextUtils.isEmpty(strRemark)){
            tvRemark.setVisibility(View.GONE);
        }else{
        	tvRemark.setText(strRemark);
        	tvRemark.setVisibility(View.VISIBLE);
        }
	}
	
	public void setContentTextType(int textSize,int color,int gravity){
		// textSize is taken in sp units.
		tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
		tvContent.setTextColor(color);
		tvContent.setGravity(gravity);
	}
	
	public void setTextColorRemark(int color){
		tvRemark.setTextColor(color);
		// Also makes the remark visible, even when no remark text was set.
		tvRemark.setVisibility(View.VISIBLE);
	}
	
	public void isShowTopClose(boolean isShow){
		btnTopClose.setVisibility(isShow?View.VISIBLE:View.GONE);
	}
	
	public void isShowBtnClose(boolean isShow){
		btnCancel.setVisibility(isShow?View.VISIBLE:View.GONE);
		// When the cancel button is hidden, the confirm button's LinearLayout weight drops to 0;
		// the cast needs the button's parent to be a LinearLayout.
		if(!isShow){
			((LinearLayout.LayoutParams)btnFixed.getLayoutParams()).weight = 0.0F;
		}
	}

    public void setBtnString(String cancelStr ,String fixedStr){
        btnCancel.setText(StringUtil.doNullStr(cancelStr));
        btnFixed.setText(StringUtil.doNullStr(fixedStr));
    }
	
	@Override
	public void onClick(View v) {
		// Cancel and the top close icon share result code 0.
		if(v==btnCancel || v==btnTopClose){
			if(mCallBack != null){
				mCallBack.onCallBack(tag,0);
			}
			dismiss();
		}else if(v==btnFixed){
			if(mCallBack != null){
				mCallBack.onCallBack(tag,1);
			}
			dismiss();
		}
	}

	/**
	 * tag is passed back unchanged, so one callback can tell several dialogs apart.
	 */
	public void setCallBack(int tag,ICallBack callBack) {
		this.tag = tag;
		this.mCallBack = callBack;
	}

	/**
	 * Any other style value leaves the buttons as they are; STYLE_USERGOODS gives the cancel
	 * button the MET background and white text.
	 */
	public void setStyle(int style) {
		if(style == STYLE_CONSULT){
			btnFixed.setBackgroundResource(R.drawable.btn_dialog_fixed);
		}else if(style == STYLE_MET){
			btnFixed.setBackgroundResource(R.drawable.btn_dialog_fixed_met);
		}else if(style == STYLE_USERGOODS){
			btnCancel.setBackgroundResource(R.drawable.btn_dialog_fixed_met);
			btnFixed.setBackgroundResource(R.drawable.btn_dialog_fixed);
			btnCancel.setTextColor(getContext().getResources().getColor(R.color.white));
		}
	}
	
}

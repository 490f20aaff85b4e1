/*
 * Progress dialog built with a style resource that shows a caller-given message. The constructor
 * only stores the message, and onCreate applies it once the layout exists.
 */
package com.renrerix.marriagescoring.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.lib.tool.StringUtil;

public class LoadingDialog extends Dialog {
	private String text;

	public LoadingDialog(Activity context, String content) {
		super(context, R.style.commDialog_NoTouchClose);
		text = content;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		View v = findViewById(R.id.inc_tv_loading);
		// Guards against a layout without that id or with a non-text view there, so the dialog
		// still shows without a label.
		if (v != null && v instanceof TextView) {
			((TextView)v).setText(StringUtil.doNullStr(text));
		}
	}
}

/*
 * Shows the asset clause.html, rendered with Html.fromHtml, in a TextView under a title taken from
 * the int extra "key". readAssetText joins the file's lines and returns null on any exception.
 * When it returns null or an empty string, the text view keeps what the layout set.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ProtocolActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * protocolType is a string resource id used only as the title; the same asset is shown
	 * whatever its value.
	 */
	public static void launch(Context ctx, int protocolType) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(ctx, ProtocolActivity.class);
		intent.putExtra("key", protocolType);
		ctx.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903097);
		initActionbar();
		
		// Falls back to a fixed title resource when no extra is given.
		int title = getIntent().getIntExtra("key", 2131361881);
		mActionbar.setTitle(title);
		
		TextView textView = (TextView) findViewById(R.id.textView1);
		String str = readAssetText("clause.html");
		if( !TextUtils.isEmpty(str) ){
			textView.setText(Html.fromHtml(str));
		}
	}
	
	private String readAssetText(String filepath){
		String data;
		
		try {
			InputStreamReader reader = new InputStreamReader(getResources().getAssets().open(filepath));
			BufferedReader bfr = new BufferedReader(reader);
			// Lines are joined with no separator, since readLine drops line ends; "a", "b" on two
			// lines become "ab".
			data = "";
			String line;
			while (true) {
				line = bfr.readLine();
				if (line != null) {
					data += line;
					
				} else
					break;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, a missing asset included, gives null, which onCreate's isEmpty check
			// skips; an empty file gives "" with the same result.
			data = null;
		}
		
		return data;
	}
	
}

/*
 * Shows a terms page whose title is a string resource id passed through edit. The body is
 * clause.html, read from the app assets and rendered as HTML in a TextView. If the asset can't be
 * read or is empty, the TextView keeps its layout text.
 */
package com.renrerix.marriagescoring.ui.activity.mine;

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

/**
 * 协议条款界面
 * 
 * 
 */
public class ActivityProtocol extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Extra key for the title's string resource id.
	 */
	private static final String KEY = "key";

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-activity Context start this page.
	 */
	public static void edit(Context context, int key) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, ActivityProtocol.class);
		intent.putExtra(KEY, key);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protocol);
		initActionbar();
		// Without the extra, the title falls back to R.string.title_security.
		int id = getIntent().getIntExtra(KEY, R.string.title_security);
		mActionbar.setTitle(id);
		TextView tv = (TextView) findViewById(R.id.info);
		
		// The body is the same asset whatever title key was passed.
		String content = getFromAssets("clause.html");
		// Skips a null result from a failed read as well as an empty file.
		if(!TextUtils.isEmpty(content)){
			tv.setText(Html.fromHtml(content));
		}

	}

	/**
	 * readLine strips the line ends and they are not added back, so the file arrives as one
	 * unbroken string; any exception prints its stack trace and returns null.
	 */
	public String getFromAssets(String fileName) {
		try {  
            InputStreamReader inputReader = new InputStreamReader(  
                    getResources().getAssets().open(fileName) );  
            BufferedReader bufReader = new BufferedReader(inputReader);  
            String line="";  
            String Result="";  
            while((line = bufReader.readLine()) != null)  
                Result += line;  
            return Result;  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        return null;  
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onActionbarRightClick() {

	}

};

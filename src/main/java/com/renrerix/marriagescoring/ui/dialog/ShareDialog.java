/*
 * Builds a OnekeyShare panel from ShareSDK and shows it over the given activity. Each call creates
 * a fresh OnekeyShare, so nothing carries over between shares. The methods differ in which fields
 * they fill: show attaches a local image path, share and invited attach a fixed remote image, and
 * only show(text, imagePath) leaves the site fields unset.
 */
package com.renrerix.marriagescoring.ui.dialog;

import android.app.Activity;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.renrerix.marriagescoring.R;

public class ShareDialog {
	private Activity mActivity;

	public ShareDialog(Activity activity) {
		this.mActivity = activity;
	}

	private String getString(int resId) {
		return mActivity.getString(resId);
	}

	/**
	 * Title link and share link both point to the fixed home page, and no site fields are set
	 * here.
	 */
	public void show(String text, String imagePath) {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle("美活");
		oks.setTitleUrl("http://www.app-site.example/");
		oks.setText(text);
		oks.setImagePath(imagePath);
		oks.setUrl("http://www.app-site.example/");
		oks.show(mActivity);
	}

	public void show(String text, String imagePath, String url) {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle("美活");
		oks.setTitleUrl(url);
		oks.setText(text);
		oks.setImagePath(imagePath);
		oks.setUrl(url);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.show(mActivity);
	}

	/**
	 * Uses the same url for the title link, the share link and the site link.
	 */
	public void share(String text, String url) {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle("美活");
		oks.setTitleUrl(url);
		oks.setText(text);
		oks.setImageUrl("http://e.hiphotos.baidu.com/image/pic/item/1f178a82b9014a90393b4361ac773912b21beee1.jpg");
		oks.setUrl(url);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(url);
		oks.show(mActivity);
	}

	/**
	 * Shortcut to share with the fixed home page url; showRecommend does the same.
	 */
	public void share(String text) {
		share(text, "http://www.app-site.example/");
	}

	public void showRecommend(String content) {
		share(content, "http://www.app-site.example/");
	}

	/**
	 * The only method that lets the caller pick the title; its links all use the fixed home page.
	 */
	public void invited(String title, String content) {
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(title);
		oks.setTitleUrl("http://www.app-site.example/");
		oks.setText(content);
		oks.setImageUrl("http://e.hiphotos.baidu.com/image/pic/item/1f178a82b9014a90393b4361ac773912b21beee1.jpg");
		oks.setUrl("http://www.app-site.example/");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.app-site.example/");
		oks.show(mActivity);
	}
}

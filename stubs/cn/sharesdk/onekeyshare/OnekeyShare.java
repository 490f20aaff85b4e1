// Stands in for ShareSDK's OnekeyShare (the share sheet): no sharing service is reached. show()
// keeps the last share, which lastShared() returns.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
	private static OnekeyShare lastShared;

	public String title, titleUrl, text, imagePath, imageUrl, url, site, siteUrl;

	public static OnekeyShare lastShared() {
		return lastShared;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void show(Context context) {
		lastShared = this;
	}
}

// Stand-in for the social-share dialog: show() sends nothing, it keeps the request in OnekeyShare.shown.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
	/** The last request shown. */
	public static OnekeyShare shown;

	public String platform, title, titleUrl, text, imageUrl, url, site, siteUrl;

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void disableSSOWhenAuthorize() {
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
		shown = this;
	}
}

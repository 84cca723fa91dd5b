// Stand-in for the Umeng share SDK's share service. No share platform can be reached here, so
// openShare hands the content and image it was given to Android's own share sheet, titled with the
// platforms in their order.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.media.UMImage;

public class UMSocialService {

	private final ShareConfig config = new ShareConfig();

	private String content;

	private UMImage image;

	public ShareConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		this.content = content;
	}

	public void setShareMedia(UMImage image) {
		this.image = image;
	}

	public void openShare(Activity activity, boolean forceShowPanel) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, image == null ? content : content + "\n" + image.url);
		activity.startActivity(Intent.createChooser(send, TextUtils.join(" ", config.platforms)));
	}
}

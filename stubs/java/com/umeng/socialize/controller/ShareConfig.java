// Stand-in for the Umeng share SDK: the share panel's settings.
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareConfig {

	SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
		this.platforms = platforms;
	}
}

// Stand-in for the Umeng share SDK: the platforms that DeailActivity names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, QZONE, QQ, SINA
}

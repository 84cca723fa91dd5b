package com.zc.webview.rm.http.net;

import android.content.Context;
import android.content.Intent;

/**
 * httpTransfer连接监听器
 */
public interface ConnectionListener {
	/**
	 * 广播监听接收
	 * 
	 * @param context
	 * @param intent
	 */
	public void onReceive(Context context, Intent intent);
}

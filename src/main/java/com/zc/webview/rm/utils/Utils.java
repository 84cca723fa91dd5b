/*
 * Small helpers: a cached string GET through DataHttpHandler, a timestamp string, and logging
 * through DebugManager.
 */
package com.zc.webview.rm.utils;

import android.content.Context;

import com.zc.webview.rm.DataHttpHandler;
import com.zc.webview.rm.DebugManager;
import com.zc.webview.rm.http.net.HttpConnection;
import com.zc.webview.rm.http.net.HttpConnectionListener;
import com.zc.webview.rm.http.net.HttpHandlerStateListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	/**
	 * Fetches url as a string. With useCache the answer is written to the cache, and a failed
	 * request is answered from it.
	 */
	public static void sendGetRequest(Context context, String url,
			HttpHandlerStateListener stateListener,
			HttpConnectionListener connectionListener, boolean useCache) {
		// A new handler per call, executed at once; the listeners are set before execute so none
		// is missed.
		DataHttpHandler handler = new DataHttpHandler(context,
				HttpConnection.NET_HTTP_GETSTRING, HttpConnection.NET_HTTP_GET,
				useCache, useCache);
		handler.setRequestUrl(url);
		handler.setHttpHandlerListener(stateListener);
		handler.setHttpListener(connectionListener);
		handler.execute();
	}

	/**
	 * @return the current date and time as yyyy-MM-dd HH:mm
	 */
	public static String getDate() {
		// A new formatter each call, since SimpleDateFormat is not thread-safe; it uses the
		// device's locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	public static void log(String tag, String msg) {
		DebugManager.println(tag, msg);
	}
}

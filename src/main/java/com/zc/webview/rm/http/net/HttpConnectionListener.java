package com.zc.webview.rm.http.net;

/**
 * Http 链接接口
 */
public interface HttpConnectionListener {
	/**
	 * Http下载完成时调用
	 * 
	 * @param httphandler
	 *            事件
	 * @param data
	 *            数据 返回的Object数据类型为byte[]或inputstream
	 */
	public void downloadEnd(HttpHandler httphandler, Object data);

}

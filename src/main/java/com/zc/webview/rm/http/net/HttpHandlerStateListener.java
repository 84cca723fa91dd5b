package com.zc.webview.rm.http.net;

/**
 * HTTP状态监听器
 */
public interface HttpHandlerStateListener {
	/**
	 * 设置http事件的状态
	 * 
	 * @param handler
	 *            http事件
	 * @param state
	 *            http事件的执行状态
	 */
	public void setHttpResponseState(HttpHandler handler, int state);
}

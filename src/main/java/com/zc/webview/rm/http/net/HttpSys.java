/*
 * Factory interface from which callers obtain an HttpConnection to configure and execute.
 */
package com.zc.webview.rm.http.net;

/**
 * httpTransfer多请求调用接口
 */
public interface HttpSys {
	public HttpConnection createHttpConnection();
}

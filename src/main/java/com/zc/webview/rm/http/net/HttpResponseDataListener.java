package com.zc.webview.rm.http.net;

import org.apache.http.HttpResponse;

/**
 * HTTP响应数据结构接口
 */
public interface HttpResponseDataListener {
	/**
	 * 设置http头和http返回值
	 * 
	 * @param data
	 */
	public void setHttpResponseHeader(HttpResponse data);

	/**
	 * 设置http返回得数据
	 * 
	 * @param data
	 */
	public void setHttpResponseByte(byte[] data);

}

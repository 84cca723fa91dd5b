package com.zc.webview.rm.http.net;

/**
 * 执行Http消息返回监听
 */
public interface HttpStateListener {
	/**
	 * 
	 * @param id
	 *            当前http事件id
	 * @param state
	 *            http返回值状态
	 * @param data
	 *            http服务器返回的数据
	 * @param arg
	 *            当前http事件返回值大小
	 */
	public void httpStateChanged(int id, int state, byte[] data, int arg);
}

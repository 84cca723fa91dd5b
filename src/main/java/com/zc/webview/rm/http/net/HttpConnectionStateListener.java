package com.zc.webview.rm.http.net;

/**
 * Http状态变更
 */
public interface HttpConnectionStateListener {

	/**
	 * @param id
	 *            当前下载Http的id
	 * @param state
	 *            http变更的状态
	 * @param data
	 *            http变更携带的数据
	 * @param size
	 *            http下载器的大小
	 */
	public void httpStateChanged(int id, int state, byte[] data, int size);
}

/*
 * Callback that reports an operation code and a result state; the two constant groups supply the
 * values passed to onStateChanged.
 */
package com.zc.webview.rm.http.net;

public interface TmcStateListener {
	final public static int TMC_OPERATION_SEARCH_READY = 0;
	final public static int TMC_OPERATION_CITY_READY = 1;
	final public static int TMC_OPERATION_OPEN_READY = 2;

	final public static int TMC_RESPONE_STATE_SUCCESSED = 0;
	final public static int TMC_RESPONE_STATE_FAILED = 1;

	public void onStateChanged(int opreation, int state);

}

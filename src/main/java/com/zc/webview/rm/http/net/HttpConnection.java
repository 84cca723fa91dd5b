package com.zc.webview.rm.http.net;

/**
 * 发起Http请求的入口类
 */
public interface HttpConnection {
	/**
	 * Values for setCacheStyle.
	 */
	public static final short NET_CACHE_SYTLE_DEFUALT = 0;// 缓存取决于服务器端
	public static final short NET_CACHE_SYTLE_TODAY    = 1; // 缓存当日有效
	public static final short NET_CACHE_SYTLE_ANHOUR   = 2;  // 缓存1小时以内有效
	
	/**
	 * Values for setRequestType. They overlap numerically with NET_HTTP_POST and NET_HTTP_GET, so
	 * 0 means different things depending on the setter.
	 */
	public static final int NET_HTTP_GETBYTES = 0;// 请求返回值为byte数组
	public static final int NET_HTTP_GETINPUTSTREAM = 1;// 请求返回值为inputstream
	public static final int NET_HTTP_SENDDATA = 2;
	public static final int NET_HTTP_GETSTRING = 3;// 请求返回值为string
	public static final int NET_HTTP_GETBYTESBYGET = 4;// 请求返回值为byte数组
	public static final int NET_HTTP_ALIPAY = 5;
	public static final int NET_HTTPS_GETSTRING = 6;// https get 请求返回为字符串

	
	
	/**
	 * Values for setRequestMethod.
	 */
	public static final int NET_HTTP_POST = 0;
	public static final int NET_HTTP_GET = 1;


	/**
	 * State codes passed to the state listeners. Failure is 0 and success is 1, so the numeric
	 * order does not follow the request flow.
	 */
	public static final int Net_Http_ConnectSucc=1;  
	public static final int Net_Http_ConnectFailed=0;  
	public static final int Net_Http_SendRequestFailed=2;  
	public static final int Net_Http_Read=3;   
	public static final int Net_Http_ReadFinish=4;  
	public static final int Net_Http_ReadFail=5;   

	/**
	 * 设置 请求url
	 * 
	 * @param url
	 */
	public void setRequestUrl(String url);

	/**
	 * 设置 请求方法
	 * 
	 * @param mode
	 */
	public void setRequestMethod(int mode);

	/**
	 * 设置 请求方式
	 * 
	 * @param type
	 */
	public void setRequestType(int type);

	/**
	 * 设置 请求体中得数据
	 * 
	 * @param data
	 */
	public void setPostData(byte[] data);

	/**
	 * 设置 请求缓存策略
	 * 
	 * @param style
	 */
	public void setCacheStyle(short style);

	/**
	 * 设置 请求 是否写缓存文件
	 * 
	 * @param writecache
	 */
	public void setWriteCache(boolean writecache);

	/**
	 * 设置 请求压缩
	 * 
	 * @param usegzip
	 */
	public void setUseGzip(boolean usegzip);

	/**
	 * 设置 http事件回调
	 * 
	 * @param listener
	 */
	public void setHttpHandlerListener(HttpHandlerStateListener listener);

	/**
	 * 设置 H网络请求事件回调
	 * 
	 * @param listener
	 */
	public void setHttpListener(HttpConnectionListener listener);

	/**
	 * 设置 httph循环下载
	 * 
	 * @param listener
	 */
	public void setStateChangeListener(HttpStateListener listener);

	/**
	 * 设置 httph循环下载id
	 * 
	 * @param id
	 */
	public void setStateId(int id);

	/**
	 * 请求开始执行
	 */
	public void execute();

	/**
	 * 取消当前请求
	 * 
	 * @param mayInterruptIfRunning
	 *            :如果当前请求任务已处于运行状态，是否取消其任务执行 true=取消，false=不取消
	 * @return true 取消成功 false 取消失败
	 */
	public boolean cancel(boolean mayInterruptIfRunning);
}

/*
 * Runs one HTTP request per execute on a shared pool thread: request opens the connection, sends
 * any POST body, and on 200 reads the whole body, reporting progress to the HttpStateListener as
 * it goes. Afterwards the result is written to or answered from the HttpDataCache, and the two
 * result listeners are called, state first. cancel sets a volatile flag and disconnects, which
 * silences every later callback of that run. Set the URL and listeners before execute; a handler
 * can be executed again, each run resetting the flags.
 */
package com.zc.webview.rm.http.net;

import android.content.Context;

import com.zc.webview.rm.http.cache.HttpDataCache;
import com.zc.webview.rm.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

/**
 * 发起Http请求的入口类. execute() runs the request on a worker thread with HttpURLConnection; the
 * listeners are called on that thread. The HttpHandlerStateListener hears the HTTP status, or -1
 * where no answer came; the HttpConnectionListener then gets the body (a String for the string
 * request types, the bytes otherwise) or null.
 */
public class HttpHandler implements HttpConnection {

	/**
	 * Shared by all handlers; idle threads are reused and new ones made as needed, so concurrent
	 * requests never queue.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();

	private final String taskTag;

	private final Context context;

	private String url;

	private int requestType;

	private int requestMethod;

	private byte[] postData;

	private short cacheStyle;

	private boolean writeCache;

	private boolean useCache;

	private boolean useGzip;

	private HttpHandlerStateListener handlerStateListener;

	private HttpConnectionListener connectionListener;

	private HttpStateListener stateListener;

	/**
	 * Passed back with each state change so one listener can tell handlers apart.
	 */
	private int stateId;

	private Future<?> future;

	/**
	 * These three are shared between the worker and the thread calling cancel, hence volatile.
	 */
	private volatile boolean started;

	private volatile boolean cancelled;

	private volatile HttpURLConnection connection;

	public HttpHandler(String taskTag, Context context) {
		// Defaults: string GET, no cache, default cache style, no gzip.
		this(taskTag, context, NET_HTTP_GETSTRING, NET_HTTP_GET);
	}

	public HttpHandler(String taskTag, Context context, int requestType, int requestMethod) {
		this(taskTag, context, requestType, requestMethod, false, false);
	}

	public HttpHandler(String taskTag, Context context, int requestType, int requestMethod,
			boolean writeCache, boolean useCache) {
		this(taskTag, context, requestType, requestMethod, writeCache, useCache, NET_CACHE_SYTLE_DEFUALT, false);
	}

	public HttpHandler(String taskTag, Context context, int requestType, int requestMethod,
			boolean writeCache, boolean useCache, short cacheStyle) {
		this(taskTag, context, requestType, requestMethod, writeCache, useCache, cacheStyle, false);
	}

	public HttpHandler(String taskTag, Context context, int requestType, int requestMethod,
			boolean writeCache, boolean useCache, boolean useGzip) {
		this(taskTag, context, requestType, requestMethod, writeCache, useCache, NET_CACHE_SYTLE_DEFUALT, useGzip);
	}

	public HttpHandler(String taskTag, Context context, int requestType, int requestMethod,
			boolean writeCache, boolean useCache, short cacheStyle, boolean useGzip) {
		this.taskTag = taskTag;
		this.context = context;
		this.requestType = requestType;
		this.requestMethod = requestMethod;
		this.writeCache = writeCache;
		this.useCache = useCache;
		this.cacheStyle = cacheStyle;
		this.useGzip = useGzip;
	}

	@Override
	public void setRequestUrl(String url) {
		this.url = url;
	}

	@Override
	public void setRequestMethod(int mode) {
		this.requestMethod = mode;
	}

	@Override
	public void setRequestType(int type) {
		this.requestType = type;
	}

	@Override
	public void setPostData(byte[] data) {
		this.postData = data;
	}

	@Override
	public void setCacheStyle(short style) {
		this.cacheStyle = style;
	}

	@Override
	public void setWriteCache(boolean writecache) {
		this.writeCache = writecache;
	}

	@Override
	public void setUseGzip(boolean usegzip) {
		this.useGzip = usegzip;
	}

	@Override
	public void setHttpHandlerListener(HttpHandlerStateListener listener) {
		this.handlerStateListener = listener;
	}

	@Override
	public void setHttpListener(HttpConnectionListener listener) {
		this.connectionListener = listener;
	}

	@Override
	public void setStateChangeListener(HttpStateListener listener) {
		this.stateListener = listener;
	}

	@Override
	public void setStateId(int id) {
		this.stateId = id;
	}

	@Override
	public void execute() {
		// Taken here rather than on the worker threads, so that they share one instance.
		final HttpDataCache cache = writeCache || useCache
				? HttpDataCache.getInstance(context.getCacheDir()) : null;
		started = false;
		cancelled = false;
		future = executor.submit(new Runnable() {
			@Override
			public void run() {
				started = true;
				request(cache);
			}
		});
	}

	@Override
	public boolean cancel(boolean mayInterruptIfRunning) {
		// Refuses when never run or already finished, and when running unless interruption is
		// allowed; a run still queued can always be stopped.
		if (future == null || future.isDone() || (started && !mayInterruptIfRunning)) {
			return false;
		}
		cancelled = true;
		future.cancel(mayInterruptIfRunning);
		// Disconnecting makes a blocked connect or read throw, so the worker reaches its cancelled
		// check quickly.
		HttpURLConnection conn = connection;
		if (conn != null) {
			conn.disconnect();
		}
		return true;
	}

	private void request(HttpDataCache cache) {
		int status = -1;
		Object data = null;
		// failState follows the phase: connecting, then sending the POST body, then reading the
		// 200 body; an IOException reports whichever phase was under way.
		int failState = Net_Http_ConnectFailed;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			connection = conn;
			if (useGzip) {
				conn.setRequestProperty("Accept-Encoding", "gzip");
			}
			if (requestMethod == NET_HTTP_POST) {
				failState = Net_Http_SendRequestFailed;
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				// A POST with no data sends an empty body.
				out.write(postData != null ? postData : new byte[0]);
				out.close();
				failState = Net_Http_ConnectFailed;
			}
			status = conn.getResponseCode();
			notifyState(Net_Http_ConnectSucc, null, 0);
			// Any other status, such as 404, leaves data null but keeps the status for the
			// listener.
			if (status == HttpURLConnection.HTTP_OK) {
				failState = Net_Http_ReadFail;
				byte[] bytes = read(conn);
				notifyState(Net_Http_ReadFinish, bytes, bytes.length);
				boolean string = requestType == NET_HTTP_GETSTRING || requestType == NET_HTTPS_GETSTRING;
				// Decoded as UTF-8 whatever charset the response declares.
				data = string ? new String(bytes, "UTF-8") : bytes;
			}
		} catch (IOException e) {
			Utils.log(taskTag, url + " " + e);
			// Also resets a status already read, so a failed body read reports -1 rather than 200.
			status = -1;
			notifyState(failState, null, 0);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// A cancelled run skips cache and listeners entirely.
		if (cancelled) {
			return;
		}
		// Each branch needs its own flag, so cache is touched only when execute created it; a
		// failed or non-200 request with useCache hands the listener whatever loadData returns.
		if (data != null && writeCache) {
			cache.saveData(url, data);
		} else if (data == null && useCache) {
			data = cache.loadData(url);
		}
		if (handlerStateListener != null) {
			handlerStateListener.setHttpResponseState(this, status);
		}
		if (connectionListener != null) {
			connectionListener.downloadEnd(this, data);
		}
	}

	private byte[] read(HttpURLConnection conn) throws IOException {
		InputStream in = conn.getInputStream();
		try {
			// Decompresses whenever the server says gzip, whether or not useGzip asked for it.
			if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
				out.write(buffer, 0, n);
				// Copied because the buffer is overwritten by the next read.
				notifyState(Net_Http_Read, Arrays.copyOf(buffer, n), n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Runs on the worker thread and is silent after cancel.
	 */
	private void notifyState(int state, byte[] data, int size) {
		if (stateListener != null && !cancelled) {
			stateListener.httpStateChanged(stateId, state, data, size);
		}
	}
}

/*
 * Tests DataHttpHandler, HttpConnection and HttpDataCache together. fetch sets the URL and three
 * listeners on a handler, executes it and blocks on a latch until the answer listener fires,
 * leaving the status, the answer and each state change in fields the assertions read. Requests go
 * to a local server's port or to a freshly closed one, and the cache tests work under the app's
 * cache directory.
 */
package com.zc.webview.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import appserver.AppServer;

import com.sun.net.httpserver.HttpServer;
import com.zc.webview.rm.http.cache.HttpDataCache;
import com.zc.webview.rm.http.net.HttpConnection;
import com.zc.webview.rm.http.net.HttpHandler;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Last status the handler reported; each fetch overwrites it.
	 */
	private int status;

	/**
	 * Answer of the last fetch; fetch does not clear it, so a fetch that ends with no data must
	 * deliver null itself.
	 */
	private Object data;

	/**
	 * Every state change of every fetch in one test, in order; it is never cleared between
	 * fetches.
	 */
	private final List<Integer> states = new ArrayList<>();

	/** Runs the request and waits for its answer. */
	private void fetch(HttpHandler handler, String url) throws InterruptedException {
		// The answer listener counts the latch down from whatever thread delivers it; without the
		// wait the test would read the fields before the answer.
		CountDownLatch done = new CountDownLatch(1);
		handler.setRequestUrl(url);
		handler.setHttpHandlerListener((http, state) -> status = state);
		handler.setHttpListener((http, answer) -> {
			data = answer;
			done.countDown();
		});
		handler.setStateChangeListener((id, state, bytes, size) -> states.add(state));
		handler.execute();
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	private static int closedPort() throws Exception {
		// Binds a free port and closes it, so nothing listens there when the request is made.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@Test
	public void fetchGivesStatusAndBody() throws Exception {
		String base = "http://127.0.0.1:" + AppHost.startServer().getAddress().getPort() + "/HelloWorld/json/";
		fetch(new DataHttpHandler(context), base + "menus.html");
		assertEquals(200, status);
		assertTrue(((String) data).contains("今日特价"));
		// A successful string fetch reports connect, read and read-finish, in that order.
		assertEquals(List.of(HttpConnection.Net_Http_ConnectSucc, HttpConnection.Net_Http_Read,
				HttpConnection.Net_Http_ReadFinish), states);

		// The GETBYTES mode answers with the raw body as a byte array; the image file is 158
		// bytes.
		fetch(new DataHttpHandler(context, HttpConnection.NET_HTTP_GETBYTES, HttpConnection.NET_HTTP_GET),
				"http://127.0.0.1:" + AppHost.startServer().getAddress().getPort() + "/HelloWorld/images/deal.png");
		assertEquals(158, ((byte[]) data).length);

		// A 404 reports its status and hands the answer listener null.
		fetch(new DataHttpHandler(context), base + "missing.html");
		assertEquals(404, status);
		assertNull(data);
	}

	@Test
	public void refusedConnectionGivesNoData() throws Exception {
		fetch(new DataHttpHandler(context), "http://127.0.0.1:" + closedPort() + "/x.html");
		// A refused connection has no HTTP status, so -1 is reported and only the connect-failed
		// state is seen.
		assertEquals(-1, status);
		assertNull(data);
		assertEquals(List.of(HttpConnection.Net_Http_ConnectFailed), states);
	}

	@Test
	public void failedRequestIsAnsweredFromCache() throws Exception {
		// A server of its own on a free port, stopped after the first fetch, so the later fetches
		// fail to connect.
		HttpServer server = AppServer.start(0, new File("stubs/data"));
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/HelloWorld/json/category.html";
		// The two flags change across the three fetches: true, true stores the answer; false,
		// false gives null on failure; false, true answers the failed request with the stored body
		// while status stays -1.
		fetch(new DataHttpHandler(context, HttpConnection.NET_HTTP_GETSTRING, HttpConnection.NET_HTTP_GET, true, true), url);
		server.stop(0);
		fetch(new DataHttpHandler(context, HttpConnection.NET_HTTP_GETSTRING, HttpConnection.NET_HTTP_GET, false, false), url);
		assertNull(data);
		fetch(new DataHttpHandler(context, HttpConnection.NET_HTTP_GETSTRING, HttpConnection.NET_HTTP_GET, false, true), url);
		assertEquals(-1, status);
		assertTrue(((String) data).contains("女装"));
	}

	@Test
	public void cacheKeepsThirtyInMemoryAndFilesByUrl() throws Exception {
		HttpDataCache cache = HttpDataCache.getInstance(context.getCacheDir());
		// Emptied first so entries from other tests don't change what is in memory.
		cache.removeAll();
		cache.saveData("http://a/0", "zero");
		// Status 1 means held in memory, 2 only on disk, 3 nowhere, as the checks below show.
		assertEquals(1, cache.getStatus("http://a/0"));
		assertTrue(HttpDataCache.buildCachedPath(context.getCacheDir(), "http://a/0").isFile());
		// Thirty more saves push the first key out of memory, which keeps thirty entries, yet its
		// file still loads.
		for (int i = 1; i <= 30; i++) {
			cache.saveData("http://a/" + i, "v" + i);
		}
		assertNull(cache.get("http://a/0"));
		assertEquals("v30", cache.get("http://a/30"));
		assertEquals(2, cache.getStatus("http://a/0"));
		assertEquals("zero", cache.loadData("http://a/0"));
		assertEquals(3, cache.getStatus("http://a/none"));
	}

	@Test
	public void cacheEjectsFilesOlderThanADay() throws Exception {
		File root = new File(context.getCacheDir(), "eject");
		root.mkdirs();
		File old = new File(root, "old");
		File fresh = new File(root, "fresh");
		old.createNewFile();
		fresh.createNewFile();
		// Set 25 and 23 hours back, either side of one day; getInstance on the folder deletes only
		// the older file.
		old.setLastModified(System.currentTimeMillis() - 25 * 3600 * 1000L);
		fresh.setLastModified(System.currentTimeMillis() - 23 * 3600 * 1000L);
		HttpDataCache.getInstance(root);
		assertFalse(old.exists());
		assertTrue(fresh.exists());
	}
}

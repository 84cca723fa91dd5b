/*
 * Robolectric tests that open DeailActivity with a url extra and an optional OrderDeailBean, drive
 * its WebView through the shadow's chrome and view clients, and click its share, back and close
 * buttons. They also check DebugManager's dated log file and ConnectedReceiver's broadcast
 * delivery. The open helper builds a fresh activity for each case, and share unwraps the intent
 * the share button starts. Tests that change static state (DebugManager.bDebug, the started
 * receiver) undo it before they end.
 */
package com.zc.webview.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.zc.webview.rm.bean.OrderDeailBean;
import com.zc.webview.rm.http.net.ConnectedReceiver;
import com.zc.webview.tj.R;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeailTest {

	/**
	 * Sent as the url extra and compared against what the WebView last loaded, so both sides must
	 * use this one value.
	 */
	private static final String URL = "http://m.apphost.example/HelloWorld/deal3.html";

	/**
	 * Runs the activity through create, start and resume with the url extra; a null item leaves
	 * the item extra out, which is how shareSendsItemOrDefaults reaches the default share text.
	 */
	private DeailActivity open(OrderDeailBean item) {
		Intent intent = new Intent().putExtra("url", URL);
		if (item != null) {
			intent.putExtra("item", item);
		}
		return Robolectric.buildActivity(DeailActivity.class, intent).setup().get();
	}

	/** Taps share and returns the text that reaches the share sheet. */
	private Intent share(DeailActivity activity) {
		activity.findViewById(R.id.share_btn).performClick();
		// The click starts a chooser, not the share intent itself; the ACTION_SEND intent it wraps
		// is read from EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser title is the platform order the activity sets, joined by spaces, so
		// reordering the platforms fails this check.
		assertEquals("WEIXIN WEIXIN_CIRCLE QZONE QQ SINA", chooser.getStringExtra(Intent.EXTRA_TITLE));
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void pageLoadsUrlAndButtonsWork() {
		DeailActivity activity = open(null);
		WebView web = activity.findViewById(R.id.detail_info);
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());

		// A progress dialog shows while the page loads; progress 98 leaves it up and 99 closes it,
		// so the threshold under test lies between those two values.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 98);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 99);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// -2 is WebViewClient.ERROR_HOST_LOOKUP; only the toast text is checked, not the code or
		// the description.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", URL);
		assertEquals("加载失败", ShadowToast.getTextOfLatestToast());

		// Two history entries give the WebView a page to go back to; forword_btn is expected to
		// call goBack exactly once.
		shadowOf(web).pushEntryToHistory(URL);
		shadowOf(web).pushEntryToHistory("http://m.apphost.example/next.html");
		activity.findViewById(R.id.forword_btn).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());

		activity.findViewById(R.id.close_btn).performClick();
		assertTrue(activity.isFinishing());

		// With no url extra the activity still loads a non-null URL instead of nothing.
		DeailActivity bare = Robolectric.buildActivity(DeailActivity.class, new Intent()).setup().get();
		assertNotNull(shadowOf((WebView) bare.findViewById(R.id.detail_info)).getLastLoadedUrl());
	}

	@Test
	public void shareSendsItemOrDefaults() {
		// Gson fills only the name and image URL; the shared text is the name, a newline, then the
		// image URL.
		OrderDeailBean item = new Gson().fromJson(
				"{\"order_name\":\"保温杯\",\"order_img_url\":\"http://m.apphost.example/HelloWorld/images/deal.png\"}",
				OrderDeailBean.class);
		assertEquals("保温杯\nhttp://m.apphost.example/HelloWorld/images/deal.png",
				share(open(item)).getStringExtra(Intent.EXTRA_TEXT));
		// With no item the activity shares its built-in text and image URL, joined the same way.
		assertEquals("友盟社会化组件（SDK）让移动应用快速整合社交分享功能，http://www.umeng.com/social\n"
				+ "http://www.umeng.com/images/pic/banner_module_social.png",
				share(open(null)).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void debugLogIsWrittenOnlyWhenOn() throws Exception {
		// The file is named by today's date as yyyyMMdd under a relative log folder, so its place
		// depends on the working directory; deleting it first clears a file left by an earlier
		// run.
		File log = new File("log", new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
		log.delete();
		// While bDebug is off, neither println nor catchLogError may create the file.
		DebugManager.println("Tag", "关闭时不写");
		DebugManager.catchLogError(RuntimeEnvironment.getApplication());
		assertFalse(log.exists());
		DebugManager.bDebug = true;
		try {
			DebugManager.println("Tag", "调试信息");
			// Read back as GBK, so the writer must use that charset; each line is the tag, a
			// space, the message and a newline.
			assertEquals("Tag 调试信息\n", new String(Files.readAllBytes(log.toPath()), Charset.forName("GBK")));
		} finally {
			// Reset the static flag and remove the file and its folder even when an assertion
			// fails, so later tests start with debug off.
			DebugManager.bDebug = false;
			log.delete();
			log.getParentFile().delete();
		}
	}

	@Test
	public void networkBroadcastsReachListenerUntilDestroy() {
		// The receiver comes from getInstance on the application; it must reach the listener only
		// between startUsingNetworkFeature and destroy, and must work again once restarted.
		Context app = RuntimeEnvironment.getApplication();
		List<Intent> heard = new ArrayList<>();
		ConnectedReceiver receiver = ConnectedReceiver.getInstance(app);
		receiver.setConnectionListener((context, intent) -> heard.add(intent));
		receiver.startUsingNetworkFeature();
		assertTrue(receiver.isStartFeature());
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Broadcasts are delivered on the main looper, so it is idled before counting.
		ShadowLooper.idleMainLooper();
		assertEquals(1, heard.size());

		receiver.destroy();
		assertFalse(receiver.isStartFeature());
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		// Still one: after destroy the broadcast no longer reaches the listener.
		assertEquals(1, heard.size());

		receiver.startUsingNetworkFeature();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertEquals(2, heard.size());
		// Stopped again so no started receiver is left for later tests.
		receiver.destroy();
	}
}

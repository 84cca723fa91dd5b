/*
 * Launches the app through AppHost and checks the splash's work: the shortcut broadcasts and the
 * first-start flag, the five-second fallback to the home screen when categories can't load, and
 * the normal path to a home list of 20 deals.
 */
package com.zc.webview.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.zc.webview.rm.bean.CategoryManager;
import com.zc.webview.tj.R;

import java.net.ServerSocket;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The splash's timers are threads that outlive a test and read CategoryManager when they fire, so
 * the tests that launch it run here in a fixed order: the one that empties CategoryManager
 * before any other has left a timer running.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SplashTest {

	/**
	 * The test's application, whose sent broadcasts and preferences the assertions read.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void shortcutOnFirstStartOnly() throws Exception {
		AppHost.launch();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// First start sends an uninstall and then an install broadcast for the shortcut, in that
		// order.
		assertEquals(2, sent.size());
		assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", sent.get(0).getAction());
		Intent install = sent.get(1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals("特价精选", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertEquals("com.zc.webview.tj:drawable/app_icon", ((Intent.ShortcutIconResource)
				install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE)).resourceName);
		// The shortcut opens LuncherActivity as a launcher entry.
		Intent open = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(LuncherActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.hasCategory(Intent.CATEGORY_LAUNCHER));
		// The first-start flag is written false, which is why the second launch below sends
		// nothing more.
		assertFalse(app.getSharedPreferences("silent.preferences", Context.MODE_PRIVATE).getBoolean("FIRST_START", true));

		AppHost.launch();
		assertEquals(2, shadowOf(app).getBroadcastIntents().size());
	}

	@Test
	public void fallbackOpensHomeAfterFiveSecondsAndAsksAgain() throws Exception {
		// init(null) leaves CategoryManager with no categories, so the splash has to ask for them.
		CategoryManager.getInstance().init(null);
		// Routes HTTP through a port that was just closed, so the category request fails.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		long start = System.currentTimeMillis();
		AppHost.launch();
		// Sleeps until four seconds after the launch; nothing may start before the five-second
		// fallback.
		Thread.sleep(start + 4000 - System.currentTimeMillis());
		assertNull(shadowOf(app).getNextStartedActivity());
		// With the server up, home opens after the fallback and asks for categories again, this
		// time getting six.
		AppHost.startServer();
		AppHost.next(TJHomeActivity.class);
		AppHost.waitFor("categories asked again", () -> CategoryManager.getInstance().getCategoryList() != null);
		assertEquals(6, CategoryManager.getInstance().getCategoryList().size());
		// After the main looper runs and 2.5 more seconds pass, no second home may start, so the
		// fallback fires only once.
		ShadowLooper.idleMainLooper();
		Thread.sleep(2500);
		assertNull("home opened twice", shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void launcherOpensHomeWithDeals() throws Exception {
		AppHost.startServer();
		CategoryManager.getInstance().init(null);
		// launch returns the activity started from the manifest's launcher entry; once categories
		// load, the splash opens home.
		assertTrue(AppHost.launch() instanceof LuncherActivity);
		AppHost.waitFor("categories", () -> CategoryManager.getInstance().getCategoryList() != null);
		TJHomeActivity home = AppHost.next(TJHomeActivity.class);
		ListView list = home.findViewById(R.id.MyListView);
		// the header, 20 deals and the footer
		AppHost.waitFor("deals", () -> list.getAdapter() != null && list.getAdapter().getCount() == 22);
		// texts joins a row's texts with " | ", so the first field is the deal name.
		assertEquals("纯棉T恤", AppHost.texts(list.getAdapter().getView(1, null, list)).split(" \\| ")[0]);
	}
}

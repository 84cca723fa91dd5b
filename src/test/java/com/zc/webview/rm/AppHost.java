/*
 * Test helpers for Robolectric: startServer brings up a local HTTP server once and routes the
 * app's HTTP traffic to it through proxy properties, launch and next build activities through
 * their full lifecycle, waitFor drives the main looper while background requests finish, and texts
 * flattens a view's visible text for assertions.
 */
package com.zc.webview.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import appserver.AppServer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part: the server stand-in, the launcher start and the main looper.
 */
public class AppHost {

	private static HttpServer server;

	/**
	 * Starts the server stand-in on 127.0.0.1 and points the app's requests at it.
	 */
	public static HttpServer startServer() throws IOException {
		if (server == null) {
			// Created once and reused across tests; port 0 lets the system pick a free port.
			server = AppServer.start(0, new File("stubs/data"));
		}
		// HttpURLConnection then sends plain http requests to this proxy, whatever host they name;
		// https is not covered.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}

	/**
	 * Starts the manifest's MAIN/LAUNCHER activity.
	 */
	@SuppressWarnings("unchecked")
	public static Activity launch() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// setup takes the activity through create, start and resume.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Waits for the app to start an activity, and starts it.
	 */
	public static <T extends Activity> T next(Class<T> type) throws InterruptedException {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		waitFor(type.getSimpleName(), () -> app.peekNextStartedActivity() != null);
		Intent intent = app.getNextStartedActivity();
		// The started activity must be the expected class, not just any activity.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Runs the main looper, its clock going 100 ms a step, until the condition holds; fails after
	 * 10 s.
	 */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			// Advancing the looper clock runs posted and delayed callbacks; the short sleep gives
			// worker threads time to deliver results.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(10);
		}
	}

	/**
	 * The texts a view shows, its children's joined by " | ".
	 */
	public static String texts(View view) {
		// Hidden or gone views contribute nothing.
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				String text = texts(group.getChildAt(i));
				if (!text.isEmpty()) {
					// Empty children are skipped so the separator never doubles.
					sb.append(sb.length() > 0 ? " | " : "").append(text);
				}
			}
		}
		return sb.toString();
	}
}

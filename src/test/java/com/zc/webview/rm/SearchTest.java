/*
 * Tests SearchActivity's search box and history list and SearchResultActivity. search focuses the
 * box, types a key, sends Enter and returns the intent that opens the results screen; history
 * reads the list of earlier keys. The tests check that a key is kept once, in first-searched
 * order, across new activities, that an empty key searches but is not kept, and that results build
 * their URL from Global.search_url.
 */
package com.zc.webview.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.zc.webview.tj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** Types the key into the search box, presses Enter and returns the results screen's intent. */
	private Intent search(SearchActivity activity, String key) {
		EditText box = activity.findViewById(R.id.titleBar_title);
		shadowOf(activity).setCurrentFocus(box);
		box.setText(key);
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private ListView history(SearchActivity activity) {
		return activity.findViewById(R.id.list_view);
	}

	@Test
	public void homeSearchBoxOpensSearchAndKeepsHistoryOnce() throws Exception {
		AppHost.startServer();
		TJHomeActivity home = Robolectric.buildActivity(TJHomeActivity.class).setup().get();
		home.findViewById(R.id.titleBar_title).performClick();
		SearchActivity activity = AppHost.next(SearchActivity.class);
		assertEquals("耳机", search(activity, "耳机").getStringExtra("key"));
		// Repeating a key adds no entry, so two searches of one key and one of another leave two.
		search(activity, "耳机");
		search(activity, "茶叶");
		assertEquals(2, history(activity).getAdapter().getCount());

		// A new activity shows the same history, oldest first, so the history outlives the
		// activity that wrote it.
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		assertEquals("耳机", history(again).getAdapter().getItem(0));
		assertEquals("茶叶", history(again).getAdapter().getItem(1));
		again.findViewById(R.id.titleBar_back).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void emptyKeySearchesButIsNotKept() {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// An empty key still opens results, but the history stays empty.
		assertEquals("", search(activity, "").getStringExtra("key"));
		assertEquals(0, history(activity).getAdapter().getCount());
	}

	@Test
	public void tapOnHistorySearchesAgain() {
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		search(activity, "雨伞");
		ListView list = history(activity);
		// Tapping a history row searches that key again.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertEquals("雨伞", shadowOf(activity).getNextStartedActivity().getStringExtra("key"));
	}

	@Test
	public void homeTakesSearchUrlAndResultsReplaceKey() throws Exception {
		// Cleared first so the wait below passes only once the home screen has set the search URL.
		Global.search_url = "";
		AppHost.startServer();
		Robolectric.buildActivity(TJHomeActivity.class).setup();
		AppHost.waitFor("search url", () -> Global.search_url.contains("关键词"));
		// The search URL carries a placeholder word that the results screen replaces with the key.
		assertEquals("http://s.apphost.example/search?q=关键词", Global.search_url);

		SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class,
				new Intent().putExtra("key", "耳机")).setup().get();
		WebView web = result.findViewById(R.id.detail_info);
		// The key replaces the placeholder percent-encoded as UTF-8.
		assertEquals("http://s.apphost.example/search?q=%E8%80%B3%E6%9C%BA", shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory(shadowOf(web).getLastLoadedUrl());
		shadowOf(web).pushEntryToHistory("http://s.apphost.example/next");
		result.findViewById(R.id.forword_btn).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		result.findViewById(R.id.close_btn).performClick();
		assertTrue(result.isFinishing());

		SearchResultActivity empty = Robolectric.buildActivity(SearchResultActivity.class,
				new Intent().putExtra("key", "")).setup().get();
		// With an empty key the results page loads a default word, unencoded, in place of the
		// placeholder.
		assertEquals("http://s.apphost.example/search?q=情趣",
				shadowOf((WebView) empty.findViewById(R.id.detail_info)).getLastLoadedUrl());
	}
}

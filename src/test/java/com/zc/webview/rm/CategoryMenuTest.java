/*
 * Robolectric tests of the home screen: the category panel opened from the title bar, its grid,
 * and the menu bar filled from the local server.
 */
package com.zc.webview.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zc.webview.rm.bean.CategoryBean;
import com.zc.webview.rm.bean.CategoryManager;
import com.zc.webview.tj.R;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoryMenuTest {

	private TJHomeActivity home;

	@Before
	public void openHome() throws Exception {
		AppHost.startServer();
		List<CategoryBean> categories = new Gson().fromJson(
				"[{\"id\":\"1\",\"category_name\":\"女装\"},{\"id\":\"2\",\"category_name\":\"数码\"}]",
				new TypeToken<List<CategoryBean>>() {}.getType());
		// Seeded before the activity is built; the grid is expected to show these two.
		CategoryManager.getInstance().init(categories);
		home = Robolectric.buildActivity(TJHomeActivity.class).setup().get();
	}

	@Test
	public void panelShowsCategoriesAndCloses() {
		View panel = home.findViewById(R.id.category_layout);
		View screen = home.findViewById(R.id.screen_layout);
		assertEquals(View.GONE, panel.getVisibility());
		// The title bar's back button opens the panel together with screen_layout.
		home.findViewById(R.id.titleBar_back).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.VISIBLE, screen.getVisibility());

		GridView grid = home.findViewById(R.id.MyGridView);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("数码", AppHost.texts(grid.getAdapter().getView(1, null, grid)));
		// Tapping the second cell opens SearchResultActivity keyed by that category's name.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(SearchResultActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("数码", intent.getStringExtra("key"));

		// Tapping screen_layout hides both again.
		screen.performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.GONE, screen.getVisibility());

		home.findViewById(R.id.titleBar_back).performClick();
		// Clearing earlier dialogs lets the null check below prove that the back key only closed
		// the panel and showed no dialog.
		ShadowDialog.reset();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, panel.getVisibility());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void menuBarOpensActionPage() throws Exception {
		ViewGroup menus = home.findViewById(R.id.menu_group_layout);
		// The menu bar fills after a background request, so the looper runs until three children
		// exist.
		AppHost.waitFor("menus", () -> menus.getChildCount() == 3);
		assertEquals(View.VISIBLE, menus.getVisibility());
		assertEquals("今日特价", AppHost.texts(menus.getChildAt(1)));
		menus.getChildAt(0).performClick();
		// The first entry starts no activity, while the second opens DeailActivity with its action
		// address.
		assertNull(shadowOf(home).getNextStartedActivity());
		menus.getChildAt(1).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(DeailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://m.apphost.example/HelloWorld/today.html", intent.getStringExtra("url"));
	}
}

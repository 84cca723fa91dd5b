/*
 * Prints each deal row, menu and category cell of the home screen as one line of text, once both
 * the deal list and the menu bar have filled. AppHost.next picks up the home activity that the
 * launch starts.
 */
package com.zc.webview.rm;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.zc.webview.tj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app against the server stand-in and prints what its home screen shows. The host's
 * part only: it starts the manifest's MAIN/LAUNCHER activity, runs its looper through the splash
 * to the home screen, and reads the screen. The README's start command runs it; the tests don't.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherExample {

	@Test
	public void run() throws Exception {
		AppHost.startServer();
		AppHost.launch();
		TJHomeActivity home = AppHost.next(TJHomeActivity.class);
		ListView list = home.findViewById(R.id.MyListView);
		ViewGroup menus = home.findViewById(R.id.menu_group_layout);
		AppHost.waitFor("deals and menus", () -> list.getAdapter() != null && menus.getChildCount() > 0);

		// Skips the first and last positions, the header and footer.
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			System.out.println("deal " + i + ": " + AppHost.texts(list.getAdapter().getView(i, null, list)));
		}
		for (int i = 0; i < menus.getChildCount(); i++) {
			System.out.println("menu: " + AppHost.texts(menus.getChildAt(i)));
		}
		// The grid gets no wait of its own; it is read after the wait for deals and menus.
		GridView grid = home.findViewById(R.id.MyGridView);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			System.out.println("category: " + AppHost.texts(grid.getAdapter().getView(i, null, grid)));
		}
	}
}

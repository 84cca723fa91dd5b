package com.zc.webview.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.zc.webview.rm.bean.CategoryManager;
import com.zc.webview.tj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

	@Test
	public void launcherOpensHomeWithDeals() throws Exception {
		AppHost.startServer();
		CategoryManager.getInstance().init(null);
		assertTrue(AppHost.launch() instanceof LuncherActivity);
		AppHost.waitFor("categories", () -> CategoryManager.getInstance().getCategoryList() != null);
		Thread.sleep(2500);
		TJHomeActivity home = AppHost.next(TJHomeActivity.class);
		ListView list = home.findViewById(R.id.MyListView);
		// the header, 20 deals and the footer
		AppHost.waitFor("deals", () -> list.getAdapter() != null && list.getAdapter().getCount() == 22);
		assertEquals("纯棉T恤", AppHost.texts(list.getAdapter().getView(1, null, list)).split(" \\| ")[0]);
	}
}

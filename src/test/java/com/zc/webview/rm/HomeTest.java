/*
 * Robolectric tests of TJHomeActivity against the local server AppHost starts: before each test
 * the home screen is built and the test waits until its list holds the first page of 20 deals.
 * Helpers read the list's footer, drag across the list with synthetic touch events, and poll for a
 * given row count. The tests then check a row's fields and text spans, loading more by click and
 * by pull-up, pull-to-refresh, opening a deal, the exit prompt, and the toast when loading fails.
 */
package com.zc.webview.rm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zc.webview.rm.bean.OrderDeailBean;
import com.zc.webview.tj.R;

import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Rebuilt by openHome before every test; failedLoadToastsAndShowsCachedDeals replaces both it
	 * and list with a second activity.
	 */
	private TJHomeActivity home;

	private ListView list;

	@Before
	public void openHome() throws Exception {
		// The server must be up before setup, because the activity starts loading deals then.
		AppHost.startServer();
		home = Robolectric.buildActivity(TJHomeActivity.class).setup().get();
		list = home.findViewById(R.id.MyListView);
		waitForRows(20);
	}

	/** Waits until the list shows this many deals, besides its header and footer. */
	private void waitForRows(int deals) throws InterruptedException {
		// The adapter counts the header and footer as rows, so 20 deals means a count of 22; the
		// wait polls because the data arrives asynchronously.
		AppHost.waitFor(deals + " deals", () -> list.getAdapter() != null && list.getAdapter().getCount() == deals + 2);
	}

	private View footer() {
		// Asks the adapter for its last position, the footer, and returns its content view, which
		// the tests click and whose visibility shows whether more can load.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.xlistview_footer_content);
	}

	private void drag(float fromY, float toY) {
		// All events share one timestamp and x of 100 and move in ten equal steps from fromY to
		// toY; for example drag(10, 400) moves 39 pixels a step.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void listShowsFirstPageWithFields() {
		// Position 0 is the header, so 1 is the first deal.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("纯棉T恤", ((TextView) row.findViewById(R.id.order_name)).getText().toString());
		TextView price = row.findViewById(R.id.order_price);
		assertEquals("市场价￥54.00", price.getText().toString());
		// The market price is drawn struck through.
		assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("限时特价", ((TextView) row.findViewById(R.id.special_title)).getText().toString());
		CharSequence special = ((TextView) row.findViewById(R.id.special_price)).getText();
		assertEquals("￥27.90 剩2天", special.toString());
		// Two size spans: the first, size 20, ends at 6, covering the six characters of the price;
		// the second is size 14.
		AbsoluteSizeSpan[] spans = ((Spanned) special).getSpans(0, special.length(), AbsoluteSizeSpan.class);
		assertEquals(20, spans[0].getSize());
		assertEquals(6, ((Spanned) special).getSpanEnd(spans[0]));
		assertEquals(14, spans[1].getSize());
		assertEquals("纯棉T恤，包邮", ((TextView) row.findViewById(R.id.order_describe)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.deal_image)).getDrawable());
		// The loading dialog has closed once the rows are in.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void startsPushServicesAndUpdateCheck() {
		// Each service writes a log entry under its own tag when called, so a non-empty log per
		// tag shows the activity started it.
		assertFalse(ShadowLog.getLogsForTag("PushManager").isEmpty());
		assertFalse(ShadowLog.getLogsForTag("PushAgent").isEmpty());
		assertFalse(ShadowLog.getLogsForTag("UmengUpdateAgent").isEmpty());
	}

	@Test
	public void loadMoreAppendsThenTurnsOff() throws Exception {
		// A footer click asks for the next page; it adds 5 deals, and then the footer is hidden
		// since nothing more loads.
		footer().performClick();
		waitForRows(25);
		assertEquals(View.GONE, footer().getVisibility());
	}

	@Test
	public void pullUpAtBottomLoadsMore() throws Exception {
		// Scrolls until the footer is the last visible row, so the upward drag starts at the
		// bottom of the list, where pulling up loads the next page.
		list.setSelection(list.getAdapter().getCount() - 2);
		AppHost.waitFor("the end", () -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
		drag(400, 50);
		waitForRows(25);
	}

	@Test
	public void pullDownReloadsFirstPage() throws Exception {
		// A second page is loaded first so the reload visibly brings the list back to 20.
		footer().performClick();
		waitForRows(25);
		TextView time = list.findViewById(R.id.xlistview_header_time);
		// Clearing the time label lets the test see it refilled with the last-refresh prefix after
		// the reload.
		time.setText("");
		// Pulling down from the top shows the loading hint at once, before the data returns.
		drag(10, 400);
		assertEquals(home.getString(R.string.my_listview_header_hint_loading),
				((TextView) list.findViewById(R.id.xlistview_header_hint_textview)).getText().toString());
		waitForRows(20);
		assertTrue(time.getText().toString().startsWith(home.getString(R.string.my_listview_header_last_time)));
	}

	@Test
	public void tapOnRowOpensDeal() {
		// Position 2 is the second deal; its page URL and bean must reach DeailActivity as the url
		// and item extras.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(DeailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://m.apphost.example/HelloWorld/deal2.html", intent.getStringExtra("url"));
		assertEquals("牛仔裤", ((OrderDeailBean) intent.getSerializableExtra("item")).getOrder_name());
	}

	@Test
	public void backAsksBeforeExit() {
		// Back only shows the dialog; the activity finishes after the positive button is clicked
		// and the main looper runs.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(home.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(home.isFinishing());
	}

	@Test
	public void failedLoadToastsAndShowsCachedDeals() throws Exception {
		// Points the HTTP proxy at a port that was just freed, so the new activity's requests fail
		// to connect; its 20 rows then come from what openHome's load cached.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		home = Robolectric.buildActivity(TJHomeActivity.class).setup().get();
		list = home.findViewById(R.id.MyListView);
		waitForRows(20);
		assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
	}
}

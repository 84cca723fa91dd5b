/*
 * Shows web search results for a term in a WebView, reusing the detail layout's back and close
 * buttons. onCreate configures the view and shows a progress dialog, which is dismissed once
 * loading reaches 99 percent. It reads the "key" extra sent by SearchActivity, puts it into the
 * Global.search_url template and loads the result. Load errors are only logged.
 */
package com.zc.webview.rm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zc.webview.rm.utils.DialogUtil;
import com.zc.webview.tj.R;

@SuppressLint("SetJavaScriptEnabled")
public class SearchResultActivity extends BaseActivity {

	private final String TAG = "SearchResultActivity";

	private WebView detail_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deail_activity_layout);

		findViewById(R.id.forword_btn).setOnClickListener(clickListener);
		findViewById(R.id.share_btn).setOnClickListener(clickListener);
		findViewById(R.id.close_btn).setOnClickListener(clickListener);

		detail_info = (WebView) findViewById(R.id.detail_info);

		detail_info.getSettings().setJavaScriptEnabled(true);

		detail_info.getSettings().setBuiltInZoomControls(true);
		
		detail_info.getSettings().setUseWideViewPort(true);  
		// Unlike the detail screen, overview mode is on, so pages open zoomed out to fit the
		// screen width.
		detail_info.getSettings().setLoadWithOverviewMode(true); 

		detail_info.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The dialog shown later in onCreate is in place first, because progress callbacks
				// only start after loadUrl.
				if (99 <= newProgress) {
					DialogUtil.progressDialogDismiss();
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {

			}
		});

		detail_info.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Log.e(TAG, "description = " + description + ", failingUrl = "
						+ failingUrl);

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				Log.e(TAG, "url = " + url + ", onPageStarted ");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.e(TAG, "url = " + url + ", onPageFinished ");
			}

		});

		DialogUtil.progressDialogShow(this, getString(R.string.is_loading));

		Intent intent = getIntent();

		// Expects the launching intent to carry extras; SearchActivity's searchDeals always sets
		// "key".
		String searchKey = intent.getExtras().getString("key");

		String url = Global.search_url;
		// Every occurrence of the literal placeholder in Global.search_url is replaced by the
		// URL-encoded search key.
		url = url.replace("关键词", Uri.encode(searchKey));

		// With an empty key, the result above is discarded and the template is filled with a fixed
		// default term instead.
		if (TextUtils.isEmpty(searchKey)) {
			url = Global.search_url;
			url = url.replace("关键词", "情趣");
		}

		detail_info.loadUrl(url);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.forword_btn:
				// 后退
				detail_info.goBack();

				break;

			case R.id.close_btn:
				finish();
				break;

			default:
				break;
			}
		}
	};
}

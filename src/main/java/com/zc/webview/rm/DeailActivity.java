/*
 * Shows one item's web page in a WebView with back, share and close buttons. onCreate sets up the
 * view and shows a progress dialog, which the chrome client dismisses once loading reaches 99
 * percent. It then loads the URL from the launching intent's extras. The optional "item" extra
 * also supplies the text and image that setShareContent hands to the social share controller,
 * before share opens the platform panel. Load errors are logged and shown as a short toast.
 */
package com.zc.webview.rm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.zc.webview.rm.bean.OrderDeailBean;
import com.zc.webview.rm.utils.DialogUtil;
import com.zc.webview.tj.R;

@SuppressLint("SetJavaScriptEnabled")
public class DeailActivity extends BaseActivity {

	private final String TAG = "DeailActivity";

	private Context context;

	private WebView detail_info;

	private OrderDeailBean orderDeailBean;
	
	/**
	 * One share controller per activity; setShareContent fills it and share opens it, so the two
	 * must run in that order, as the share button does.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deail_activity_layout);

		context = this;

		findViewById(R.id.forword_btn).setOnClickListener(clickListener);
		findViewById(R.id.share_btn).setOnClickListener(clickListener);
		findViewById(R.id.close_btn).setOnClickListener(clickListener);

		detail_info = (WebView) findViewById(R.id.detail_info);

		detail_info.getSettings().setJavaScriptEnabled(true);

		detail_info.getSettings().setBuiltInZoomControls(true);
		
		detail_info.getSettings().setUseWideViewPort(true);  
		detail_info.getSettings().setLoadWithOverviewMode(false); 

		detail_info.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress of 99 or 100 dismisses the dialog; later loads such as back navigation
				// can call dismiss again.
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
				Log.e(TAG, "description = " + description
						+ ", failingUrl = " + failingUrl);

				Toast.makeText(context, "加载失败",Toast.LENGTH_SHORT)
						.show();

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


		// Shown before loadUrl, so the progress callback above always has a dialog to dismiss.
		DialogUtil.progressDialogShow(this, getString(R.string.is_loading));

		// Used only when the intent carries no extras. When extras are present, the "url" extra
		// always replaces it.
		String url = "http://re.taobao.com/eauction?e=VbQEHISyNLYjmraEDZVrLmThQX9y2cD7d0WM9ezukg2LltG5xFicOSZqewpHPyZzNiD%2F92JsVPhGXquNmlG6VFuSJHK0xe%2B4YgRJ8tmKi8OB3ujUJI0OeA%3D%3D&ptype=100010&clk1=4bf665b5a267dede05aa27743a6e6182&upsid=4bf665b5a267dede05aa27743a6e6182";// default url
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (null != bundle) {
				url = bundle.getString("url");
				
				// The "item" extra is cast to OrderDeailBean; when absent the field stays null and
				// setShareContent falls back to its default text and image.
				orderDeailBean = (OrderDeailBean) bundle.get("item");
			}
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

			case R.id.share_btn:
				// 分享
				setShareContent();
				// Content is set on the controller first, then the panel is opened.
				share();
				
				break;

			case R.id.close_btn:
				finish();
				break;

			default:
				break;
			}
		}
	};
	
	
	public void share(){
		// Sets the order of the listed platforms in the share panel opened on the next line.
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ,
				SHARE_MEDIA.SINA);
		mController.openShare(this, false);
	}
	
	public void setShareContent() {
		// Defaults used when no item arrived with the intent.
		String content = "友盟社会化组件（SDK）让移动应用快速整合社交分享功能，http://www.umeng.com/social";
		String contentImg = "http://www.umeng.com/images/pic/banner_module_social.png";
		
		if (null != orderDeailBean) {
			content = orderDeailBean.getOrder_name();
			contentImg  = orderDeailBean.getOrder_img_url();
		}
		mController.setShareContent(content);
		// The image is passed to the controller as a UMImage built from the URL string.
		mController.setShareMedia(new UMImage(this,contentImg));

	}
}

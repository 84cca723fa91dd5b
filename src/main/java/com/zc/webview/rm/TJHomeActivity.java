/*
 * Home screen that loads orders, a menu bar and a search address over HTTP, then shows the orders
 * in a paged pull-to-refresh list. Each response listener parses the JSON "dataList" array with
 * Gson into a field and posts a delayed message to handle, which then updates views on the main
 * thread. All orders are downloaded at once into orderListData and revealed 20 at a time through
 * curIndex. Pull-to-refresh refetches from page 0, while load-more only advances the page. A
 * category grid overlay is toggled by the title-bar back view, by the dim screen layer, or by the
 * hardware back key.
 */
package com.zc.webview.rm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.zc.webview.rm.adapter.CategoryAdapter;
import com.zc.webview.rm.adapter.OdersAdapter;
import com.zc.webview.rm.bean.CategoryBean;
import com.zc.webview.rm.bean.CategoryManager;
import com.zc.webview.rm.bean.MenuBean;
import com.zc.webview.rm.bean.OrderDeailBean;
import com.zc.webview.rm.bean.SearchUrlBean;
import com.zc.webview.rm.http.net.HttpConnectionListener;
import com.zc.webview.rm.http.net.HttpHandler;
import com.zc.webview.rm.http.net.HttpHandlerStateListener;
import com.zc.webview.rm.utils.DialogUtil;
import com.zc.webview.rm.utils.Utils;
import com.zc.webview.rm.view.MyGridView;
import com.zc.webview.rm.view.MyListView;
import com.zc.webview.rm.view.MyListViewHeader;
import com.zc.webview.tj.R;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 首页
 * 
 */
public class TJHomeActivity extends BaseActivity {
	private String TAG = "MainActivity";
	private Context context;
	/**
	 * Message codes for handle: DATA_SUCCES copies the current page into the list, UPDATE_LISTVIEW
	 * binds or refreshes the adapter, and UPDATE_MENU_LAYOUT rebuilds the menu bar.
	 */
	private final int DATA_SUCCES = 0;
	private final int UPDATE_LISTVIEW = 1;
	private final int UPDATE_MENU_LAYOUT = 2;
	private View titleBar_back;
	private View screen_layout;
	private ViewGroup category_layout;
	private MyListView mListView;
	private MyListViewHeader mListViewHeader;
	private MyGridView mGridView;
	private OdersAdapter odersAdapter;
	private TranslateAnimation mShowAction, mHiddenAction;
	private ViewGroup menuLayout;

	private List<CategoryBean> categoryList;
	private List<MenuBean> menuList;
	/**
	 * The list the adapter shows. It grows page by page and is always changed in place, never
	 * reassigned, once the adapter holds it.
	 */
	private List<OrderDeailBean> orderList;
	/**
	 * Full order list from the last successful download. The pages are slices of it.
	 */
	private List<OrderDeailBean> orderListData;
	/**
	 * Zero-based page index into orderListData, with 20 items per page.
	 */
	private int curIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		context = this;

		titleBar_back = findViewById(R.id.titleBar_back);
		titleBar_back.setOnClickListener(clickListener);

		View searchText = findViewById(R.id.titleBar_title);
		searchText.setOnClickListener(clickListener);

		mListView = (MyListView) findViewById(R.id.MyListView);
		mListViewHeader = new MyListViewHeader(context);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.addHeaderView(mListViewHeader);
		mListView.setMyListViewListener(mListVlistener);
		mListView.setOnItemClickListener(mItemClickListener);

		screen_layout = findViewById(R.id.screen_layout);
		screen_layout.setOnClickListener(clickListener);
		category_layout = (ViewGroup) findViewById(R.id.category_layout);
		mGridView = (MyGridView) findViewById(R.id.MyGridView);
		mGridView.setOnItemClickListener(categoryClickListener);

		categoryList = CategoryManager.getInstance().getCategoryList();
		mGridView.setAdapter(new CategoryAdapter(context, categoryList));

		menuLayout = (ViewGroup) findViewById(R.id.menu_group_layout);
		// Only the DATA_SUCCES case dismisses this dialog, so it stays up if the order response
		// lacks "dataList" or fails to parse.
		DialogUtil.progressDialogShow(this, getString(R.string.is_loading));
		// 获取数据
		getData();
		// The three requests are independent: each listener writes its own field and posts its own
		// message, so their responses may arrive in any order.
		getMenus();
		getSearchUrl();

		PushManager.getInstance().initialize(this.getApplicationContext());

		PushAgent mPushAgent = PushAgent.getInstance(context);
		mPushAgent.enable();

		UmengUpdateAgent.update(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * 恢复进度条
	 */
	private void listViewReset() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		// When Utils.getDate returns an empty string, a fixed placeholder time is shown instead.
		String time = Utils.getDate();
		mListView.setRefreshTime("".equalsIgnoreCase(time) ? "0000-00-00 00:00"
				: time);
	}

	/**
	 * Response listeners only post messages here, so all list and menu view changes happen in this
	 * handler.
	 */
	private Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DATA_SUCCES: {
				DialogUtil.progressDialogDismiss();
				listViewReset();
				// Page 0 replaces the list contents and later pages append. With 45 orders, page 0
				// gives 0–20, page 1 gives 20–40 and page 2 gives 40–45.
				List<OrderDeailBean> data = getSpecifyData(curIndex);
				if (data != null) {
					if (curIndex == 0) {
						if (orderList != null) {
							orderList.clear();
							orderList.addAll(data);
						} else {
							orderList = new ArrayList<OrderDeailBean>();
							orderList.addAll(data);
						}
					} else {
						// Appending assumes orderList was created by an earlier page-0 pass.
						orderList.addAll(data);
					}
					sendEmptyMessage(UPDATE_LISTVIEW);
				}
			}
				break;
			case UPDATE_LISTVIEW: {
				// The adapter is built once over the orderList object. Later passes mutate that
				// same list, so notifyDataSetChanged is enough to show them.
				if (odersAdapter == null) {
					odersAdapter = new OdersAdapter(context, orderList);
					mListView.setAdapter(odersAdapter);
				} else {
					odersAdapter.notifyDataSetChanged();
				}
				if (orderList != null && orderListData != null) {
					// Load-more is switched off once every downloaded order is shown. With 45
					// orders this happens after page 2, when both sizes are 45.
					if (orderList.size() == orderListData.size()) {
						mListView.setPullLoadEnable(false);
					} else {
						mListView.setPullLoadEnable(true);
					}
				}
			}
				break;
			case UPDATE_MENU_LAYOUT: {
				if (menuList != null) {
					updateMenuLayout(menuList);
				}
			}
				break;
			default:
				break;
			}
		}
	};

	AdapterView.OnItemClickListener categoryClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A tapped category opens the search results screen, with the category name passed as
			// the "key" extra.
			CategoryBean item = (CategoryBean) parent.getAdapter().getItem(
					position);
			Intent intent = new Intent(context, SearchResultActivity.class);
			intent.putExtra("key", item.getCategory_name());
			startActivity(intent);
		}

	};

	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The item is looked up through the adapter attached to parent, which is the one whose
			// positions the click reports.
			Adapter adapter = parent.getAdapter();
			if (adapter != null) {
				OrderDeailBean item = (OrderDeailBean) parent.getAdapter()
						.getItem(position);
				Bundle bundle = new Bundle();
				// The whole bean is passed serialized under "item", next to its url extra.
				bundle.putSerializable("item", item);
				Intent intent = new Intent(context, DeailActivity.class);
				intent.putExtra("url", item.getOrder_url());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}

	};

	MyListView.IMyListViewListener mListVlistener = new MyListView.IMyListViewListener() {

		@Override
		public void onRefresh() {
			// Refresh restarts at page 0 and downloads again. The resulting DATA_SUCCES then
			// replaces orderList.
			curIndex = 0;
			getData();
		}

		@Override
		public void onLoadMore() {
			// Load-more makes no request: it moves to the next page and replays DATA_SUCCES after
			// a second over the data already downloaded.
			curIndex++;
			handle.sendEmptyMessageDelayed(DATA_SUCCES, 1000);
		}
	};

	HttpHandlerStateListener stateListener = new HttpHandlerStateListener() {

		@Override
		public void setHttpResponseState(HttpHandler http, int state) {
			Log.e(TAG, "state = " + state);
			// Any state other than 200 shows a load-failure toast. runOnUiThread puts it on the
			// main thread whichever thread reports the state.
			if (state != HttpURLConnection.HTTP_OK) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(context, "加载失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
		}
	};

	HttpConnectionListener connectionListener = new HttpConnectionListener() {

		@Override
		public void downloadEnd(HttpHandler http, Object data) {
			// On success this stores the full order list and schedules DATA_SUCCES. If "dataList"
			// is missing or parsing throws, the old data is kept and no message is posted.
			if (data != null) {
				try {
					JSONObject jsonObj = new JSONObject(data.toString());
					if (jsonObj.has("dataList")) {
						JSONArray dataArray = jsonObj.getJSONArray("dataList");
						Gson gson = new Gson();
						Type type = new TypeToken<List<OrderDeailBean>>() {
						}.getType();
						orderListData = gson
								.fromJson(dataArray.toString(), type);

						handle.sendEmptyMessageDelayed(DATA_SUCCES, 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	HttpConnectionListener menuConnectionListener = new HttpConnectionListener() {

		@Override
		public void downloadEnd(HttpHandler http, Object data) {
			if (data != null) {
				try {
					JSONObject jsonObj = new JSONObject(data.toString());
					if (jsonObj.has("dataList")) {
						JSONArray dataArray = jsonObj.getJSONArray("dataList");
						Gson gson = new Gson();
						Type type = new TypeToken<List<MenuBean>>() {
						}.getType();
						// The menu list is kept in a field so the handler can render it once
						// UPDATE_MENU_LAYOUT arrives.
						menuList = gson.fromJson(dataArray.toString(), type);
						handle.sendEmptyMessageDelayed(UPDATE_MENU_LAYOUT, 1000);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	HttpConnectionListener urlConnectionListener = new HttpConnectionListener() {

		@Override
		public void downloadEnd(HttpHandler http, Object data) {
			if (data != null) {
				try {
					JSONObject jsonObj = new JSONObject(data.toString());
					if (jsonObj.has("dataList")) {
						JSONArray dataArray = jsonObj.getJSONArray("dataList");
						Gson gson = new Gson();
						Type type = new TypeToken<List<SearchUrlBean>>() {
						}.getType();
						List<SearchUrlBean> urlList = gson.fromJson(
								dataArray.toString(), type);

						// Only the first entry's search_url is used. An empty or null list leaves
						// Global.search_url unchanged.
						if (urlList != null && urlList.size() > 0) {
							SearchUrlBean item = urlList.get(0);
							Global.search_url = item.getSearch_url();
						}
						Utils.log(TAG, Global.search_url);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 按下手机返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the category overlay if it is open, and otherwise asks whether to exit.
			// Either way the key is consumed by returning true.
			if (category_layout.getVisibility() == View.VISIBLE) {
				categorySwith();
			} else {
				DialogUtil.appExitDialog(this);
			}

		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Returns page index as a 20-item slice of orderListData, clamped at its end. If startIndex
	 * equals the size, the slice is empty: with 40 orders, page 2 is subList(40, 40). If
	 * startIndex is past the end, or no data has loaded, it returns null and the handler changes
	 * nothing. The slice is a view backed by orderListData, and addAll copies its elements into
	 * orderList.
	 */
	private List<OrderDeailBean> getSpecifyData(int index) {
		List<OrderDeailBean> data = null;
		if (orderListData != null) {
			// 每页 20 条
			int startIndex = index * 20;
			if (orderListData.size() >= startIndex) {
				int endIndex = startIndex + 20;
				if (orderListData.size() <= endIndex) {
					endIndex = orderListData.size();
				}
				data = orderListData.subList(startIndex, endIndex);
			}
		}
		return data;
	}

	private void getData() {
		// The same request serves both the first load and pull-to-refresh.
		String url = "http://m.apphost.example/HelloWorld/json/orders.html";
		Log.e(TAG, "url = " + url);
		Utils.sendGetRequest(this, url, stateListener, connectionListener, true);
	}

	private void getMenus() {
		String url = "http://m.apphost.example/HelloWorld/json/menus.html";
		Log.e(TAG, "url = " + url);
		Utils.sendGetRequest(this, url, stateListener, menuConnectionListener,
				false);
	}

	private void getSearchUrl() {
		String url = "http://m.apphost.example/HelloWorld/json/searchurls.html";
		Log.e(TAG, "url = " + url);
		Utils.sendGetRequest(this, url, stateListener, urlConnectionListener,
				false);
	}

	private void updateMenuLayout(List<MenuBean> data) {
		if (data != null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// Weight 1 on every item gives each menu entry an equal share of the layout.
			params.weight = 1.0f;
			// Old buttons are removed first, so a repeated menu response rebuilds the bar instead
			// of duplicating it.
			menuLayout.removeAllViews();
			menuLayout.setVisibility(View.VISIBLE);
			for (MenuBean item : data) {
				ViewGroup group = (ViewGroup) inflater.inflate(
						R.layout.menu_item_layout, null);
				TextView tx = (TextView) group.findViewById(R.id.menu_text);
				tx.setText(item.getMenu_name());
				// The tag carries the bean that clickListener reads. Its menu_item case only
				// matches if the inflated root has that id.
				group.setTag(item);
				group.setOnClickListener(clickListener);
				menuLayout.addView(group, params);
			}
		}
	}

	private void categorySwith() {
		if (mShowAction == null) {
			// Lazily built once: the show animation starts one own height above and slides into
			// place over 200 ms. The hide animation below does the reverse.
			mShowAction = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -1,
					TranslateAnimation.RELATIVE_TO_SELF, 0);
			mShowAction.setDuration(200);
			mShowAction
					.setInterpolator(AnimationUtils
							.loadInterpolator(this,
									android.R.anim.decelerate_interpolator));
		}

		if (mHiddenAction == null) {
			mHiddenAction = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -1);
			mHiddenAction.setDuration(200);
			mHiddenAction
					.setInterpolator(AnimationUtils
							.loadInterpolator(this,
									android.R.anim.decelerate_interpolator));
		}
		if (category_layout != null) {
			if (category_layout.getVisibility() == View.VISIBLE) {
				// The dim screen layer is toggled together with the overlay, so its tap-to-close
				// is only live while the grid is visible.
				category_layout.setVisibility(View.GONE);
				screen_layout.setVisibility(View.GONE);
			} else {
				category_layout.setVisibility(View.VISIBLE);
				screen_layout.setVisibility(View.VISIBLE);
			}
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The title-bar back view and the dim layer both toggle the category overlay. Tapping
			// the title opens the search screen.
			case R.id.titleBar_back:
			case R.id.screen_layout: {
				categorySwith();
			}
				break;
			case R.id.titleBar_title: {
				Intent searchIntent = new Intent(context, SearchActivity.class);
				startActivity(searchIntent);
			}
				break;
			case R.id.menu_item: {
				Object object = v.getTag();
				if (object != null) {
					MenuBean item = (MenuBean) object;
					// Only action 1 is handled: it opens the detail screen on the menu's
					// actionUrl. Any other action is ignored.
					switch (item.getAction()) {
					case 1:
						Intent webIntent = new Intent(context,
								DeailActivity.class);
						webIntent.putExtra("url", item.getActionUrl());
						startActivity(webIntent);
						break;

					default:
						break;
					}
				}
			}
				break;
			default:
				break;
			}
		}

	};
}

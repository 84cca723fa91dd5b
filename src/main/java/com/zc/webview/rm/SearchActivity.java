/*
 * Search screen with a text box and a list of past search terms. Pressing Enter or tapping a
 * history entry calls searchDeals, which opens SearchResultActivity with the term in the "key"
 * extra and then records the term. History is kept in Config as a JSON string array.
 * updateSearchHostory parses it into searchHostoryList and rebinds the list view. setSearchHostory
 * appends new non-empty terms, saves the JSON and reloads it.
 */
package com.zc.webview.rm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zc.webview.rm.utils.Config;
import com.zc.webview.tj.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {

	private final String TAG = "SearchActivity";

	private Context context;

	private ListView listView;

	private EditText searchText;

	private ArrayAdapter searchHostoryAdapter;

	private List<String> searchHostoryList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);

		context = this;
		titleBar_back = findViewById(R.id.titleBar_back);
		titleBar_back.setOnClickListener(clickListener);

		searchText = (EditText) findViewById(R.id.titleBar_title);
		searchText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				// Acts on any Enter event that is not key-up, and returns true to consume it;
				// other keys return false and reach the EditText as usual.
				if ((keyCode == KeyEvent.KEYCODE_ENTER)
						&& event.getAction() != KeyEvent.ACTION_UP) {
					flag = true;
					InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the soft keyboard before leaving for the results screen.
					inputMethodManager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					
					String searchKey = searchText.getText().toString();
					
					// Empty text is still searched: SearchResultActivity substitutes a default
					// term, and setSearchHostory skips saving it.
					searchDeals(searchKey);
				}
				return flag;
			}
		});

		listView = (ListView) findViewById(R.id.list_view);
		listView.setOnItemClickListener(itemClickListener);

		updateSearchHostory();
	}

	private void searchDeals(String searchKey) {
		Intent intent = new Intent(context, SearchResultActivity.class);
		intent.putExtra("key", searchKey);
		startActivity(intent);
		
		setSearchHostory(searchKey);
	}

	private void updateSearchHostory() {

		String searchHistory = Config.getSearchHistory(context);

		Gson gson = new Gson();
		Type type = new TypeToken<List<String>>() {
		}.getType();
		// Gson returns null for a null or empty history string, so an empty list takes its place
		// below.
		searchHostoryList = gson.fromJson(searchHistory, type);
		if (null == searchHostoryList) {
			searchHostoryList = new ArrayList<String>();
		}

		// The adapter wraps searchHostoryList itself, with search_hostory_item as the row layout;
		// each update builds a new list and adapter rather than notifying the old one.
		searchHostoryAdapter = new ArrayAdapter<>(context,
				R.layout.search_hostory_item, searchHostoryList);
		listView.setAdapter(searchHostoryAdapter);
	}
	
	private void setSearchHostory(String searchKey) {
		
		if (null != searchHostoryList
				&& !TextUtils.isEmpty(searchKey)) {
			// 判断是否存在，如果不存在，就添加进去
			if (!searchHostoryList.contains(searchKey)) {
				// Appended at the end, so the oldest terms show first; contains compares with
				// equals, so "Shoes" and "shoes" are stored as two terms.
				searchHostoryList.add(searchKey);
				Gson gson = new Gson();
				String json = gson.toJson(searchHostoryList);
				Config.setSearchHistory(context, json);
				// Reloading re-parses the saved JSON, replacing searchHostoryList and the adapter
				// with fresh ones.
				updateSearchHostory();
			}
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titleBar_back:
				// 返回
				finish();

				break;

			default:
				break;
			}
		}
	};

	private View titleBar_back;

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			// Items are Strings because the adapter holds searchHostoryList; a term already in the
			// list is searched again without being re-added.
			String q = (String) parent.getAdapter().getItem(pos);
			searchDeals(q);
		}
	};

}

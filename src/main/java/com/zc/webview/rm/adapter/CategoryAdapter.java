/*
 * Turns a list of CategoryBean into grid cells: each cell is inflated from category_item once,
 * reused when the grid recycles it, and its name view is found through ViewHolder's tag cache.
 */
package com.zc.webview.rm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zc.webview.rm.bean.CategoryBean;
import com.zc.webview.tj.R;

import java.util.List;

/**
 * One cell per category, showing its name. A null list shows none.
 */
public class CategoryAdapter extends BaseAdapter {

	private Context context;
	private List<CategoryBean> categoryList;

	public CategoryAdapter(Context context, List<CategoryBean> categoryList) {
		this.context = context;
		this.categoryList = categoryList;
	}

	@Override
	public int getCount() {
		return categoryList != null ? categoryList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the CategoryBean itself and expects a position below getCount; the position
		// doubles as the item id.
		return categoryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the root layout parameters written in the cell's XML
			// are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.category_item, null);
		}
		TextView tv_category_name = ViewHolder.get(convertView, R.id.category_name);
		tv_category_name.setText(categoryList.get(position).getCategory_name());
		return convertView;
	}
}

/*
 * Holds one process-wide category list and an id-to-name map built from it, created lazily through
 * a holder class. init replaces the list and rebuilds the map, and getCategoryName reads names
 * from that map.
 */
package com.zc.webview.rm.bean;

import java.util.HashMap;
import java.util.List;

public class CategoryManager {
	
	private List<CategoryBean> categoryList;
	
	private HashMap<String, String> cateGoryMap;
	
	private CategoryManager() {
	}
	
	private static class CategoryConfigHolder {
		private static CategoryManager instance = new CategoryManager();
	}
	
	public static CategoryManager getInstance() {
		return CategoryConfigHolder.instance;
	}
	
	/**
	 * A null list keeps the previous map, and duplicate ids keep the last name seen.
	 */
	public void init(List<CategoryBean> list) {
		this.categoryList = list;
		if (categoryList != null) {
			cateGoryMap = new HashMap<String, String>();
			for (CategoryBean cBean: categoryList) {
				cateGoryMap.put(cBean.getId(), cBean.getCategory_name());
			}
		}
	}
	
	public List<CategoryBean> getCategoryList() {
		return categoryList;
	}
	
	public HashMap<String, String> getCategoryMap() {
		return cateGoryMap;
	}
	
	public String getCategoryName(String category_id) {
		if (cateGoryMap != null && cateGoryMap.containsKey(category_id)) {
			return cateGoryMap.get(category_id);
		}
		else {
			return null;
		}
	}
}

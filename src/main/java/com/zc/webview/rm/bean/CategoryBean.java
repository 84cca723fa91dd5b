/*
 * A serializable category record, id and name, whose fields Gson fills directly since it has no
 * setters.
 */
package com.zc.webview.rm.bean;

import java.io.Serializable;

/**
 * One entry of category.html.
 */
public class CategoryBean implements Serializable{

	private String id;
	private String category_name;
	
	public String getId() {
		return id;
	}
	public String getCategory_name() {
		return category_name;
	}
}

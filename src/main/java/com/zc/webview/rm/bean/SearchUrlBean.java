/*
 * Serializable record that pairs an id with a search URL and a timestamp, all stored as strings
 * with plain getters and setters; the id field is spelled Id.
 */
package com.zc.webview.rm.bean;

import java.io.Serializable;

public class SearchUrlBean implements Serializable{

	private String Id;
	private String search_url;
	private String timestamp;
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getSearch_url() {
		return search_url;
	}
	public void setSearch_url(String search_url) {
		this.search_url = search_url;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}

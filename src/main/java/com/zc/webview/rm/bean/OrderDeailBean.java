/*
 * Serializable holder for one deal entry, with string fields for its name, market price,
 * promotional title and price, price description, text description, page URL, image URL and
 * category id. Every field is a plain String with a getter and setter and no checks, so any of
 * them may be null. OdersAdapter reads most of these fields to fill a list row, and toString
 * prints every field on one line.
 */
package com.zc.webview.rm.bean;

import java.io.Serializable;

public class OrderDeailBean implements Serializable{

	private String id;
	private String order_name;
	private String order_price;
	private String special_title;
	private String special_price;
	private String price_describe;
	private String order_describe;
	private String order_url;
	private String order_img_url;
	private String category_id;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getOrder_name() {
		return order_name;
	}
	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}
	
	/**
	 * Kept as text; the adapter puts a currency label in front of it without parsing it.
	 */
	public String getOrder_price() {
		return order_price;
	}
	public void setOrder_price(String order_price) {
		this.order_price = order_price;
	}
	
	public String getSpecial_title() {
		return special_title;
	}
	public void setSpecial_title(String special_title) {
		this.special_title = special_title;
	}
	
	/**
	 * The adapter works out its span bounds from this value's length, so it must not be null for
	 * any row that is displayed.
	 */
	public String getSpecial_price() {
		return special_price;
	}
	public void setSpecial_price(String special_price) {
		this.special_price = special_price;
	}
	
	public String getPrice_describe() {
		return price_describe;
	}
	public void setPrice_describe(String price_describe) {
		this.price_describe = price_describe;
	}
	
	
	public String getOrder_describe() {
		return order_describe;
	}
	public void setOrder_describe(String order_describe) {
		this.order_describe = order_describe;
	}
	
	public String getOrder_url() {
		return order_url;
	}
	public void setOrder_url(String order_url) {
		this.order_url = order_url;
	}
	
	public String getOrder_img_url() {
		return order_img_url;
	}
	public void setOrder_img_url(String order_img_url) {
		this.order_img_url = order_img_url;
	}
	
	public String getCategory_id() {
		return category_id;
	}
	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	@Override
	public String toString() {
		return "OrderDeailBean [id=" + id + ", order_name=" + order_name
				+ ", order_price=" + order_price + ", special_title="
				+ special_title + ", special_price=" + special_price
				+ ", price_describe=" + price_describe + ", order_describe="
				+ order_describe + ", order_url=" + order_url
				+ ", order_img_url=" + order_img_url + ", category_id="
				+ category_id + "]";
	}
}

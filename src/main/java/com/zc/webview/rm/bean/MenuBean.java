/*
 * A serializable menu-bar entry holding its label, an action code and the address that action
 * uses; its fields have no setters.
 */
package com.zc.webview.rm.bean;

import java.io.Serializable;

/**
 * One entry of menus.html. An action of 1 opens actionUrl in a web page.
 */
public class MenuBean implements Serializable{

	private String menu_name;
	private int action;
	private String actionUrl;
	
	public String getMenu_name() {
		return menu_name;
	}
	public int getAction() {
		return action;
	}
	public String getActionUrl() {
		return actionUrl;
	}
}

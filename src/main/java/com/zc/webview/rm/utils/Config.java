/*
 * Reads and writes one string, the search history, in a private preference file named config.
 */
package com.zc.webview.rm.utils;

import android.content.Context;

/**
 * Settings kept in the app's preferences.
 */
public class Config {

	private static final String PREFERENCES = "config";

	private static final String SEARCH_HISTORY = "search_history";

	/**
	 * @return the search history as a JSON array, or null where none is stored
	 */
	public static String getSearchHistory(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
				.getString(SEARCH_HISTORY, null);
	}

	public static void setSearchHistory(Context context, String json) {
		// commit writes to disk before returning, so a read right after sees the new value.
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(SEARCH_HISTORY, json).commit();
	}
}

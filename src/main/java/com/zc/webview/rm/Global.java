/*
 * A single process-wide string that any screen may read or overwrite.
 */
package com.zc.webview.rm;

/**
 * Values shared by the screens. search_url is set by TJHomeActivity from searchurls.html and read
 * by SearchResultActivity; it stays empty until that answer arrives.
 */
public class Global {
	public static String search_url = "";
}

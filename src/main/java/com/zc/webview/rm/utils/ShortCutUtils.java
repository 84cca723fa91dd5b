/*
 * Builds launcher shortcut broadcasts for this app; add and remove use the same helper, so the
 * name and launch intent they carry match.
 */
package com.zc.webview.rm.utils;

import android.app.Activity;
import android.content.Intent;

import com.zc.webview.rm.LuncherActivity;
import com.zc.webview.tj.R;

/**
 * 桌面快捷方式: the launcher's uninstall and install shortcut broadcasts.
 */
public class ShortCutUtils {

	public static void addShortcut(Activity activity) {
		Intent shortcut = shortcut(activity, "com.android.launcher.action.INSTALL_SHORTCUT");
		// Asks the launcher not to add a second shortcut with the same name.
		shortcut.putExtra("duplicate", false);
		// Only install carries an icon; remove identifies the shortcut by name and intent alone.
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(activity, R.drawable.app_icon));
		activity.sendBroadcast(shortcut);
	}

	public static void delShortcut(Activity activity) {
		activity.sendBroadcast(shortcut(activity, "com.android.launcher.action.UNINSTALL_SHORTCUT"));
	}

	/**
	 * The broadcast with the app's name and the intent that opens the app from its launcher
	 * activity.
	 */
	private static Intent shortcut(Activity activity, String action) {
		// Main launcher intent aimed at LuncherActivity, the activity the shortcut opens.
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClass(activity, LuncherActivity.class);
		Intent shortcut = new Intent(action);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.app_name));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		return shortcut;
	}
}

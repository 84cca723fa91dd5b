/*
 * Keeps at most one loading dialog in a static field, replaced on each show and cleared on
 * dismiss, and builds the confirm dialog for leaving a screen.
 */
package com.zc.webview.rm.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zc.webview.tj.R;

public class DialogUtil {

	/**
	 * Holds its context until dismissed.
	 */
	private static ProgressDialog progressDialog;

	/**
	 * Shows the loading dialog with this text, in place of one already shown.
	 */
	public static void progressDialogShow(Context context, String message) {
		// Dismisses first so an earlier dialog is not left on screen without a reference.
		progressDialogDismiss();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * A no-op when none is shown.
	 */
	public static void progressDialogDismiss() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Asks before leaving; confirming finishes the activity.
	 */
	public static void appExitDialog(final Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage(R.string.app_exit)
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.finish();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
}

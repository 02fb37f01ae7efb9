/*
 * Creates the platform dialog types with the Holo Light theme on Honeycomb and later, and with the
 * default theme on older releases, so callers need no version checks of their own.
 */
package com.android.tools;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

public class DialogFactory {

	/**
	 * TargetApi silences the lint check for the themed constructor, which only runs once the SDK
	 * check has passed.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static AlertDialog.Builder createAlertDialogBuilder(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return new AlertDialog.Builder(context);
		} else {
			return new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		}
	}

	public static Dialog createDialog(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return new Dialog(context);
		} else {
			return new Dialog(context, android.R.style.Theme_Holo_Light_Dialog);
		}
	}

	public static ProgressDialog createProgressDialog(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return new ProgressDialog(context);
		} else {
			return new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
		}
	}
}

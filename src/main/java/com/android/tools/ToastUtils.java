/*
 * Shows toasts and a one-button dialog, and hides the soft keyboard. Every toast path ends in
 * showToastOnUi, which posts to the main looper and reuses one shared Toast under a lock, so a new
 * message replaces the text of the toast on screen instead of stacking another.
 */
package com.android.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

public class ToastUtils {
	/**
	 * Bound to the main looper when the class loads, so posts from any thread run on the UI
	 * thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	private static Toast toast = null;
	private static Object toastLock = new Object();

	public static void showToastResource(Context context, int resId) {
		showToast(context, context.getResources().getString(resId));
	}
	
	/**
	 * Back press cancels and calls cancelListener, but touches outside do not. The button text
	 * size is set after show() because getButton only returns the button once the dialog is shown.
	 * Any exception is swallowed, leaving no dialog.
	 */
	public static void showNegativeDialog(Context context, int titleId, int msgId, int negativeBtnId, DialogInterface.OnClickListener negativeBtnListener, DialogInterface.OnCancelListener cancelListener) {
		try {
			AlertDialog.Builder builder = DialogFactory.createAlertDialogBuilder(context);
			AlertDialog dialog = builder
					.setTitle(context.getResources().getString(titleId))
					.setMessage(msgId)
					.setNegativeButton(context.getResources().getString(negativeBtnId), negativeBtnListener)
					.setOnCancelListener(cancelListener)
					.create();
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		} catch (Exception e) {
		}
	}
	
	public static void hideKeyboard(Context context, View v) {
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showToast(Context context, String message) {
		// The application context is passed so the shared static Toast does not keep the caller's
		// Activity.
		showToastOnUi(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
	}

	public static void showToastOnUi(final Context context, final String message, final int duration) {
		// The extra thread only posts to the handler; all Toast work runs on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (toastLock) {
							if (toast != null) {
								// 重复使用已有的Toast对象
								toast.setText(message);
								toast.setDuration(duration);
							} else {
								toast = Toast.makeText(context, message, duration);
							}
							// Places the toast 60 dp above the bottom edge; at density 2.0 that is
							// 120 px.
							toast.setGravity(Gravity.BOTTOM, 0, (int) (60 * DeviceUtils.getDensity(context)));
							toast.show();
						}
					}
				});
			}
		}).start();
	}

	public static void showLongToast(Context context, String message) {
		showToastOnUi(context.getApplicationContext(), message, Toast.LENGTH_LONG);
	}
}

/*
 * Shows short toasts centered on screen from any thread: on the main looper it shows them
 * directly, and otherwise it posts the same work through ThreadUtils.runOnUiThread, since toasts
 * need a looper thread. A null context is ignored.
 */
package com.belrebex.minisinglesdk.utils;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * The int overload of makeText treats msg as a string resource id, not as a number to display.
	 */
	private static void showToastInternal(Context context, int msg) {
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public static void showToast(Context context, int msg) {
		if (context == null) {
			return;
		}
		if (Looper.getMainLooper() == Looper.myLooper()) {
			showToastInternal(context, msg);
		} else {
			ThreadUtils.runOnUiThread(() -> {
				showToastInternal(context, msg);
			});
		}
	}

	public static void show(Context context, int msg) { showToast(context, msg); }

	public static void show(Context context, String msg) { showToastText(context, msg); }

	/**
	 * Same thread handling as showToast, but with literal text instead of a resource id.
	 */
	public static void showToastText(Context context, String msg) {
		if (context == null) {
			return;
		}
		if (Looper.getMainLooper() == Looper.myLooper()) {
			Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} else {
			ThreadUtils.runOnUiThread(() -> {
				Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			});
		}
	}

}

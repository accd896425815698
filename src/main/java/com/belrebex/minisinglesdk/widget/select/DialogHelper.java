/*
 * Each static method creates a ConfirmDialog that carries the given confirm listener, fills in its
 * texts and shows it straight away. None of them returns the dialog, so a caller cannot change or
 * close it after the call. Every variant except show passes an empty title, which ConfirmDialog
 * hides, so only the message appears.
 */
package com.belrebex.minisinglesdk.widget.select;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Shortcuts that build and show a ConfirmDialog in one call.
 */
public class DialogHelper {

    /**
     * A message and the default buttons; confirm calls the listener.
     */
    public static void showConfirmDialog(Context context, String message, ConfirmDialog.ConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context, listener);
        dialog.setTitleAndMessage("", message);
        dialog.show();
    }

    public static void showConfirmDialog(Context context, String message, ConfirmDialog.ConfirmListener listener,
                                         ConfirmDialog.CancelListener cancelListener) {
        ConfirmDialog dialog = new ConfirmDialog(context, listener);
        dialog.setTitleAndMessage("", message);
        // Only the cancel button calls this listener, and only after the dialog has closed. A
        // touch outside or Back closes the dialog without calling it, and a null listener makes
        // cancel a plain close.
        dialog.setCancelListener(cancelListener);
        dialog.show();
    }

    /**
     * confirmText replaces the confirm button's label.
     */
    public static void showConfirmDialog(Context context, String message, String confirmText,
                                         ConfirmDialog.ConfirmListener listener) {
        ConfirmDialog dialog = new ConfirmDialog(context, listener);
        dialog.setTitleAndMessage("", message);
        dialog.setConfirmText(confirmText);
        dialog.show();
    }

    /**
     * Every part can be set: empty texts keep the default labels and a colour of 0 keeps the
     * default colour.
     */
    public static void show(Context context, String title, String content, String confirmText,
                            String cancelText, int confirmColor, int cancelColor,
                            ConfirmDialog.CancelListener cancelListener,
                            DialogInterface.OnDismissListener dismissListener,
                            ConfirmDialog.ConfirmListener confirmListener) {
        ConfirmDialog dialog = new ConfirmDialog(context, confirmListener);
        dialog.setTitleAndMessage(title, content);
        if (!TextUtils.isEmpty(confirmText)) {
            dialog.setConfirmText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            dialog.setCancelText(cancelText);
        }
        // 0 is taken to mean "keep the default", so fully transparent black cannot be chosen.
        // Opaque black, 0xFF000000, is nonzero and is applied.
        if (confirmColor != 0) {
            dialog.setConfirmTextColor(confirmColor);
        }
        if (cancelColor != 0) {
            dialog.setCancelTextColor(cancelColor);
        }
        dialog.setCancelListener(cancelListener);
        // This listener runs whenever the dialog closes, whether by confirm, cancel or any other
        // dismissal, so it cannot tell which button was tapped.
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }
}

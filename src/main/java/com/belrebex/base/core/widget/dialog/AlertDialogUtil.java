package com.belrebex.base.core.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

/**
 * One-call alerts and confirmations built on {@link ConfirmDialog}. A null listener leaves its
 * button closing the dialog only; an empty button text keeps the layout's default ("确定" or
 * "取消"). Nothing is shown over an activity that is finishing.
 */
public class AlertDialogUtil {

    /**
     * A message with a cancel button and a confirm button labelled {@code confirmText}.
     */
    public static void show(Context context, String message, String confirmText,
                            ConfirmDialog.ConfirmListener confirmListener) {
        show(context, null, message, confirmText, null, confirmListener, null);
    }

    /**
     * Title, message and both buttons. Back and outside taps are ignored, so one of the two
     * listeners always answers (the privacy screen relies on this).
     */
    public static void show(Context context, String title, String message, String confirmText, String cancelText,
                            ConfirmDialog.ConfirmListener confirmListener,
                            ConfirmDialog.CancelListener cancelListener) {
        ConfirmDialog dialog = create(context, title, message, confirmText, confirmListener);
        if (dialog == null) {
            return;
        }
        if (!TextUtils.isEmpty(cancelText)) {
            dialog.setCancelText(cancelText);
        }
        dialog.setCancelListener(cancelListener);
        dialog.setNotCancelable();
        dialog.show();
    }

    /**
     * A message with the default cancel and confirm buttons; confirm runs {@code confirmListener}.
     */
    public static void showConfirmDialog(Context context, String message, ConfirmDialog.ConfirmListener confirmListener) {
        showConfirmDialog(context, null, message, null, confirmListener);
    }

    public static void showConfirmDialog(Context context, String title, String message, String confirmText,
                                         ConfirmDialog.ConfirmListener confirmListener) {
        ConfirmDialog dialog = create(context, title, message, confirmText, confirmListener);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * A message with a confirm and a cancel button, each with its own text and listener.
     */
    public static void showConfirm(Context context, String message,
                                   String confirmText, ConfirmDialog.ConfirmListener confirmListener,
                                   String cancelText, ConfirmDialog.CancelListener cancelListener) {
        ConfirmDialog dialog = create(context, null, message, confirmText, confirmListener);
        if (dialog == null) {
            return;
        }
        if (!TextUtils.isEmpty(cancelText)) {
            dialog.setCancelText(cancelText);
        }
        dialog.setCancelListener(cancelListener);
        dialog.show();
    }

    /**
     * A message with one button that runs {@code confirmListener}.
     */
    public static void showSingleButton(Context context, String message, String buttonText,
                                        ConfirmDialog.ConfirmListener confirmListener) {
        ConfirmDialog dialog = create(context, null, message, buttonText, confirmListener);
        if (dialog != null) {
            dialog.setSingleButton();
            dialog.show();
        }
    }

    /**
     * A message with a single "确定" button that only closes it.
     */
    public static void showAlert(Context context, String message) {
        showSingleButton(context, message, null, null);
    }

    private static ConfirmDialog create(Context context, String title, String message, String confirmText,
                                        ConfirmDialog.ConfirmListener confirmListener) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        ConfirmDialog dialog = new ConfirmDialog(context, confirmListener);
        dialog.setTitleAndMessage(title, message);
        if (!TextUtils.isEmpty(confirmText)) {
            dialog.setConfirmText(confirmText);
        }
        return dialog;
    }
}

/*
 * Builds the whole dialog in code, because the constructor is private and showDialog is the one
 * way to get an instance. It stacks a ProgressBar and up to two white text lines in a vertical
 * layout with a rounded, partly transparent black background. It sets the cancel rules, then shows
 * the dialog and returns it, so the caller can dismiss it later.
 */
package com.belrebex.minisinglesdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrebex.minisinglesdk.R;

/**
 * Small centred box with a spinning progress indicator above a title and a message.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context, R.style.miniapp_share_dialog);
    }

    /**
     * Builds and shows the dialog. Empty title or message lines are left out; cancelable lets
     * the back key cancel it, which calls cancelListener.
     */
    public static LoadingDialog showDialog(Context context, String title, String message, boolean indeterminate,
                                           boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        LoadingDialog dialog = new LoadingDialog(context);
        // 20 dp in pixels. It sets the outer padding, half of it sets the corner radius, and half
        // sets the gap above each text line.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(padding / 2f);
        content.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(indeterminate);
        content.addView(progressBar);
        // Title then message, each added only when not null or empty; with both empty, only the
        // spinner is shown.
        for (String line : new String[]{title, message}) {
            if (!TextUtils.isEmpty(line)) {
                TextView textView = new TextView(context);
                textView.setText(line);
                textView.setTextColor(Color.WHITE);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setGravity(Gravity.CENTER);
                // The top padding separates each line from the view above it.
                textView.setPadding(0, padding / 2, 0, 0);
                content.addView(textView);
            }
        }
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        // A touch outside never cancels, even when cancelable is true; only the back key can
        // cancel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        // Shown before it is returned, so the caller gets a dialog that is already on screen.
        dialog.show();
        return dialog;
    }
}

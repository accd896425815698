package com.belrebex.minisinglesdk.widget.select;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrebex.minisinglesdk.R;

/**
 * Centred dialog with a title, a message or a custom view, and a cancel and a confirm button.
 * Either button closes the dialog before its listener runs. The views exist from construction, so
 * setters work before and after show().
 */
public class ConfirmDialog extends Dialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }

    private final ConfirmListener confirmListener;
    private CancelListener cancelListener;
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout customLayout;
    private final TextView cancelView;
    private final View dividerView;
    private final TextView confirmView;

    public ConfirmDialog(Context context) {
        this(context, null);
    }

    public ConfirmDialog(Context context, ConfirmListener confirmListener) {
        super(context, R.style.miniapp_share_dialog);
        this.confirmListener = confirmListener;
        setContentView(R.layout.miniapp_dialog_confirm);
        titleView = findViewById(R.id.confirm_title_tv);
        messageView = findViewById(R.id.confirm_message_tv);
        customLayout = findViewById(R.id.confirm_custom_layout);
        cancelView = findViewById(R.id.confirm_cancel_tv);
        dividerView = findViewById(R.id.confirm_divider);
        confirmView = findViewById(R.id.confirm_ok_tv);
        cancelView.setOnClickListener(v -> {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        });
        confirmView.setOnClickListener(v -> {
            dismiss();
            if (this.confirmListener != null) {
                this.confirmListener.onConfirm();
            }
        });
        // Four fifths of the screen width, as wide as a typical alert.
        int width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * An empty title or message hides its line.
     */
    public void setTitleAndMessage(String title, String message) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setTitleAndContent(String title, String content) {
        setTitleAndMessage(title, content);
    }

    /**
     * Shown under the message, e.g. the input box of a prompt.
     */
    public void setCustomView(View view) {
        customLayout.removeAllViews();
        customLayout.addView(view);
        customLayout.setVisibility(View.VISIBLE);
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    public void setConfirmTextColor(int color) {
        confirmView.setTextColor(color);
    }

    public void setCancelTextColor(int color) {
        cancelView.setTextColor(color);
    }

    /**
     * Leaves only the confirm button.
     */
    public void setSingleButton() {
        cancelView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
    }

    public void hideCancelButton() {
        setSingleButton();
    }

    public void setOutsideCancelable(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    public void setTouchOutsideCancelable(boolean cancelable) {
        setOutsideCancelable(cancelable);
    }
}

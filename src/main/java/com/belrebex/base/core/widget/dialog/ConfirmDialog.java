package com.belrebex.base.core.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.minisinglesdk.R;

/**
 * The app's centred confirm dialog: a title, a message or a custom view, a cancel (negative) and a
 * confirm (positive) button. It is the mini-app SDK's dialog, whose layout, views and
 * {@code ConfirmListener}/{@code CancelListener} it inherits, with the app's wider set of setters.
 * <p>
 * Either button closes the dialog before its listener runs, except after
 * {@link #setCustomViewEnabled(boolean) setCustomViewEnabled(true)}: the custom view then holds input
 * that the confirm listener checks, and the dialog stays open until the listener dismisses it.
 */
public class ConfirmDialog extends com.belrebex.minisinglesdk.widget.select.ConfirmDialog {

    /**
     * The mini-app bridge's name for the confirm callback; it is a {@code ConfirmListener}, so it
     * is passed where one is expected.
     */
    public interface SureListener extends ConfirmListener {
        void onSure();

        @Override
        default void onConfirm() {
            onSure();
        }
    }

    /**
     * Runs when the negative (cancel) button is tapped.
     */
    public interface OnNegativeListener {
        void onConfirm();
    }

    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout customLayout;
    private final TextView cancelView;
    private final View dividerView;
    private final TextView confirmView;
    private ConfirmListener confirmListener;
    private boolean keepOpenOnConfirm;

    public ConfirmDialog(Context context) {
        this(context, null);
    }

    public ConfirmDialog(Context context, ConfirmListener confirmListener) {
        super(context, null);
        this.confirmListener = confirmListener;
        titleView = findViewById(R.id.confirm_title_tv);
        messageView = findViewById(R.id.confirm_message_tv);
        customLayout = findViewById(R.id.confirm_custom_layout);
        cancelView = findViewById(R.id.confirm_cancel_tv);
        dividerView = findViewById(R.id.confirm_divider);
        confirmView = findViewById(R.id.confirm_ok_tv);
        // Title and message show only once they are given text.
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        // Replaces the inherited handler so the listener can be set later and the dialog can stay
        // open for input checks.
        confirmView.setOnClickListener(v -> {
            if (!keepOpenOnConfirm) {
                dismiss();
            }
            if (this.confirmListener != null) {
                this.confirmListener.onConfirm();
            }
        });
    }

    public void setListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        setListener(confirmListener);
    }

    public void setNegativeListener(OnNegativeListener negativeListener) {
        setCancelListener(negativeListener == null ? null : negativeListener::onConfirm);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    /**
     * An empty title or message hides its line.
     */
    public void setTitle(String title, String message) {
        setTitleAndMessage(title, message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * The custom view with {@code padding} pixels around it; 0 lets it fill the dialog's width.
     */
    public void setCustomView(View view, int padding) {
        setCustomView(view);
        customLayout.setPadding(padding, padding, padding, padding);
    }

    /**
     * True when the custom view holds input: confirm then leaves the dialog open, and the confirm
     * listener dismisses it once the input passes its checks.
     */
    public void setCustomViewEnabled(boolean enabled) {
        keepOpenOnConfirm = enabled;
    }

    /**
     * An empty text hides the confirm button, leaving the cancel button alone.
     */
    @Override
    public void setConfirmText(String text) {
        super.setConfirmText(text);
        boolean hidden = TextUtils.isEmpty(text);
        confirmView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        dividerView.setVisibility(hidden || cancelView.getVisibility() != View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void setOkText(String text) {
        setConfirmText(text);
    }

    public void setPositiveText(String text) {
        setConfirmText(text);
    }

    public void setPositiveButton(String text) {
        setConfirmText(text);
    }

    public void setNegativeText(String text) {
        setCancelText(text);
    }

    public void setNegativeButton(String text) {
        setCancelText(text);
    }

    /**
     * Fixes the cancel button's width in pixels; the confirm button takes the rest of the row.
     */
    public void setCancelWidth(int width) {
        cancelView.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Neither back nor a tap outside closes the dialog: only its buttons do.
     */
    public void setNotCancelable() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setTouchOutsideCancel(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }
}

package com.belrebex.base.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A sheet that slides up from the bottom over the screen. The views declared inside it in a
 * layout are the sheet's content and sit at its bottom edge; the rest of the view is a dim cover,
 * and a tap on the cover dismisses the sheet. Set it gone in the layout: show() brings it up.
 */
public class BottomSheetView extends FrameLayout {
    private static final long DURATION = 200;
    private static final int DIM = 0x66000000;

    /**
     * Told once each time the sheet goes away, whether by dismiss() or by a tap on the cover.
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener onDismissListener;
    private boolean showing;

    public BottomSheetView(Context context) {
        this(context, null);
    }

    public BottomSheetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(DIM);
        setOnClickListener(v -> dismiss());
        showing = getVisibility() == VISIBLE;
    }

    /**
     * Content children without a gravity of their own are put at the bottom, and take their own
     * taps so that these do not reach the cover.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (params instanceof LayoutParams && ((LayoutParams) params).gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            ((LayoutParams) params).gravity = Gravity.BOTTOM;
        }
        child.setClickable(true);
        super.addView(child, index, params);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Makes the sheet visible and slides its content up from below the bottom edge.
     */
    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        setVisibility(VISIBLE);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.animate().cancel();
            // Before the first layout the height is 0: the parent's height stands in for it.
            int height = child.getHeight() > 0 ? child.getHeight() : getResources().getDisplayMetrics().heightPixels;
            child.setTranslationY(height);
            child.animate().translationY(0).setDuration(DURATION).start();
        }
    }

    /**
     * Slides the content down and hides the sheet; the listener is told at once.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.animate().cancel();
            child.animate().translationY(child.getHeight()).setDuration(DURATION)
                    .withEndAction(() -> {
                        if (!showing) {
                            setVisibility(GONE);
                        }
                    }).start();
        }
        if (getChildCount() == 0) {
            setVisibility(GONE);
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}

package com.belrebex.minisinglesdk.widget.timepicker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.content.ContextCompat;

import com.belrebex.minisinglesdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Scroll wheel of strings. The selected entry sits in the middle between two lines, larger and
 * darker than its neighbours. Dragging moves the wheel; on release it settles on the nearest entry
 * and reports it. A tap on a neighbour selects that neighbour.
 */
public class PickerView extends View {

    public interface OnSelectListener {
        void onSelect(PickerView view, int index, String text);
    }

    /**
     * Rows shown when the height is not fixed by the layout.
     */
    private static final int VISIBLE_ROWS = 5;

    private final List<String> items = new ArrayList<>();
    private int selectedIndex = 0;
    /**
     * How far the wheel is dragged from the selected entry, in pixels; positive moves it down.
     */
    private float offsetY = 0;
    private float lastY;
    private float downY;
    private final int touchSlop;
    private final float maxTextSize;
    private final float minTextSize;
    private final float rowHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor;
    private final int selectedTextColor;
    private OnSelectListener listener;
    private ValueAnimator settleAnimator;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textColor = ContextCompat.getColor(context, R.color.miniapp_c_gray4);
        selectedTextColor = ContextCompat.getColor(context, R.color.miniapp_c_dark);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(ContextCompat.getColor(context, R.color.miniapp_c_gray2));
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the entries without reporting. The selected index is kept when it is still in
     * range, otherwise it falls back to the last entry.
     */
    public void setData(List<String> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        if (selectedIndex >= items.size()) {
            selectedIndex = Math.max(0, items.size() - 1);
        }
        stopSettling();
        offsetY = 0;
        invalidate();
    }

    /**
     * Replaces the entries, selects the first and reports it.
     */
    public void setDataAndSelect(List<String> data) {
        setData(data);
        setSelected(0);
    }

    /**
     * Replaces the entries and selects selected, or the first entry when the list lacks it, and
     * reports the selection. An empty list reports nothing.
     */
    public void setItemsAndSelect(List<String> data, String selected) {
        setData(data);
        int index = items.indexOf(selected);
        setSelected(index < 0 ? 0 : index);
    }

    /**
     * Moves the wheel to index and reports it. An index out of range is ignored.
     */
    public void setSelected(int index) {
        if (index < 0 || index >= items.size()) {
            return;
        }
        stopSettling();
        selectedIndex = index;
        offsetY = 0;
        invalidate();
        notifySelected();
    }

    /**
     * Selects the entry equal to text; text not in the list is ignored.
     */
    public void setSelected(String text) {
        setSelected(items.indexOf(text));
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    private void notifySelected() {
        if (listener != null && selectedIndex < items.size()) {
            listener.onSelect(this, selectedIndex, items.get(selectedIndex));
        }
    }

    private void stopSettling() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            height = (int) (rowHeight * VISIBLE_ROWS);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float halfSpan = Math.max(rowHeight, getHeight() / 2f);
        int reach = (int) (halfSpan / rowHeight) + 1;
        for (int i = -reach; i <= reach; i++) {
            int index = selectedIndex + i;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            float rowCenter = centerY + i * rowHeight + offsetY;
            // 0 in the middle, 1 at the top or bottom edge
            float distance = Math.min(1f, Math.abs(rowCenter - centerY) / halfSpan);
            textPaint.setTextSize(maxTextSize - (maxTextSize - minTextSize) * distance);
            textPaint.setColor(i == 0 ? selectedTextColor : textColor);
            textPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float baseline = rowCenter - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(items.get(index), centerX, baseline, textPaint);
        }
        canvas.drawLine(0, centerY - rowHeight / 2f, getWidth(), centerY - rowHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2f, getWidth(), centerY + rowHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopSettling();
                lastY = event.getY();
                downY = lastY;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                offsetY += event.getY() - lastY;
                lastY = event.getY();
                // Each half row dragged past the middle hands the selection to the next entry.
                while (offsetY > rowHeight / 2f && selectedIndex > 0) {
                    selectedIndex--;
                    offsetY -= rowHeight;
                }
                while (offsetY < -rowHeight / 2f && selectedIndex < items.size() - 1) {
                    selectedIndex++;
                    offsetY += rowHeight;
                }
                // The wheel stops half a row beyond either end.
                offsetY = Math.max(-rowHeight / 2f, Math.min(rowHeight / 2f, offsetY));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getY() - downY) < touchSlop) {
                    performClick();
                    int rows = Math.round((event.getY() - getHeight() / 2f) / rowHeight);
                    int target = Math.max(0, Math.min(items.size() - 1, selectedIndex + rows));
                    setSelected(target);
                    return true;
                }
                settle();
                return true;
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Slides the dragged wheel back onto the selected entry, then reports it.
     */
    private void settle() {
        settleAnimator = ValueAnimator.ofFloat(offsetY, 0);
        settleAnimator.setDuration(150);
        settleAnimator.addUpdateListener(animation -> {
            offsetY = (Float) animation.getAnimatedValue();
            invalidate();
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    settleAnimator = null;
                    notifySelected();
                }
            }
        });
        settleAnimator.start();
    }
}

/*
 * Shows the writing pad: a white rounded box, anchored to the bottom of the view, that holds the
 * handwritten glyph rows of a WritingLayout. bounds and layout are first created in onSizeChanged,
 * or replaced by setWords, and the other methods need them to exist. The box starts two rows tall;
 * each row beyond the second raises its top edge by LINE_STEP, and removing such a row lowers it
 * again. getWritingWords passes the live bounds to WritingLayout.buildWords, which changes them
 * while making the WordBlock.
 */
package com.belrebex.minisinglesdk.widget.annotationview.writing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belrebex.minisinglesdk.utils.CommonUtils;

import java.util.List;

/**
 * 上显示区域，展示文字缓存
 */
public class WritingView extends View {
    /**
     * 单行文字高度
     */
    public static final int ROW_HEIGHT = CommonUtils.dpToPx(26);

    /**
     * this's margin on parent
     */
    public static final int MARGIN_X = CommonUtils.dpToPx(20);

    /**
     * 内部边距，文字距离边框
     */
    public static final int INNER_PADDING = CommonUtils.dpToPx(10);

    /**
     * 行与行之间的附加间隔
     */
    public static final int LINE_GAP = CommonUtils.dpToPx(2);

    /**
     * 圆角半径
     */
    public static final int CORNER_RADIUS = CommonUtils.dpToPx(2);

    /**
     * 行间距
     */
    public static final int ROW_SPACING = CommonUtils.dpToPx(30);

    /**
     * 文字间距
     */
    public static final int CHAR_SPACING = CommonUtils.dpToPx(4);

    /**
     * 初始区域的高度
     */
    public static final int ITEM_HEIGHT = INNER_PADDING * 2 + LINE_GAP + ROW_SPACING * 2;

    /**
     * 换行时的高度
     */
    public static final int LINE_STEP = LINE_GAP + ROW_SPACING;

    /**
     * 当前区域
     */
    private RectF bounds;

    private Paint paint;

    private WritingLayout layout;

    public WritingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WritingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bounds = null;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
    }

    /**
     * 换新的一行
     */
    public void newLine() {
        // The pad already holds two rows, so the box only grows once a third row starts.
        if (layout.lineCount() > 1) {
            bounds.top = bounds.top - ROW_SPACING - LINE_GAP;
        }

        layout.addLine();
        invalidate();
    }

    /**
     * 添加一张图，可能引发自动换行
     */
    public void addBitmap(Bitmap bitmap) {
        // When the line overflows into a third or later line, the box grows upward by one
        // LINE_STEP; its bottom edge stays fixed.
        if (!(layout.currentLineWidth() + bitmap.getWidth() <= bounds.width())) {
            // 自动换行
            if (layout.lineCount() > 1) {
                // Same growth step as newLine, taken before the overflowing bitmap starts a new
                // row.
                bounds.top = bounds.top - ROW_SPACING - LINE_GAP;
            }
            layout.addLine();
            layout.addBitmap(bitmap);
        } else {
            layout.addBitmap(bitmap);
        }
        invalidate();
    }

    public boolean isEmpty() {
        // No rows, or one row with no glyphs, both count as empty.
        if (layout.lineCount() == 0) {
            return true;
        }

        if (layout.lineCount() == 1 && layout.getLines().get(0).size() == 0) {
            return true;
        }

        return false;
    }

    public void removeLast() {
        // Only a removed row can shrink the box. When one row or none is left, the method returns
        // without calling invalidate.
        if (layout.removeLast()) {
            // 换了一行
            if (layout.lineCount() <= 1) {
                return;
            }

            bounds.top = bounds.top + ROW_SPACING + LINE_GAP;
        }
        invalidate();
    }

    /**
     * 获取当前区域
     */
    public RectF getRectF() {
        return bounds;
    }

    public WordBlock getWritingWords() {
        // buildWords changes this view's own bounds (right edge, and bottom for one row), so the
        // pad rectangle changes too.
        return layout.buildWords(bounds);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(bounds, CORNER_RADIUS, CORNER_RADIUS, paint);
        layout.draw(canvas, bounds);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The box sits MARGIN_X above the bottom edge, ITEM_HEIGHT tall. ity2 is taken before any
        // growth, so the bottom edge stays fixed.
        float itemY = h - MARGIN_X - ITEM_HEIGHT;
        float ity2 = itemY + ITEM_HEIGHT;

        if (bounds == null) {
            bounds = new RectF(MARGIN_X, itemY, w - MARGIN_X, ity2);
            layout = new WritingLayout(getContext(), bounds);
        } else {
            int line = layout.lineCount();
            if (line > 2) {
                // Keeps the extra height for rows beyond two. Example: with 4 rows the top rises
                // by 2 * LINE_STEP.
                itemY = itemY - (LINE_GAP + ROW_SPACING) * (line - 2);
            }

            bounds.set(MARGIN_X, itemY, w - MARGIN_X, ity2);
        }
    }

    /**
     * 设置文字行
     */
    public void setWords(List<List<Bitmap>> lines) {
        // The rect stays empty until the next onSizeChanged, which then places it and adds height
        // for the new rows.
        bounds = new RectF();
        layout = new WritingLayout(getContext(), bounds);
        layout.setLines(lines);
    }
}

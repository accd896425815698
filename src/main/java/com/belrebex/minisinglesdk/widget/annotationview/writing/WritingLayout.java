/*
 * Collects glyph bitmaps into rows for the writing pad and draws them inside the pad's rectangle.
 * The last row is always the current one: addBitmap appends to it and addLine starts a new one.
 * currentLineWidth lets WritingView decide when to wrap, and removeLast supports backspace.
 * buildWords turns the rows into a WordBlock, using the pad's rectangle as the block's bounds.
 */
package com.belrebex.minisinglesdk.widget.annotationview.writing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.widget.annotationview.TouchUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 上显示布局
 */
public class WritingLayout {
    private Paint paint;

    private List<List<Bitmap>> lines = new ArrayList<>();

    public WritingLayout(Context context, RectF bounds) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Creates the first row on demand, so adding or measuring always has a row to work with.
     */
    private List<Bitmap> currentLine() {
        if (CollectionUtils.isCollectionEmpty(lines)) {
            ArrayList<Bitmap> arr = new ArrayList<>();
            lines.add(arr);
            return arr;
        }

        return lines.get(lines.size() - 1);
    }

    public void addLine() {
        ArrayList<Bitmap> list = new ArrayList<>();
        lines.add(list);
    }

    public void addBitmap(Bitmap bitmap) {
        currentLine().add(bitmap);
    }

    public void draw(Canvas canvas, RectF bounds) {
        float x = bounds.left + WritingView.INNER_PADDING;
        float y = bounds.top + WritingView.INNER_PADDING;
        for (int i = 0; i < lines.size(); i++) {
            List<Bitmap> line = lines.get(i);
            for (Bitmap bitmap : line) {
                canvas.drawBitmap(bitmap, x, y, paint);
                x += bitmap.getWidth() + WritingView.CHAR_SPACING;
            }

            // Each row is LINE_STEP below the last, and x returns to the left inset.
            y += WritingView.LINE_STEP;
            x = bounds.left + WritingView.INNER_PADDING;
        }
    }

    /**
     * Uses the same formula as WordBlock.updateLines, so a wrap decision matches the block's final
     * width. Example: glyphs of 40 and 30 px give 2 * INNER_PADDING + 70 + 2 * CHAR_SPACING; an
     * empty row gives 0.
     */
    public int currentLineWidth() {
        List<Bitmap> arr = currentLine();
        if (arr.size() == 0) {
            return 0;
        }

        int width = WritingView.INNER_PADDING * 2;
        for (Bitmap bitmap : arr) {
            width += bitmap.getWidth() + WritingView.CHAR_SPACING;
        }

        return width;
    }

    public List<List<Bitmap>> getLines() {
        return lines;
    }

    public int lineCount() {
        return lines.size();
    }

    /**
     * 构建以单词为基础的word block
     */
    public WordBlock buildWords(RectF bounds) {
        // The widest row is measured before the emptiness check, but it only has an effect once
        // bounds is changed.
        int maxWidth = WritingView.INNER_PADDING * 2;
        int w = WritingView.INNER_PADDING * 2;
        for (List<Bitmap> line : lines) {
            for (Bitmap bitmap : line) {
                w += bitmap.getWidth() + WritingView.CHAR_SPACING;
            }

            if (w > maxWidth) {
                maxWidth = w;
            }

            w = WritingView.INNER_PADDING * 2;
        }

        // No glyphs in any row means no block, and bounds are left untouched.
        if (TouchUtils.getTotalSize(lines) == 0) {
            return null;
        }

        // Changes the caller's rect in place: right is set to the widest row. With a single row,
        // bottom is raised by one LINE_STEP, trimming the two-row pad height.
        bounds.right = bounds.left + maxWidth;
        if (lines.size() == 1) {
            bounds.bottom -= WritingView.LINE_STEP;
        }

        // The block shares this layout's lines list and the caller's rect rather than copies.
        return new WordBlock(lines, bounds, WritingView.LINE_STEP, 1);
    }

    /**
     * 移除最后一个
     */
    public boolean removeLast() {
        // Returns true when an empty current row was removed (the caret goes back a row), and
        // false when a glyph was removed. With no rows at all, an empty row is created and then
        // removed, so the result is true.
        List<Bitmap> arr = currentLine();
        if (arr.size() == 0) {
            lines.remove(arr);
            return true;
        }

        arr.remove(arr.size() - 1);
        return false;
    }

    public void setLines(List<List<Bitmap>> list) {
        // Keeps the caller's list itself, so the caller's later changes to it show up here.
        lines = list;
    }
}

/*
 * Holds one handwritten text block: rows of glyph bitmaps, an unscaled bounds rectangle, and a
 * scale and rotation that apply about the centre of bounds. WritingLayout builds it, and
 * WordSelector moves, transforms and draws it. updateLines recomputes the block's size from its
 * rows, with the left and top edges kept fixed. state is an int tag that WordSelector reads and
 * that getType also returns.
 */
package com.belrebex.minisinglesdk.widget.annotationview.writing;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个笔记文字块(包含多个文字)
 */
public class WordBlock {
    /**
     * 文字标签
     */
    private String label;

    /**
     * 文字的行/列
     */
    private List<List<Bitmap>> lines;

    /**
     * 占用区域
     */
    private RectF bounds;

    /**
     * Uniform scale factor; WordSelector keeps it between its minScale and maxScale.
     */
    private float scale = 1.0f;

    /**
     * Rotation in degrees about the centre of bounds, used as given by Canvas.rotate and
     * Matrix.setRotate.
     */
    private float rotation = 0.0f;

    /**
     * 是否已选中，如果选中，则绘制选择区域
     */
    private boolean selected;

    private int state;

    public float getRotation() {
        return rotation;
    }

    public RectF getBounds() {
        return bounds;
    }

    public float getScale() {
        return scale;
    }

    /**
     * Scales a copy about the centre of bounds and leaves bounds itself unchanged. Example: bounds
     * (0,0,100,50) at scale 2 gives (-50,-25,150,75).
     */
    public RectF getScaledBounds() {
        RectF r = new RectF(bounds);
        Matrix sc = new Matrix();
        sc.setScale(scale, scale, bounds.centerX(), bounds.centerY());
        sc.mapRect(r);
        return r;
    }

    public String getText() {
        return label;
    }

    /**
     * Scales about the centre, then rotates about the centre of the scaled rect; mapRect returns
     * the axis-aligned box around the rotated rect. Example: (0,0,100,50) at scale 2 and 90
     * degrees gives (-50,-25,150,75), then (0,-75,100,125).
     */
    public RectF getTransformedBounds() {
        RectF r = new RectF(bounds);
        String bf = "@@@@ before:" + r;
        Matrix sc = new Matrix();
        sc.setScale(scale, scale, r.centerX(), r.centerY());
        sc.mapRect(r);

        // 旋转
        sc.setRotate(rotation, r.centerX(), r.centerY());
        sc.mapRect(r);

        String af = "@@@@ before: " + bounds + " after:" + r;
        return r;
    }

    public int getState() {
        return state;
    }

    public int getType() { return state; }

    public List<List<Bitmap>> getLines() {
        return lines;
    }

    public List<List<Bitmap>> getPaths() { return lines; }

    /**
     * Replaces all rows with a single row holding just this bitmap; bounds are not recomputed.
     */
    public void setBitmap(Bitmap bitmap) {
        lines = new ArrayList<>();
        List<Bitmap> rows = new ArrayList<>();
        rows.add(bitmap);
        lines.add(rows);
    }

    public boolean isSelected() {
        return selected;
    }

    public void offset(float x, float y) {
        // Moves bounds in place, so anyone holding the same RectF sees the move.
        bounds.offset(x, y);
    }

    public void setBounds(RectF r) {
        // Keeps the caller's RectF itself, so later changes to it by either side are shared.
        bounds = r;
    }

    public void setTransform(float scale, float rotation) {
        this.scale = scale;
        this.rotation = rotation;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setText(String label) {
        this.label = label;
    }

    public void setType(int state) {
        this.state = state;
    }

    /**
     * 重新设置笔划
     *
     * @param textLines       文字行
     * @param shrinkIfPossible 为true时始终按行高计算高度；为false且只有一个文字时按图片高度计算
     */
    public void updateLines(List<List<Bitmap>> textLines, boolean shrinkIfPossible) {
        // Width is the widest row: 2 * INNER_PADDING plus, for each glyph, its width plus
        // CHAR_SPACING, including after the last glyph. Example: glyphs of 40 and 30 px in one row
        // give 2 * INNER_PADDING + 70 + 2 * CHAR_SPACING. bounds must already be set, because it
        // is changed in place.
        lines = textLines;

        int maxWidth = WritingView.INNER_PADDING * 2;
        int w = WritingView.INNER_PADDING * 2;

        for (List<Bitmap> line : textLines) {
            for (Bitmap bitmap : line) {
                w += bitmap.getWidth() + WritingView.CHAR_SPACING;
            }

            if (w > maxWidth) {
                maxWidth = w;
            }

            w = WritingView.INNER_PADDING * 2;
        }

        bounds.right = bounds.left + maxWidth;
        if (!shrinkIfPossible && textLines.size() == 1 && textLines.get(0).size() == 1) {
            // A lone glyph sized by its own height: bitmap height plus padding above and below.
            bounds.bottom = bounds.top
                    + textLines.get(0).get(0).getHeight()
                    + WritingView.INNER_PADDING * 2;
        } else {
            // Otherwise each row takes LINE_STEP, less one LINE_GAP because the gap only falls
            // between rows. Example: 2 rows give 2 * LINE_STEP - LINE_GAP + 2 * INNER_PADDING, and
            // an empty list gives just 2 * INNER_PADDING.
            bounds.bottom = bounds.top
                    + textLines.size() * WritingView.LINE_STEP
                    + WritingView.INNER_PADDING * 2;

            if (textLines.size() > 0) {
                bounds.bottom -= WritingView.LINE_GAP;
            }
        }
    }

    public WordBlock() {
    }

    public WordBlock(List<List<Bitmap>> lines, RectF bounds, float lineHeight, int state) {
        this.lines = lines;
        this.bounds = bounds;
        this.state = state;
    }
}

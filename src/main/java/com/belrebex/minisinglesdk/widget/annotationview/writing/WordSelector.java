/*
 * Manages the handwritten text blocks of the annotation canvas: it places, hit-tests, selects,
 * drags, pinch-scales, rotates, draws and exports WordBlock objects. Blocks are kept in a list in
 * insertion order. drawWords paints them in that order, and selectAt searches from the end, so the
 * block drawn on top is the one picked. Touch positions go through the CoordinateMapper, which
 * must be set before addWord, selectAt, moveSelected or onSelectTouch. selectAt records
 * lastTouchPoint for moveSelected, and startGesture records the finger distance and angle that
 * updateGesture then updates step by step.
 */
package com.belrebex.minisinglesdk.widget.annotationview.writing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.utils.CommonUtils;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.minisinglesdk.widget.annotationview.AnnotationConstants;
import com.belrebex.minisinglesdk.widget.annotationview.AnnotationTool;
import com.belrebex.minisinglesdk.widget.annotationview.CoordinateMapper;
import com.belrebex.minisinglesdk.widget.annotationview.TouchUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 文字选择器
 */
public class WordSelector extends AnnotationTool {
    /**
     * Static, so every instance shares these limits; updateGesture clamps each block's scale into
     * [minScale, maxScale].
     */
    public static float maxScale = 3.0f;
    public static float minScale = 0.5f;

    /**
     * all word blocks of this tool
     */
    private List<WordBlock> words;

    /**
     * 当前选中的文字块，用于缩放/旋转
     */
    private WordBlock selected;

    private Context context;
    /**
     * Paint used for the glyph bitmaps in both drawWords and drawAndMeasure.
     */
    private Paint paint;
    /**
     * Dashed 1 dp outline drawn around the selected block inside its transform, so the outline
     * scales and rotates with the block.
     */
    private Paint borderPaint;

    private CoordinateMapper coordinateMapper;

    /**
     * Finger angle and distance from the previous gesture event; each updateGesture call applies
     * only the change since that event.
     */
    private float lastAngle;
    private float lastDistance;

    public WordSelector(Context context, Paint paint) {
        words = new LinkedList<>();
        selected = null;
        this.context = context;
        this.paint = paint;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(CommonUtils.dp2px(this.context, 1.0f));
        borderPaint.setColor(this.context.getResources().getColor(R.color.miniapp_c_mark_red));
        borderPaint.setPathEffect(new DashPathEffect(new float[] { AnnotationConstants.dashOn, AnnotationConstants.dashOff }, 0));
    }

    /**
     * Grows cur to include r, then clips cur to [0,maxWidth] x [0,maxHeight]. Example: cur
     * (10,10,50,50), r (-5,20,80,40), width 60 gives (0,10,60,50).
     */
    private void clampBounds(RectF r, RectF cur, int maxWidth, int maxHeight) {
        if (r.left < cur.left) {
            cur.left = r.left;
        }

        if (r.top < cur.top) {
            cur.top = r.top;
        }

        if (r.right > cur.right) {
            cur.right = r.right;
        }

        if (r.bottom > cur.bottom) {
            cur.bottom = r.bottom;
        }

        if (cur.left < 0) {
            cur.left = 0;
        }

        if (cur.top < 0) {
            cur.top = 0;
        }

        if (cur.right > maxWidth) {
            cur.right = maxWidth;
        }

        if (cur.bottom > maxHeight) {
            cur.bottom = maxHeight;
        }
    }

    /**
     * Moves r by (-x,-y), turning canvas coordinates into coordinates relative to the offset
     * origin.
     */
    private void shiftBounds(RectF r, float x, float y) {
        r.left -= x;
        r.right -= x;
        r.top -= y;
        r.bottom -= y;
    }

    /**
     * 添加一个word block到当前tool的缓存
     */
    public void addWord(WordBlock word) {
        // A block whose bounds are null is dropped and never added to the list.
        RectF r = word.getBounds();
        PointF center = coordinateMapper.getCenter();
        if (r != null) {
            // Moves the block so its centre lands on the mapper's centre point; scale and rotation
            // are untouched.
            word.offset(center.x - r.centerX(), center.y - r.centerY());

            words.add(word);
        }
    }

    public void clear() {
        // selected is cleared only when the list was not empty.
        if (!CollectionUtils.isCollectionEmpty(words)) {
            words.clear();
            selected = null;
        }
    }

    public void removeSelected() {
        if (selected != null) {
            // Removes the block from the list and drops the selection reference.
            words.remove(selected);
            selected = null;
        }
    }

    /**
     * 开始进行缩放或旋转，记录手指距离和角度
     */
    public void startGesture(MotionEvent event) {
        // Must be called on the gesture's first event, so that updateGesture divides by a real
        // distance.
        lastDistance = TouchUtils.getDistance(event);
        lastAngle = TouchUtils.getAngle(event);
    }

    public void updateGesture(MotionEvent event) {
        if (selected == null) {
            return;
        }

        // 距离
        float cur = TouchUtils.getDistance(event);
        // Ratio of new to old finger distance, times the current scale. Example: distance 200 then
        // 250 gives 1.25; at scale 2.0 the result is 2.5, and at 2.8 it would be 3.5, clamped to
        // 3.0.
        float sc = (cur - lastDistance) / lastDistance + 1.0f;
        sc = sc * selected.getScale();
        lastDistance = cur;

        if (sc > maxScale) {
            sc = maxScale;
        } else if (sc < minScale) {
            sc = minScale;
        }

        // 旋转
        float curAngle = TouchUtils.getAngle(event);
        // The angle change since the last event is added to the stored rotation, so a whole
        // gesture adds up its steps.
        float rot = curAngle - lastAngle;
        rot = rot + selected.getRotation();
        lastAngle = curAngle;

        selected.setTransform(sc, rot);
    }

    /**
     * 是否选中某个文字块
     *
     * @return 如果选中某个文字块，则返回true
     */
    public boolean selectAt(MotionEvent event) {
        if (CollectionUtils.isCollectionEmpty(words)) {
            return false;
        }

        // The touch is mapped into content coordinates first, because block bounds are stored in
        // those coordinates.
        PointF point = coordinateMapper.mapPoint(event.getX(), event.getY());
        // Searched from the end, so where blocks overlap the most recently added one wins.
        for (int i = words.size() - 1; i >= 0; i--) {
            WordBlock item = words.get(i);

            if (TouchUtils.isInside(point, item)) {
                if (selected != null) {
                    selected.setSelected(false);
                }

                selected = item;
                // Start point for moveSelected's drag deltas; downPoint and downTime feed the
                // click test in onSelectTouch.
                lastTouchPoint = point;
                downPoint = point;

                downTime = System.currentTimeMillis();

                selected.setSelected(true);

                return true;
            }
        }

        // A miss leaves any earlier selection in place.
        return false;
    }

    public void drawWords(Canvas canvas) {
        for (WordBlock wb : words) {
            RectF r = wb.getBounds();
            // Glyphs start INNER_PADDING in from the top-left of the unscaled bounds, as in
            // WritingLayout.draw, so a block looks the same after it leaves the writing pad.
            float x = r.left + WritingView.INNER_PADDING;
            float y = r.top + WritingView.INNER_PADDING;
            List<List<Bitmap>> lines = wb.getLines();
            canvas.save();
            // Scale and rotation are applied about the centre of bounds, matching the rect from
            // getTransformedBounds.
            canvas.scale(wb.getScale(), wb.getScale(), r.centerX(), r.centerY());
            canvas.rotate(wb.getRotation(), r.centerX(), r.centerY());
            for (int i = 0; i < lines.size(); i++) {
                List<Bitmap> line = lines.get(i);
                for (Bitmap bitmap : line) {
                    canvas.drawBitmap(bitmap, x, y, paint);
                    x += bitmap.getWidth() + WritingView.CHAR_SPACING;
                }

                x = r.left + WritingView.INNER_PADDING;
                y += WritingView.LINE_STEP;
            }
            if (wb.isSelected()) {
                canvas.drawRect(r, borderPaint);
            }
            // The restore undoes this block's transform so it does not affect the next block.
            canvas.restore();
        }
    }

    /**
     * Draws the given blocks with their origin shifted by (xOffset,yOffset) and returns the union
     * of their transformed bounds, clipped to width x height. Returns null for a null or empty
     * list.
     */
    public RectF drawAndMeasure(List<WordBlock> list, Canvas canvas, float xOffset, float yOffset, int width, int height) {
        RectF all = null;

        if (CollectionUtils.isCollectionEmpty(list)) {
            return all;
        }

        for (WordBlock wb : list) {
            RectF bounds = new RectF(wb.getBounds());
            shiftBounds(bounds, xOffset, yOffset);

            RectF scaledBounds = new RectF(wb.getTransformedBounds());
            shiftBounds(scaledBounds, xOffset, yOffset);

            if (all == null) {
                // The first block's rect starts the union; clampBounds then clips it along with
                // every later one.
                all = new RectF(scaledBounds);
            }

            // This layout uses its own metrics: a CHAR_SPACING inset and a ROW_HEIGHT row step,
            // instead of INNER_PADDING and LINE_STEP.
            float x = bounds.left + WritingView.CHAR_SPACING;
            // (ROW_HEIGHT - ROW_SPACING) / 2 is about -2 dp, so the first row starts just above
            // the shifted top edge.
            float y = bounds.top + (WritingView.ROW_HEIGHT - WritingView.ROW_SPACING) / 2.0f;
            List<List<Bitmap>> lines = wb.getLines();

            canvas.save();
            canvas.scale(wb.getScale(), wb.getScale(), bounds.centerX(), bounds.centerY());
            canvas.rotate(wb.getRotation(), bounds.centerX(), bounds.centerY());

            for (int i = 0; i < lines.size(); i++) {
                List<Bitmap> line = lines.get(i);
                for (Bitmap bitmap : line) {
                    canvas.drawBitmap(bitmap, x, y, paint);
                    x += bitmap.getWidth() + WritingView.CHAR_SPACING;
                }

                x = bounds.left + WritingView.CHAR_SPACING;
                y += WritingView.ROW_HEIGHT;
            }

            canvas.restore();

            clampBounds(scaledBounds, all, width, height);
        }

        return all;
    }

    /**
     * 更新选中文字块的内容
     */
    public void updateSelected(List<List<Bitmap>> lines) {
        if (selected == null) {
            return;
        }

        // An empty list, or a single empty row, means all text was deleted, so the block itself is
        // removed.
        if (CollectionUtils.isCollectionEmpty(lines) || (lines.size() == 1 && CollectionUtils.isCollectionEmpty(lines.get(0)))) {
            // 文字被清空了
            removeSelected();
            return;
        }

        // Only the outer list is copied; the row lists and bitmaps are shared. shrinkIfPossible is
        // true, so the height comes from the row count.
        List<List<Bitmap>> updated = new ArrayList<>(lines);
        selected.updateLines(updated, true);
    }

    public WordBlock getSelected() {
        return selected;
    }

    public List<WordBlock> getWords() {
        return words;
    }

    public boolean moveSelected(MotionEvent event) {
        if (CollectionUtils.isCollectionEmpty(words) || selected == null) {
            return false;
        }

        PointF curPoint = coordinateMapper.mapPoint(event.getX(), event.getY());

        // The delta is taken from the previous move, or from the selectAt touch, so each call
        // moves the block by the step since the last event.
        float dx = curPoint.x - lastTouchPoint.x;
        float dy = curPoint.y - lastTouchPoint.y;

        selected.getBounds().offset(dx, dy);

        lastTouchPoint = curPoint;
        return true;
    }

    /**
     * 如果已经选中，则取消选择
     */
    public boolean deselectIfSelected() {
        // Only the flag is cleared and selected still refers to the block, so updateGesture and
        // updateSelected keep acting on it.
        if (selected != null && selected.isSelected()) {
            selected.setSelected(false);
            return true;
        }
        return false;
    }

    public void setCoordinateMapper(CoordinateMapper coordinateMapper) {
        this.coordinateMapper = coordinateMapper;
    }

    public boolean onSelectTouch(MotionEvent event) {
        // A block whose state is 2 never counts as clicked; otherwise the mapped point goes to
        // isClick.
        if (CollectionUtils.isCollectionEmpty(words) || selected == null || selected.getState() == 2) {
            return false;
        } else {
            PointF point = coordinateMapper.mapPoint(event.getX(), event.getY());

            return isClick(point);
        }
    }
}

package com.belrebex.minisinglesdk.widget.annotationview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.autograph.MiniNativeAnnotateActivity;
import com.belrebex.minisinglesdk.widget.annotationview.j.a.Point3F;
import com.belrebex.minisinglesdk.widget.annotationview.j.a.Stroke;
import com.belrebex.minisinglesdk.widget.annotationview.k.EraseDetector;
import com.belrebex.minisinglesdk.widget.annotationview.writing.WordBlock;
import com.belrebex.minisinglesdk.widget.annotationview.writing.WordSelector;
import com.belrebex.minisinglesdk.widget.annotationview.writing.WritingListener;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A canvas for pen strokes, in two forms.
 * <ul>
 * <li>Annotate: an image, drawn unscaled in the middle of the view, with pen strokes, an eraser
 * and word blocks (handwritten glyph lines or text) that can be moved, pinched, rotated, edited
 * and dropped on the screen's recycle bin. The screen (MarkListener) owns the tool mode; the
 * strokes on the image are kept in MiniNativeAnnotateActivity.savedAnnotations too, for the
 * screen's leave prompt.</li>
 * <li>Writing pad: a transparent sheet; each finished stroke asks the WritingListener to capture
 * the pad as one glyph, and a new stroke cancels a capture that has not run yet.</li>
 * </ul>
 * Strokes and word blocks are kept in canvas coordinates (see CoordinateMapper). The pen gets
 * thinner the faster it moves.
 */
public class AnnotationView extends View {

    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_PEN = 1;
    private static final int TOUCH_ERASER = 2;
    private static final int TOUCH_WORD = 3;

    private final Bitmap background;
    private final MarkListener markListener;
    private final EditAnnotationListener editListener;
    private final WritingListener writingListener;

    /**
     * Finished strokes, bottom first. The eraser removes from it on its own thread.
     */
    private final List<Stroke> strokes = new CopyOnWriteArrayList<>();
    /**
     * Strokes and word blocks in the order they were added, for undo.
     */
    private final LinkedList<Object> history = new LinkedList<>();
    private final WordSelector wordSelector;
    private final CoordinateMapper mapper = new CoordinateMapper();
    private EraseDetector eraseDetector;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int pathColor;
    private float strokeWidth;

    /**
     * Finished strokes drawn once, so that a frame only adds the stroke being drawn.
     */
    private Bitmap strokeLayer;
    private Canvas layerCanvas;
    private float contentLeft;
    private float contentTop;

    private Stroke currentStroke;
    private long lastPointTime;
    private int touchTarget = TOUCH_NONE;
    /**
     * Whether the block under the current touch was already selected before it.
     */
    private boolean wasSelected;
    /**
     * Whether a second finger came down on the selected block (pinch and rotate).
     */
    private boolean gesture;

    /**
     * Annotate form over image, which the caller has already scaled to fit the view.
     */
    public AnnotationView(Context context, Bitmap image, MarkListener markListener, EditAnnotationListener editListener) {
        this(context, image, markListener, editListener, null);
    }

    /**
     * Writing pad form.
     */
    public AnnotationView(Context context, WritingListener writingListener) {
        this(context, null, null, null, writingListener);
    }

    private AnnotationView(Context context, Bitmap image, MarkListener markListener,
            EditAnnotationListener editListener, WritingListener writingListener) {
        super(context);
        this.background = image;
        this.markListener = markListener;
        this.editListener = editListener;
        this.writingListener = writingListener;
        pathColor = context.getResources().getColor(R.color.miniapp_c_mark_black);
        // The screens start with the thick pen (annotate) and the thinner pad pen (writing) shown
        // as selected.
        setStrokeWidth(image != null ? 1 : 5);
        wordSelector = new WordSelector(context, bitmapPaint);
        wordSelector.setCoordinateMapper(mapper);
        syncSavedAnnotations();
    }

    public void setPathColor(int color) {
        pathColor = color;
    }

    /**
     * @param level thickness level, see AnnotationConstants.strokeWidth
     */
    public void setStrokeWidth(int level) {
        strokeWidth = AnnotationConstants.strokeWidth(level);
    }

    /**
     * The finished strokes; the eraser removes the ones it crosses from this list.
     */
    public List<Stroke> getCurrentHWPointsList() {
        return strokes;
    }

    /**
     * Redraws the finished strokes and the view.
     *
     * @param incremental true when only a stroke was added at the end of the list, false after
     *                    any removal
     */
    public void refresh(boolean incremental) {
        if (layerCanvas != null) {
            if (incremental && !strokes.isEmpty()) {
                strokes.get(strokes.size() - 1).draw(layerCanvas, strokePaint);
            } else {
                strokeLayer.eraseColor(Color.TRANSPARENT);
                for (Stroke stroke : strokes) {
                    stroke.draw(layerCanvas, strokePaint);
                }
            }
        }
        syncSavedAnnotations();
        invalidate();
    }

    /**
     * Adds a word block, centred on the image.
     */
    public void addWordBlock(WordBlock wordBlock) {
        if (wordBlock == null) {
            return;
        }
        wordSelector.addWord(wordBlock);
        if (wordSelector.getWords().contains(wordBlock)) {
            history.add(wordBlock);
        }
        invalidate();
    }

    /**
     * Replaces the glyph lines of the selected handwritten block; no glyphs left removes it.
     */
    public void updateEditingPaths(List<List<Bitmap>> lines) {
        WordBlock selected = wordSelector.getSelected();
        wordSelector.updateSelected(lines);
        if (selected != null && !wordSelector.getWords().contains(selected)) {
            history.remove(selected);
        }
        invalidate();
    }

    public void removeSelected() {
        WordBlock selected = wordSelector.getSelected();
        wordSelector.removeSelected();
        if (selected != null) {
            history.remove(selected);
        }
        invalidate();
    }

    public void clearSelection() {
        if (wordSelector.deselectIfSelected()) {
            invalidate();
        }
    }

    /**
     * Takes back the last stroke or word block still on the canvas; strokes already erased are
     * skipped.
     *
     * @param redraw whether to redraw at once
     */
    public void undo(boolean redraw) {
        while (!history.isEmpty()) {
            Object last = history.removeLast();
            boolean removed = last instanceof Stroke
                    ? strokes.remove(last)
                    : wordSelector.getWords().remove(last);
            if (removed) {
                if (redraw) {
                    refresh(false);
                }
                return;
            }
        }
    }

    /**
     * Removes all strokes and word blocks.
     */
    public void clearAll() {
        wordSelector.clear();
        clear();
    }

    /**
     * Removes all strokes.
     */
    public void clear() {
        strokes.clear();
        history.clear();
        currentStroke = null;
        refresh(false);
    }

    /**
     * Draws the image with its strokes and word blocks at image size, for saving; the selection
     * border is left out.
     */
    public void drawAnnotations(Canvas canvas) {
        wordSelector.deselectIfSelected();
        if (background != null) {
            canvas.drawBitmap(background, 0, 0, bitmapPaint);
        }
        for (Stroke stroke : strokes) {
            stroke.draw(canvas, strokePaint);
        }
        wordSelector.drawWords(canvas);
    }

    /**
     * The strokes on the pad cut out with a margin of one pen width, or null when there are none.
     * A glyph wider than tall is given its width as height, centred, so that a flat glyph such as
     * "一" keeps its size once the caller scales it to the line height.
     */
    public Bitmap getCropPathBitmap() {
        RectF bounds = null;
        for (Stroke stroke : strokes) {
            RectF r = stroke.getBounds();
            if (r == null) {
                continue;
            }
            if (bounds == null) {
                bounds = new RectF(r);
            } else {
                bounds.union(r);
            }
        }
        if (bounds == null) {
            return null;
        }
        if (bounds.height() < bounds.width()) {
            float half = bounds.width() / 2;
            float centerY = bounds.centerY();
            bounds.top = centerY - half;
            bounds.bottom = centerY + half;
        }
        bounds.inset(-strokeWidth, -strokeWidth);
        int width = Math.max(1, (int) Math.ceil(bounds.width()));
        int height = Math.max(1, (int) Math.ceil(bounds.height()));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-bounds.left, -bounds.top);
        for (Stroke stroke : strokes) {
            stroke.draw(canvas, strokePaint);
        }
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentWidth = w;
        int contentHeight = h;
        if (background != null) {
            contentWidth = background.getWidth();
            contentHeight = background.getHeight();
            contentLeft = (w - contentWidth) / 2;
            contentTop = (h - contentHeight) / 2;
        }
        mapper.setContentRect(contentLeft, contentTop, contentWidth, contentHeight);
        if (contentWidth > 0 && contentHeight > 0
                && (strokeLayer == null || strokeLayer.getWidth() != contentWidth || strokeLayer.getHeight() != contentHeight)) {
            strokeLayer = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.ARGB_8888);
            layerCanvas = new Canvas(strokeLayer);
            refresh(false);
        }
        if (markListener != null) {
            markListener.adjustRecycleBinMargin((int) contentTop, (int) contentTop + contentHeight, h, h,
                    contentLeft, contentLeft + contentWidth);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(contentLeft, contentTop);
        if (background != null) {
            canvas.clipRect(0, 0, background.getWidth(), background.getHeight());
            canvas.drawBitmap(background, 0, 0, bitmapPaint);
        }
        if (strokeLayer != null) {
            canvas.drawBitmap(strokeLayer, 0, 0, bitmapPaint);
        }
        if (currentStroke != null) {
            currentStroke.draw(canvas, strokePaint);
        }
        wordSelector.drawWords(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (writingListener != null) {
            return onPadTouch(event);
        }
        PointF point = mapper.mapPoint(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event, point);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (touchTarget == TOUCH_WORD && event.getPointerCount() == 2) {
                    gesture = true;
                    wordSelector.startGesture(event);
                    markListener.onMarkCancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchTarget == TOUCH_WORD) {
                    // After a pinch the block stays put until every finger is up.
                    if (gesture) {
                        if (event.getPointerCount() >= 2) {
                            wordSelector.updateGesture(event);
                            invalidate();
                        }
                    } else if (wordSelector.moveSelected(event)) {
                        markListener.onMarkMove(event);
                        invalidate();
                    }
                } else if (touchTarget == TOUCH_PEN) {
                    addMovePoints(event);
                    invalidate();
                } else if (touchTarget == TOUCH_ERASER) {
                    eraser().onTouchPoint(point, false);
                }
                break;
            case MotionEvent.ACTION_UP:
                onUp(event, point);
                touchTarget = TOUCH_NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchTarget == TOUCH_WORD) {
                    markListener.onMarkCancel();
                } else if (touchTarget == TOUCH_PEN) {
                    currentStroke = null;
                    markListener.onPenStateChanged(MarkListener.PEN_UP);
                    invalidate();
                }
                touchTarget = TOUCH_NONE;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A touch on a word block selects it, whatever the mode. Elsewhere it clears the selection
     * and then draws or erases when that tool is on.
     */
    private void onDown(MotionEvent event, PointF point) {
        gesture = false;
        WordBlock before = wordSelector.getSelected();
        boolean beforeSelected = before != null && before.isSelected();
        if (wordSelector.selectAt(event)) {
            touchTarget = TOUCH_WORD;
            wasSelected = beforeSelected && before == wordSelector.getSelected();
            markListener.onTouchDown(event);
            invalidate();
            return;
        }
        clearSelection();
        int mode = markListener.getMode();
        boolean toolsShown = markListener.isMarkOptionsVisible();
        if (toolsShown && mode == MarkListener.MODE_ERASER) {
            touchTarget = TOUCH_ERASER;
            eraser().onTouchPoint(point, false);
        } else if (toolsShown && mode == MarkListener.MODE_PEN) {
            touchTarget = TOUCH_PEN;
            startStroke(point, event.getEventTime());
            markListener.onPenStateChanged(MarkListener.PEN_DOWN);
            invalidate();
        } else {
            touchTarget = TOUCH_NONE;
        }
    }

    /**
     * A tap on the block that was already selected asks to edit it; a tap on another block only
     * selects it (pen off). A block that was moved or pinched is dropped where the finger lifts.
     */
    private void onUp(MotionEvent event, PointF point) {
        if (touchTarget == TOUCH_WORD) {
            if (!gesture && wordSelector.onSelectTouch(event)) {
                markListener.onMarkCancel();
                if (wasSelected && editListener != null) {
                    editListener.onEditRequest(wordSelector.getSelected());
                } else {
                    markListener.setStatus(MarkListener.MODE_SELECT);
                }
            } else {
                markListener.onMarkStart(event);
            }
            invalidate();
        } else if (touchTarget == TOUCH_PEN) {
            finishStroke(point, event.getEventTime());
            markListener.onPenStateChanged(MarkListener.PEN_UP);
            markListener.onMarkDone(event);
        } else if (touchTarget == TOUCH_ERASER) {
            eraser().onTouchPoint(point, true);
        }
    }

    private boolean onPadTouch(MotionEvent event) {
        PointF point = mapper.mapPoint(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                writingListener.cancelCapture();
                startStroke(point, event.getEventTime());
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    addMovePoints(event);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (currentStroke != null) {
                    finishStroke(point, event.getEventTime());
                    writingListener.scheduleCapture();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                currentStroke = null;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    private EraseDetector eraser() {
        if (eraseDetector == null) {
            eraseDetector = new EraseDetector(this);
        }
        return eraseDetector;
    }

    private void startStroke(PointF point, long time) {
        currentStroke = new Stroke(pathColor);
        currentStroke.addPoint(new Point3F(point.x, point.y, strokeWidth));
        lastPointTime = time;
    }

    /**
     * Adds the batched points of a move event too, so that fast strokes stay smooth.
     */
    private void addMovePoints(MotionEvent event) {
        for (int i = 0; i < event.getHistorySize(); i++) {
            PointF p = mapper.mapPoint(event.getHistoricalX(i), event.getHistoricalY(i));
            addPoint(p, event.getHistoricalEventTime(i));
        }
        addPoint(mapper.mapPoint(event.getX(), event.getY()), event.getEventTime());
    }

    /**
     * The width at a point follows the pen speed: from 1.3 times the pen width when still down to
     * half of it at 2.7 px/ms and faster, eased from the previous point's width so that it changes
     * smoothly. Points less than a pixel apart are skipped.
     */
    private void addPoint(PointF point, long time) {
        Point3F last = currentStroke.getLastPoint();
        double distance = Math.hypot(point.x - last.x, point.y - last.y);
        if (distance < 1) {
            return;
        }
        long elapsed = Math.max(1, time - lastPointTime);
        double speed = distance / elapsed;
        double factor = Math.max(0.5, Math.min(1.3, 1.3 - 0.3 * speed));
        float width = (float) (last.z + (strokeWidth * factor - last.z) * 0.35);
        currentStroke.addPoint(new Point3F(point.x, point.y, width));
        lastPointTime = time;
    }

    private void finishStroke(PointF point, long time) {
        addPoint(point, time);
        Stroke stroke = currentStroke;
        currentStroke = null;
        strokes.add(stroke);
        history.add(stroke);
        refresh(true);
    }

    /**
     * In the annotate form, MiniNativeAnnotateActivity.savedAnnotations lists the strokes now on
     * the image (a fresh list if the screen dropped it).
     */
    private void syncSavedAnnotations() {
        if (background == null) {
            return;
        }
        if (MiniNativeAnnotateActivity.savedAnnotations == null) {
            MiniNativeAnnotateActivity.savedAnnotations = new LinkedList<>();
        }
        MiniNativeAnnotateActivity.savedAnnotations.clear();
        MiniNativeAnnotateActivity.savedAnnotations.addAll(strokes);
    }
}

/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves. Written
 * from the app's own calls on it (PieChartViewHolder), not from the library: only those members.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * A pie chart drawn on a Canvas: one slice per entry, its angle its share of the sum, in the data
 * set's colours, starting at the rotation angle and going clockwise; an optional hole and
 * transparent circle in the middle; each slice's label and value (through the data's formatter,
 * as a percentage when percent values are used) on the slice; the legend (colour and label per
 * entry) to the right when it is vertical and right-aligned, else below. animateY grows the
 * slices in; a tap highlights the slice under it by moving it out.
 */
public class PieChart extends View {

    /**
     * Never drawn in this stub; the library draws the description's text on the chart unless it is
     * disabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private PieData data;
    private boolean usePercentValues;
    private float offLeft, offTop, offRight, offBottom;
    /**
     * Stored but never read, since this stub has no fling; the library uses it to slow the pie's
     * spin after a drag.
     */
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    /**
     * Never read, because this stub draws no centre text, which the library shows in the hole.
     */
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    /**
     * Stored only: a drag never turns the pie here, whereas the library lets the user rotate it by
     * touch when this is enabled.
     */
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSizeSp = 13f;
    private float phaseY = 1f;
    private int highlighted = -1;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    /** Extra space around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offLeft = dp(left);
        offTop = dp(top);
        offRight = dp(right);
        offBottom = dp(bottom);
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** The hole's radius in percent of the pie's. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    /** In sp. */
    public void setEntryLabelTextSize(float size) {
        entryLabelTextSizeSp = size;
    }

    public void setData(PieData data) {
        this.data = data;
        highlighted = -1;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    /** Highlights the slices given; null clears the highlight. */
    public void highlightValues(Highlight[] highs) {
        // Only the first highlight is used; the library highlights every one given.
        highlighted = highs == null || highs.length == 0 ? -1 : highs[0].getX();
        invalidate();
    }

    /** Grows the slices from nothing to their size over the given milliseconds. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    private boolean legendOnRight() {
        return legend.getOrientation() == Legend.LegendOrientation.VERTICAL
                && legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT;
    }

    private float legendWidth(List<PieEntry> entries) {
        textPaint.setTextSize(sp(11));
        float max = 0;
        for (PieEntry e : entries) {
            max = Math.max(max, textPaint.measureText(e.getLabel() == null ? "" : e.getLabel()));
        }
        return max + dp(8) + sp(11) + dp(legend.getXEntrySpace());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Null or empty data draws nothing here; the library writes its no-data text instead.
        if (data == null || data.getDataSet() == null || data.getDataSet().getEntryCount() == 0) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float left = getPaddingLeft() + offLeft;
        float top = getPaddingTop() + offTop;
        float right = getWidth() - getPaddingRight() - offRight;
        float bottom = getHeight() - getPaddingBottom() - offBottom;
        float legendSize = sp(11) + dp(6);
        if (legendOnRight()) {
            right -= legendWidth(entries);
        } else {
            bottom -= legendSize;
        }
        float shift = dp(set.getSelectionShift());
        float radius = Math.max(0, Math.min(right - left, bottom - top) / 2f - shift);
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        float sum = data.getYValueSum();

        float angle = rotationAngle;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = sum <= 0 ? 0 : 360f * e.getValue() / sum * phaseY;
            float mid = (float) Math.toRadians(angle + sweep / 2f);
            float dx = i == highlighted ? (float) Math.cos(mid) * shift : 0;
            float dy = i == highlighted ? (float) Math.sin(mid) * shift : 0;
            oval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            slicePaint.setStyle(Paint.Style.FILL);
            slicePaint.setColor(set.getColor(i));
            float gap = Math.min(set.getSliceSpace(), sweep / 2f);
            canvas.drawArc(oval, angle + gap / 2f, sweep - gap, true, slicePaint);

            if (sweep > 0) {
                float labelR = radius * (drawHole && holeRadiusPercent > 0 ? (1 + holeRadiusPercent / 100f) / 2f : 0.65f);
                float lx = cx + dx + (float) Math.cos(mid) * labelR;
                float ly = cy + dy + (float) Math.sin(mid) * labelR;
                float shown = usePercentValues && sum > 0 ? e.getValue() / sum * 100f : e.getValue();
                textPaint.setColor(data.getValueTextColor());
                textPaint.setTextSize(sp(data.getValueTextSize()));
                canvas.drawText(data.getValueFormatter().getPieLabel(shown, e), lx, ly + textPaint.getTextSize(), textPaint);
                if (e.getLabel() != null) {
                    textPaint.setColor(entryLabelColor);
                    textPaint.setTextSize(sp(entryLabelTextSizeSp));
                    canvas.drawText(e.getLabel(), lx, ly, textPaint);
                }
            }
            angle += sweep;
        }

        if (drawHole && transparentCircleRadiusPercent > 0) {
            slicePaint.setColor(transparentCircleColor);
            slicePaint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, slicePaint);
            slicePaint.setAlpha(255);
        }
        if (drawHole && holeRadiusPercent > 0) {
            slicePaint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadiusPercent / 100f, slicePaint);
        }

        drawLegend(canvas, entries, set, right, top, left, bottom);
    }

    private void drawLegend(Canvas canvas, List<PieEntry> entries, PieDataSet set,
                            float chartRight, float top, float left, float chartBottom) {
        float box = sp(11);
        textPaint.setTextSize(box);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.DKGRAY);
        float x = legendOnRight() ? chartRight + dp(legend.getXEntrySpace()) : left;
        float y = legendOnRight() ? top + dp(legend.getYOffset()) : chartBottom + dp(6);
        for (int i = 0; i < entries.size(); i++) {
            String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
            slicePaint.setColor(set.getColor(i));
            canvas.drawRect(x, y, x + box, y + box, slicePaint);
            canvas.drawText(label, x + box + dp(4), y + box, textPaint);
            if (legendOnRight()) {
                y += box + dp(4) + dp(legend.getYEntrySpace());
            } else {
                x += box + dp(4) + textPaint.measureText(label) + dp(legend.getXEntrySpace());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!highlightPerTap || data == null || event.getAction() != MotionEvent.ACTION_UP) {
            return highlightPerTap || super.onTouchEvent(event);
        }
        float cx = oval.centerX();
        float cy = oval.centerY();
        // The slice is picked by the tap's angle alone, at any distance from the centre; the
        // library ignores taps outside the pie's radius.
        double touch = Math.toDegrees(Math.atan2(event.getY() - cy, event.getX() - cx));
        float sum = data.getYValueSum();
        float angle = rotationAngle;
        List<PieEntry> entries = data.getDataSet().getEntries();
        for (int i = 0; i < entries.size() && sum > 0; i++) {
            float sweep = 360f * entries.get(i).getValue() / sum;
            double rel = ((touch - angle) % 360 + 360) % 360;
            if (rel < sweep) {
                highlighted = highlighted == i ? -1 : i;
                invalidate();
                break;
            }
            angle += sweep;
        }
        return true;
    }
}

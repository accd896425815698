/*
 * Lets a RecyclerView adapter show a placeholder picture and caption while it holds no items. The
 * interface declares the content and the register, update and unregister hooks that an implementer
 * forwards to EmptyViewUtil. The nested EmptyDecoration does the drawing: it decodes the icon once
 * when built, creates its caption paint on first draw, and paints icon and text centred in the
 * list on each frame while it is attached. registerEmpty must run before updateEmpty can add the
 * decoration, because registerEmpty is where the decoration is created and stored on the view.
 */
package com.belrebex.qoffice.common.list;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public interface EmptyAware {


    /**
     * Count of real items; the decoration is only added while this is zero.
     */
    int getItemCount();

    /**
     * Placeholder icon, or 0 for none; a non-zero value alone also counts as empty content being
     * enabled.
     */
    @DrawableRes
    int getEmptyImageRes();

    /**
     * Caption drawn under the icon; its length() is read while drawing, so it must not be null
     * once the decoration is attached.
     */
    String getEmptyText();

    void unregisterEmpty(RecyclerView recyclerView);

    /**
     * Records whether the decoration is currently added, so repeated updates never add or remove
     * it twice.
     */
    void setEmptyDecorationShown(RecyclerView recyclerView, boolean shown);

    void updateEmpty(RecyclerView recyclerView);

    /**
     * When false, register, update and unregister in EmptyViewUtil all do nothing.
     */
    boolean isEmptyEnabled();

    void registerEmpty(RecyclerView recyclerView);

    class EmptyDecoration extends RecyclerView.ItemDecoration {
        /**
         * Height of a list child, used to push the drawn content down by half of it; stays 0 until
         * getItemOffsets records one.
         */
        float headerHeight = 0f;
        Paint textPaint = null;
        Bitmap icon = null;

        private final EmptyAware host;

        /**
         * Decodes the icon once up front, so drawing never touches resources; with a 0 resource
         * the icon stays null and only text is drawn.
         */
        EmptyDecoration(RecyclerView recyclerView, EmptyAware host) {
            this.host = host;
            @DrawableRes int resId = host.getEmptyImageRes();

            if (resId != 0) {
                this.icon = BitmapFactory.decodeResource(recyclerView.getResources(), resId);

            }
        }

        private Paint createTextPaint(Resources r) {
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(0xff999999);
            // Sized in sp, so the caption follows the user's font scale.
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, r.getDisplayMetrics()));
            return textPaint;
        }

        /**
         * With empty content enabled, each child gets a bottom gap equal to its own height.
         * Otherwise, for a child whose adapter position is not the item count, that child's height
         * is kept as headerHeight; a child that has not been laid out yet reports 0, so it is
         * measured with unspecified specs (0, 0) to get its natural height.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (this.host.isEmptyEnabled()) {
                outRect.set(0, 0, 0, view.getHeight());
            } else if (parent.getChildAdapterPosition(view) != this.host.getItemCount()) {
                this.headerHeight = view.getHeight();
                if (headerHeight == 0) {
                    view.measure(0, 0);
                    this.headerHeight = view.getMeasuredHeight();
                }
            }
        }

        @Override
        public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            Bitmap bitmap = this.icon;
            Resources resources = parent.getResources();
            // The paint is created on the first frame and cached in the field for later frames.
            Paint textPaint = this.textPaint == null ? createTextPaint(resources) : this.textPaint;
            this.textPaint = textPaint;


            int right = parent.getWidth();
            int bottom = parent.getHeight();
            // 40dp, e.g. 120px at density 3.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0f, resources.getDisplayMetrics());
            String text = this.host.getEmptyText();
            Rect textRect = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textRect);
            // An empty caption adds no height to the stacked content.
            int textHeight = text.isEmpty() ? 0 : textRect.height();

            // Icon and caption are stacked with padding between them, centred vertically and then
            // shifted down by half of headerHeight. For example, a 1080x1920 list, a 300x300 icon,
            // 40px of text and 120px of padding give a contentHeight of 460, the icon at (390,
            // 730) and the text baseline at 1150.
            if (bitmap != null) {
                int contentHeight = bitmap.getHeight() + textHeight + padding;
                int startX = (right >> 1) - (bitmap.getWidth() >> 1);
                int startY = (bottom / 2) - (contentHeight / 2);
                int textStartX = (int) ((right / 2) - (textPaint.measureText(text) / 2.0f));
                int textStartY = bitmap.getHeight() + startY + padding;
                c.drawBitmap(bitmap, startX, startY + headerHeight / 2, textPaint);
                c.drawText(text, textStartX, textStartY + headerHeight / 2, textPaint);
            } else {
                // Without an icon the caption is centred on its own; drawText takes y as the
                // baseline, so this value places the baseline, not the top, at the midpoint.
                c.drawText(text, (right - textRect.width()) >> 1, (bottom - textHeight) >> 1, textPaint);
            }

        }

    }
}

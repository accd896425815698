package com.belrebex.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * Watermark background: draws its text over and over, tilted, in faint grey across the whole
 * view. With no text it draws nothing.
 */
public class ChatBgView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    public ChatBgView(Context context) {
        this(context, null);
    }

    public ChatBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(0x22, 0x80, 0x80, 0x80));
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * The watermark text; null or empty clears it.
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(text) || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float textWidth = paint.measureText(text);
        float stepX = textWidth + 60 * getResources().getDisplayMetrics().density;
        float stepY = 100 * getResources().getDisplayMetrics().density;
        canvas.save();
        canvas.rotate(-20, getWidth() / 2f, getHeight() / 2f);
        // Drawn beyond the bounds so that the tilted rows still cover the corners.
        for (float y = -getHeight(); y < getHeight() * 2; y += stepY) {
            for (float x = -getWidth(); x < getWidth() * 2; x += stepX) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }
}

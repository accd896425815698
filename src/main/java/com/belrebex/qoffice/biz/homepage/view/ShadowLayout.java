package com.belrebex.qoffice.biz.homepage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * A card frame that draws a soft shadow around its content: a rounded rectangle in the shadow
 * colour, blurred, under the child views (inset by the shadow's size). A colour with alpha 0
 * (setmShadowColor(0x00000000)) turns the shadow off.
 */
public class ShadowLayout extends FrameLayout {

    private static final float SHADOW_DP = 4f;
    private static final float CORNER_DP = 6f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int mShadowColor = 0x33000000;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        int pad = dp(SHADOW_DP);
        setPadding(pad, pad, pad, pad);
        paint.setColor(0xFFFFFFFF);
        updatePaint();
    }

    public void setmShadowColor(int color) {
        mShadowColor = color;
        updatePaint();
        invalidate();
    }

    private void updatePaint() {
        paint.setShadowLayer(dp(SHADOW_DP), 0, dp(1), mShadowColor);
    }

    private int dp(float v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if ((mShadowColor >>> 24) != 0) {
            int pad = dp(SHADOW_DP);
            rect.set(pad, pad, getWidth() - pad, getHeight() - pad);
            canvas.drawRoundRect(rect, dp(CORNER_DP), dp(CORNER_DP), paint);
        }
        super.onDraw(canvas);
    }
}

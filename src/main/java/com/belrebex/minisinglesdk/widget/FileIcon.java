/*
 * Image view that paints a font glyph, optionally over a rounded coloured rectangle, underneath
 * its normal image content. The constructor sets defaults and then applies XML attributes. The
 * setters change the glyph, colours and background flag, and onDraw reads them on each draw, using
 * FontMiniIcon's shared typeface for the glyph.
 */
package com.belrebex.minisinglesdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.utils.CommonUtils;

public class FileIcon extends AppCompatImageView {

    //图标文字
    private String iconText;

    //图标背景
    private int bgColor;

    //文字颜色
    private int iconColor;

    //是否有背景
    private boolean haveBg = false;

    //默认弧形
    private float cornerRadius;

    //圆角弧度
    private float[] cornerRadii;

    //是否显示图标
    private boolean iconVisible = true;

    private Context context;



    public FileIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint;
        // The glyph is drawn first; super.onDraw afterwards paints any image drawable on top of
        // it.
        if (iconVisible) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            Path path = new Path();
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            // With a background the glyph is half the view height, leaving a margin inside the
            // rounded rectangle; without one it fills the full height.
            if (haveBg) {
                path.addRoundRect(rectF, cornerRadii, Path.Direction.CW);
                paint.setStrokeWidth(3);
                paint.setTextSize(getHeight()/2);
                paint.setColor(bgColor);
                canvas.drawPath(path, paint);
            } else {
                paint.setTextSize(getHeight());
            }
            if (!TextUtils.isEmpty(iconText)) {
                paint.setColor(iconColor);
                Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
                // Centres the glyph vertically by placing the middle of the font's top-to-bottom
                // box on the rect's middle; e.g. height 40 with top -38 and bottom 10 gives (40 +
                // 0 - 10 + 38) / 2 = 34.
                int baseLine = (int) (rectF.bottom + rectF.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2;
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTypeface(FontMiniIcon.getFace());
                canvas.drawText(iconText, rectF.centerX(), baseLine, paint);
            }
        }
        super.onDraw(canvas);
    }


    /**
     * Takes a colour resource id, not a colour value, and resolves it now; like the other setters
     * it does not redraw, so the change shows at the next draw.
     */
    public void setBgColor(int typedValue) {
        bgColor = ContextCompat.getColor(context, typedValue);
    }

    public void setHaveBg(boolean have) {
        haveBg = have;
    }

    public void setIcon(String text) {
        iconText = text;
    }

    public void setIconColor(int typedValue) {
        iconColor = ContextCompat.getColor(context, typedValue);
    }

    public FileIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        cornerRadius = CommonUtils.dp2px(context, 5.0f);
        cornerRadii = new float[]{
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius};
        bgColor = ContextCompat.getColor(context, R.color.miniapp_c_a_blue);
        iconColor = ContextCompat.getColor(context, R.color.miniapp_c_white);
        // Default glyph string; it is replaced below whenever an attribute set is present.
        iconText = this.context.getString(R.string.icon_font_jiazai);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FileIcon);
            // getString returns null when file_icon is absent, which overrides the default and
            // leaves no glyph drawn.
            iconText = a.getString(R.styleable.FileIcon_file_icon);
            bgColor = a.getColor(R.styleable.FileIcon_file_icon_bg, ContextCompat.getColor(context, R.color.miniapp_c_a_blue));
            haveBg = a.getBoolean(R.styleable.FileIcon_file_icon_have_bg, false);
            a.recycle();
        }


    }


    /**
     * Resource-id overload; unlike setIcon(String), it also turns iconVisible on.
     */
    public void setIcon(int text) {

        iconText = context.getString(text);
        iconVisible = true;
    }
}

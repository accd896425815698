/*
 * Single-line, end-ellipsised text button whose text colour and rounded background change when
 * pressed or disabled. The constructor reads a type, two colours and a corner radius from XML.
 * applyStyle then derives the normal, pressed and disabled colours for that type and installs them
 * as a ColorStateList and a state-list drawable. setBtnType only records the type, so applyStyle
 * must be called again before it shows.
 */
package com.belrebex.minisinglesdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.utils.CommonUtils;
import com.belrebex.minisinglesdk.utils.ColorStateUtils;
import com.belrebex.minisinglesdk.utils.StatusBarUtils;

public class CustomizedButton extends AppCompatTextView {

    public static final int TYPE_GRADIENT = 0;

    public static final int TYPE_LIGHT = 1;

    public static final int TYPE_GREY = 2;

    private int btnType = TYPE_GRADIENT;

    /**
     * Colours read from XML and passed to applyStyle by the constructor; both stay 0 when no
     * attribute set is given.
     */
    int textColorAttr;

    int bgColorAttr;

    //圆角半径
    private float cornerRadius;

    private int textColor;

    private int pressedTextColor;

    private int disabledTextColor;

    private int normalBgColor;

    private int pressedBgColor;

    private int disabledBgColor;

    private Context context;

    public CustomizedButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * TYPE_GRADIENT keeps bgColor as the normal background, mixes it with 10% black via blendColor
     * for pressed, and uses getColorWithPercentAlpha(30) for disabled. TYPE_LIGHT uses bgColor as
     * the text colour over 15 and 30 percent variants of the same colour. TYPE_GREY ignores both
     * arguments and takes fixed resource colours.
     */
    public void applyStyle(int textColor, int bgColor) {

        switch (btnType) {
            case TYPE_GRADIENT:
                setGravity(Gravity.CENTER);
                normalBgColor = bgColor;
                pressedBgColor = StatusBarUtils.blendColor(bgColor, StatusBarUtils.getColorWithAlpha(0.1f, R.color.miniapp_c_black), 0.1f);
                disabledBgColor = StatusBarUtils.getColorWithPercentAlpha(30, bgColor);
                this.textColor = textColor;
                pressedTextColor =StatusBarUtils.getColorWithPercentAlpha(50, textColor);
                disabledTextColor =StatusBarUtils.getColorWithPercentAlpha(70, textColor);
                break;
            case TYPE_LIGHT:
                setGravity(Gravity.CENTER);
                normalBgColor = StatusBarUtils.getColorWithPercentAlpha(15, bgColor);
                pressedBgColor = StatusBarUtils.getColorWithPercentAlpha(30, bgColor);
                disabledBgColor = StatusBarUtils.getColorWithPercentAlpha(15, bgColor);
                this.textColor = bgColor;
                pressedTextColor = StatusBarUtils.getColorWithPercentAlpha(50, bgColor);
                disabledTextColor = StatusBarUtils.getColorWithPercentAlpha(50, bgColor);
                break;
            case TYPE_GREY:
                setGravity(Gravity.CENTER);
                normalBgColor = ContextCompat.getColor(context, R.color.miniapp_c_gray1);
                pressedBgColor = ContextCompat.getColor(context, R.color.miniapp_c_gray2);
                disabledBgColor = normalBgColor;
                this.textColor = ContextCompat.getColor(context, R.color.miniapp_c_black);
                pressedTextColor = ContextCompat.getColor(context, R.color.miniapp_c_gray4);
                disabledTextColor = ContextCompat.getColor(context, R.color.miniapp_c_gray3);

                break;
            // Any other type value gets one rounded background and one text colour with no pressed
            // or disabled change; the early return skips the state lists below.
            default:
                setTextColor(textColor);
                setBackgroundDrawable(ColorStateUtils.createRoundDrawable(cornerRadius, bgColor));
                return;
        }
        setTextColor(ColorStateUtils.createColorStateList(this.textColor, pressedTextColor, disabledTextColor));
        // All three state drawables share cornerRadius, so only the fill colour differs between
        // states.
        setBackgroundDrawable(ColorStateUtils.createStateListDrawable(
                ColorStateUtils.createRoundDrawable(cornerRadius, disabledBgColor),
                ColorStateUtils.createRoundDrawable(cornerRadius, pressedBgColor),
                ColorStateUtils.createRoundDrawable(cornerRadius, normalBgColor)
        ));
    }

    /**
     * Only stores the type; call applyStyle afterwards to rebuild the colours.
     */
    public void setBtnType(int type) {
        this.btnType = type;
    }

    public CustomizedButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // One line with an end ellipsis, so long labels are cut off instead of wrapping.
        setLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomizedButton);
            // A missing btn_type falls back to 0, TYPE_GRADIENT; colours default to white text on
            // the brand colour, and the radius defaults to 5 dp.
            btnType = a.getInteger(R.styleable.CustomizedButton_btn_type, 0);
            textColorAttr = a.getColor(R.styleable.CustomizedButton_text_color, ContextCompat.getColor(context, R.color.miniapp_c_white));
            bgColorAttr = a.getColor(R.styleable.CustomizedButton_bg_color, ContextCompat.getColor(context, R.color.miniapp_c_brand));
            cornerRadius = a.getDimension(R.styleable.CustomizedButton_fillet, CommonUtils.dp2px(this.context, 5.0f));
            a.recycle();
        }
        // Runs even without attrs; in that case it uses colours of 0 and radius 0 under
        // TYPE_GRADIENT.
        applyStyle(textColorAttr, bgColorAttr);
    }


}

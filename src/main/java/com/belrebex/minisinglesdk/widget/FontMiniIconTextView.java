/*
 * Compound view that inflates a layout holding an icon-font glyph, a text label, a red-dot image
 * and a corner label. The constructor reads the glyph and label text, colours and sizes from XML,
 * then calls refresh. refresh applies them and hides any part whose text is empty. The public
 * setters then change the views directly without touching the stored fields.
 */
package com.belrebex.minisinglesdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.utils.CommonUtils;

public class FontMiniIconTextView extends LinearLayout {

    private FontMiniIcon icon;

    private TextView textView;

    /**
     * icon文字
     */
    private String iconText;

    /**
     * icon文字颜色
     */
    private int iconTextColor;

    /**
     * icon文字大小
     */
    private float iconTextSize;

    private String strText;

    private int strTextColor;

    private float strTextSize;

    /**
     * 红点
     */
    private ImageView redDot;

    /**
     * 右上角文字
     */
    private TextView dotText;

    public FontMiniIconTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sizes are set in px because getDimension already returns pixels; setting them in sp would
     * scale them a second time.
     */
    private void refresh() {
        icon.setTextColor(iconTextColor);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconTextSize);

        textView.setTextColor(strTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, strTextSize);

        // Empty or null glyph text hides the icon with GONE, so the label takes its space.
        if (TextUtils.isEmpty(iconText)) {
            icon.setVisibility(GONE);
        } else {
            icon.setVisibility(VISIBLE);
            icon.setText(iconText);
        }

        if (TextUtils.isEmpty(strText)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(strText);
        }
    }

    /**
     * Sets the same colour on both the icon and the label and leaves iconTextColor unchanged;
     * refresh is only called from the constructor, so nothing reverts it.
     */
    public void setIconTextColor(int iconTextColor) {
        icon.setTextColor(iconTextColor);
        textView.setTextColor(iconTextColor);
    }

    public void setText(String strText) {
        // Empty text is ignored, keeping the previous text and visibility, so a label cannot be
        // hidden this way.
        if (TextUtils.isEmpty(strText)) {
            return;
        }
        textView.setVisibility(VISIBLE);
        textView.setText(strText);
    }

    public FontMiniIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.miniapp_layout_mini_single_fonticon_textview, this);
        icon = (FontMiniIcon) view.findViewById(R.id.font_icon);
        textView = (TextView) view.findViewById(R.id.text_view);
        redDot = (ImageView) view.findViewById(R.id.red_dot);
        dotText = (TextView) view.findViewById(R.id.dot_tv);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontMiniIconTextView);
        iconText = a.getString(R.styleable.FontMiniIconTextView_iconText);
        // Missing colours default to the gray5 resource; sizes default to sp2px(16) for the glyph
        // and sp2px(10) for the label.
        iconTextColor = a.getColor(R.styleable.FontMiniIconTextView_iconTextColor, getResources().getColor(R.color.miniapp_c_gray5));
        iconTextSize = a.getDimension(R.styleable.FontMiniIconTextView_iconTextSize, CommonUtils.sp2px(context, 16f));

        strText = a.getString(R.styleable.FontMiniIconTextView_strText);
        strTextColor = a.getColor(R.styleable.FontMiniIconTextView_strTextColor, getResources().getColor(R.color.miniapp_c_gray5));
        strTextSize = a.getDimension(R.styleable.FontMiniIconTextView_strTextSize, CommonUtils.sp2px(context, 10f));
        a.recycle();
        refresh();
    }
}

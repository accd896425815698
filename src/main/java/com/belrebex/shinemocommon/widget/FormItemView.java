/*
 * Compound form row that inflates form_item_view into this LinearLayout. The row holds a left
 * label, a right text or editable field, a next arrow, a red dot and a divider. The constructor
 * reads the FormItemView XML attributes once to set text, visibility, color, background and
 * horizontal padding. Afterwards, setTvRightContent swaps the right text between a value the
 * caller supplies and the XML default, restoring the XML color when the value is cleared.
 */
package com.belrebex.shinemocommon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.shinemocommon.R;

public class FormItemView extends LinearLayout {

    public TextView tvLeft;
    public TextView tvRight;
    public ImageView iconNext;
    public ImageView ivRedDot;
    public EditText etInput;
    private View divider;

    /**
     * Last non-empty value given to setTvRightContent, or null when none has been set or it was
     * cleared.
     */
    private String tvRightContent;
    /**
     * Right text from XML, kept so setTvRightContent can fall back to it.
     */
    private String rightText;
    /**
     * Color used with the XML fallback text; it is common_fiv_dark unless fiv_right_text_color is
     * set.
     */
    private int rightTextColor;

    public FormItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Passing attachToRoot as true adds the inflated children directly under this view, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.form_item_view, this, true);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvRight = (TextView) findViewById(R.id.tv_right);
        iconNext = (ImageView) findViewById(R.id.icon_next);
        etInput = (EditText) findViewById(R.id.et_input);
        ivRedDot = (ImageView) findViewById(R.id.iv_red_dot);
        divider = findViewById(R.id.divide);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FormItemView);

        int paddingStart = 0, paddingEnd = 0;
        rightTextColor = getContext().getResources().getColor(R.color.common_fiv_dark);
        // get the styled params
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.FormItemView_fiv_left_text) {
                tvLeft.setText(a.getString(R.styleable.FormItemView_fiv_left_text));
            } else if (attr == R.styleable.FormItemView_fiv_right_text) {
                rightText = a.getString(R.styleable.FormItemView_fiv_right_text);
                tvRight.setText(rightText);
            } else if (attr == R.styleable.FormItemView_fiv_right_is_edit) {
                // true hides tvRight and shows etInput, and false does the reverse, so only one
                // right-side view is visible.
                boolean isRightEdit = a.getBoolean(R.styleable.FormItemView_fiv_right_is_edit, false);
                tvRight.setVisibility(isRightEdit ? View.GONE : View.VISIBLE);
                etInput.setVisibility(isRightEdit ? View.VISIBLE : View.GONE);
            } else if (attr == R.styleable.FormItemView_fiv_right_edit_hint) {
                etInput.setHint(a.getString(R.styleable.FormItemView_fiv_right_edit_hint));
            } else if (attr == R.styleable.FormItemView_fiv_right_arrow_show) {
                boolean isRightArrowShow = a.getBoolean(R.styleable.FormItemView_fiv_right_arrow_show, false);
                iconNext.setVisibility(isRightArrowShow ? View.VISIBLE : View.GONE);
            } else if (attr == R.styleable.FormItemView_fiv_right_text_color) {
                // Also stored in rightTextColor so setTvRightContent can restore it; when the
                // attribute is absent, rightTextColor keeps common_fiv_dark.
                rightTextColor = a.getColor(R.styleable.FormItemView_fiv_right_text_color, getContext().getResources().getColor(R.color.common_fiv_dark));
                tvRight.setTextColor(rightTextColor);
            } else if (attr == R.styleable.FormItemView_fiv_divider_show) {
                boolean isDividerShow = a.getBoolean(R.styleable.FormItemView_fiv_divider_show, true);
                divider.setVisibility(isDividerShow ? View.VISIBLE : View.GONE);
            } else if (attr == R.styleable.FormItemView_fiv_background) {
                setBackground(a.getDrawable(R.styleable.FormItemView_fiv_background));
            } else if (attr == R.styleable.FormItemView_fiv_padding_start) {
                paddingStart = a.getDimensionPixelSize(R.styleable.FormItemView_fiv_padding_start, 0);
            } else if (attr == R.styleable.FormItemView_fiv_padding_end) {
                paddingEnd = a.getDimensionPixelSize(R.styleable.FormItemView_fiv_padding_end, 0);
            } else if (attr == R.styleable.FormItemView_fiv_right_show_dot) {
                boolean isRightDotShow = a.getBoolean(R.styleable.FormItemView_fiv_right_show_dot, false);
                ivRedDot.setVisibility(isRightDotShow ? View.VISIBLE : View.GONE);
            }
        }

        // The TypedArray must not be read after recycle, so this stays after the loop.
        a.recycle();

        // Always applied, so top and bottom padding become 0, and a missing start or end attribute
        // resets that side to 0; the values go to left and right.
        setPadding(paddingStart, 0, paddingEnd, 0);
    }

    public String getTvRightContent() {
        return tvRightContent;
    }

    public void setTvRightContent(String tvRightContent) {
        // Both null and "" count as empty: tvRightContent becomes null and the row shows the XML
        // text in rightTextColor. For example, with XML text "Select" and XML color C,
        // setTvRightContent("A") shows "A" in common_fiv_dark, then setTvRightContent("") shows
        // "Select" in C again.
        if (TextUtils.isEmpty(tvRightContent)) {
            this.tvRightContent = null;
            this.tvRight.setText(rightText == null ? "" : rightText);
            this.tvRight.setTextColor(rightTextColor);
        } else {
            this.tvRightContent = tvRightContent;
            this.tvRight.setText(tvRightContent);
            this.tvRight.setTextColor(getContext().getResources().getColor(R.color.common_fiv_dark));
        }
    }
}

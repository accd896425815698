package com.belrebex.base.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The text box of the editors whose text may carry smileys (memo, chat): an edit text, declared
 * in layouts under this name.
 */
public class SmileEditText extends AppCompatEditText {

    public SmileEditText(Context context) {
        super(context);
    }

    public SmileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmileEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

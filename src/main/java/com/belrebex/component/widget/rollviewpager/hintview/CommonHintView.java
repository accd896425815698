package com.belrebex.component.widget.rollviewpager.hintview;

import android.content.Context;

/**
 * The plain page indicator (dark dot for the current page, light grey for the others), for pagers
 * outside the roll pager, such as the chat's smiley pages.
 */
public class CommonHintView extends ShapeHintView {

    public CommonHintView(Context context) {
        super(context);
    }
}

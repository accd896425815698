package com.belrebex.base.core.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.belrebex.minisinglesdk.widget.TitleMiniTopBar;

/**
 * The app screens' title bar: the mini-app SDK's bar (back arrow and centred title), with the
 * title also taken from a string resource and back closing the screen.
 */
public class TitleTopBar extends TitleMiniTopBar {

    public TitleTopBar(Context context) {
        this(context, null);
    }

    public TitleTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnBackListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    public void setTitle(int resId) {
        setTitle(getContext().getString(resId));
    }
}

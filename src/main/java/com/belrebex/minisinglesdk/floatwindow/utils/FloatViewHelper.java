package com.belrebex.minisinglesdk.floatwindow.utils;

import com.belrebex.minisinglesdk.floatwindow.FloatManager;
import com.belrebex.minisinglesdk.floatwindow.FloatView;

/**
 * Actions the float's root view asks for by tag.
 */
public final class FloatViewHelper {

    private FloatViewHelper() {
    }

    /**
     * Back was pressed in a float whose config is back-dismissible: the float goes away.
     */
    public static void handleBack(String tag) {
        FloatView view = FloatManager.getInstance().getFloatView(tag);
        if (view != null) {
            view.dismiss();
        }
    }
}

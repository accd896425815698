package com.belrebex.minisinglesdk.floatwindow.interfaces;

import android.view.View;

/**
 * Lets the caller bind the float's layout once it has been inflated and laid out.
 */
public interface FloatViewCreator {

    /**
     * @param view the root of the inflated float layout
     */
    void onCreated(View view);
}

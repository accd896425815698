/*
 * Stand-in for the customcardview library (com.bigman.wmzx.customcardview), which no registry
 * serves. Written from the app's own calls on it, not from the library.
 */
package com.bigman.wmzx.customcardview.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A card container with rounded corners, elevation shadow and background colour. The app calls
 * setCardBackgroundColor, setCardElevation, setMaxCardElevation, setRadius and setContentPadding on
 * it, all of which androidx's CardView does, so this one is that view under the library's name
 * (usable as a layout tag).
 */
public class CardView extends androidx.cardview.widget.CardView {

    public CardView(Context context) {
        super(context);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

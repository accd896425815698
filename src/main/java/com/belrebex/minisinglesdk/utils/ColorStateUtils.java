/*
 * Builds Android color and drawable state resources in code: a three-state ColorStateList, a solid
 * rounded GradientDrawable, and a StateListDrawable that picks among disabled, selected/pressed
 * and normal drawables.
 */
package com.belrebex.minisinglesdk.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class ColorStateUtils {
        public static ColorStateList createColorStateList(int n, int s, int d) {
            // Colors line up by index with the state sets below: s for pressed-and-enabled, d for
            // disabled, n as the fallback. The empty set must stay last because the first matching
            // entry wins.
            int[] colors = new int[] {s,d,n};
            int[][] states = new int[3][];
            states[0] = new int[] {android.R.attr.state_pressed,android.R.attr.state_enabled};
            states[1] = new int[] {-android.R.attr.state_enabled};
            states[2] = new int[] {};
            return new ColorStateList(states, colors);
        }

    public static GradientDrawable createRoundDrawable(float rad, int defaultColor) {
        // One x/y radius pair for each of the four corners, all set to rad.
        float[] outerRadi= new float[]{rad, rad, rad, rad, rad, rad, rad, rad};
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadii(outerRadi); // 外部矩形弧度
        gd.setColor( defaultColor);
        return gd;
    }

    public static StateListDrawable createStateListDrawable(Drawable disable, Drawable selected, Drawable normal) {
        StateListDrawable drawable = new StateListDrawable();
        // The disabled state is added first, so a disabled view shows disable even when it is also
        // selected or pressed.
        drawable.addState(new int[] { -android.R.attr.state_enabled }, disable);
        drawable.addState(new int[] { android.R.attr.state_selected }, selected);
        drawable.addState(new int[] { android.R.attr.state_pressed }, selected);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}

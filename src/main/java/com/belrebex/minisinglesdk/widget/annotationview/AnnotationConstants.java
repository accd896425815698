package com.belrebex.minisinglesdk.widget.annotationview;

import com.belrebex.minisinglesdk.utils.CommonUtils;

/**
 * Sizes shared by the annotation tools.
 */
public final class AnnotationConstants {

    /**
     * Dash and gap lengths, in pixels, of the border drawn around a selected word block.
     */
    public static final float dashOn = CommonUtils.dpToPx(4);
    public static final float dashOff = CommonUtils.dpToPx(3);

    private AnnotationConstants() {
    }

    /**
     * Pen width in pixels for a thickness level: 2 dp per level, starting at 2 dp for level 0.
     * The annotate screen uses levels 0 and 1; the writing pad uses 5 and 6, since its glyphs are
     * shrunk to a text line afterwards.
     */
    public static float strokeWidth(int level) {
        return CommonUtils.dpToPx(2 * (level + 1));
    }
}

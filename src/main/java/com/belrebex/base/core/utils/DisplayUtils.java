package com.belrebex.base.core.utils;

import android.content.Context;
import android.content.res.Configuration;

/** Display helpers. */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    // "Default mode" is read as: the UI is not in night mode (nothing in the tree defines it further).
    public static boolean isDefaultMode(Context context) {
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night != Configuration.UI_MODE_NIGHT_YES;
    }
}

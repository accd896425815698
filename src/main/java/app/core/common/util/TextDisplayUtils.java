package app.core.common.util;

import android.content.Context;

/**
 * Text from the server as a list row shows it on one line: "" for null, line breaks as spaces.
 */
public final class TextDisplayUtils {

    private TextDisplayUtils() {
    }

    public static CharSequence toDisplayText(Context context, String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ');
    }
}

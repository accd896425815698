package shared.core.app.util;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Shows stored rich text: text that carries simple HTML markup (line breaks, paragraphs, bold,
 * italic, underline, font colours, links, spans) is rendered with its styles; any other text is
 * shown as it is.
 */
public final class RichTextUtils {

    private static final Pattern HTML_TAG = Pattern.compile(
            "</?(br|p|b|i|u|em|strong|font|a|span|div)(\\s[^>]*)?/?>", Pattern.CASE_INSENSITIVE);

    private RichTextUtils() {
    }

    /** The text ready for a TextView; null or empty gives an empty text. */
    public static CharSequence parse(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        if (HTML_TAG.matcher(text).find()) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        }
        return new SpannableString(text);
    }
}

package com.belrebex.mail.attachment;

import android.content.Context;
import android.text.Html;

import com.fsck.k9.mail.internet.Viewable;

import java.util.List;

/**
 * The body text of a message from its viewable parts: plain text as it is, HTML reduced to its
 * text, parts separated by a blank line.
 */
final class ViewableTextBuilder {
    private ViewableTextBuilder() {
    }

    static String buildText(Context context, List<Viewable> viewables) {
        StringBuilder text = new StringBuilder();
        for (Viewable v : viewables) {
            String t = v.isHtml() ? Html.fromHtml(v.getText(), Html.FROM_HTML_MODE_LEGACY).toString().trim() : v.getText();
            if (text.length() > 0 && !t.isEmpty()) {
                text.append("\n\n");
            }
            text.append(t);
        }
        return text.toString();
    }
}

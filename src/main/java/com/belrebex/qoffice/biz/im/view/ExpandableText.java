package com.belrebex.qoffice.biz.im.view;

import android.text.Spannable;
import android.text.SpannableString;

/**
 * The parsed text of one message (its smileys turned into pictures), kept by the message list
 * under the message id so that a row bound again reuses it; expanded remembers that the user
 * opened a long text in full.
 */
public class ExpandableText {

    public long messageId;
    public boolean expanded;
    private Spannable text = new SpannableString("");
    private Callback callback;

    /** Told when the text of a message has been parsed. */
    public interface Callback {
        void onParsed(long key, Spannable sp);
    }

    public Spannable getText() {
        return text;
    }

    /** Keeps the parsed text and hands it to the callback (the row that asked for it). */
    public void setText(Spannable text) {
        this.text = text;
        if (callback != null) {
            callback.onParsed(messageId, text);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}

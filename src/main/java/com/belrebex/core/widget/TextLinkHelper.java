package com.belrebex.core.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Makes the web addresses, e-mail addresses and phone numbers in a shown text tappable: a tap
 * opens them with the system (browser, mail, dialer).
 */
public final class TextLinkHelper {

    private static final TextLinkHelper INSTANCE = new TextLinkHelper();

    private TextLinkHelper() {
    }

    public static TextLinkHelper getInstance() {
        return INSTANCE;
    }

    /** Marks the links in the text the view holds now; call after setting its text. */
    public void attach(Context context, TextView textView) {
        Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

package com.belrebex.router.service;

import android.content.Context;

/**
 * Contract with two methods that each redirect a context to a URL, a common one and a web one.
 */
public interface WebRedirector {
    void commonRedirect(Context context, String url);

    void commonWebRedirect(Context context, String url);
}

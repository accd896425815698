/*
 * Contract for opening a screen from a URL, with an overload that also takes a second, real URL.
 */
package com.belrebex.router.service;

import android.content.Context;

public interface ActivityStarter {
    void startActivity(Context context, String url, String realUrl);

    void startActivity(Context context, String url);
}

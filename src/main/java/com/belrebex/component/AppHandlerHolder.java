package com.belrebex.component;

import android.os.Handler;
import android.os.Looper;

/** One Handler on the main thread, shared by screens that post timed work. */
public final class AppHandlerHolder {

    private static final AppHandlerHolder INSTANCE = new AppHandlerHolder();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private AppHandlerHolder() {
    }

    public static AppHandlerHolder getInstance() {
        return INSTANCE;
    }

    public Handler getHandler() {
        return handler;
    }
}

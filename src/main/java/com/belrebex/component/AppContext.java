package com.belrebex.component;

import android.app.Application;
import android.content.Context;

/** Holds the process's Application, set once at startup (YbApplication.onCreate). */
public final class AppContext {

    private static volatile Application application;

    private AppContext() {
    }

    public static void init(Application app) {
        application = app;
    }

    /** The Application, or null before init. */
    public static Application get() {
        return application;
    }

    /** The application context, or null before init. */
    public static Context getContext() {
        return application;
    }
}

package startup;

import android.app.Application;
import android.util.Log;

/**
 * What every process of the app sets up first, before AppContext and the main-process work of
 * YbApplication: the default handler that logs an uncaught exception before the process dies.
 */
public final class StartupInitializer {

    private static volatile boolean initialized;

    private StartupInitializer() {
    }

    public static synchronized void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e("Startup", "uncaught in " + thread.getName() + " of " + application.getPackageName(), e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}

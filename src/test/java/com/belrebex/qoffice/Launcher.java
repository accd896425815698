package com.belrebex.qoffice;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command's main class: runs {@link AppRun} under Robolectric. Arguments (each also
 * settable as -Dapp.*): an activity class name to start instead of the launcher, key=value string
 * extras for it, --agreed, --user=<uid>, --phone=<mobile>, --org=<organisation id>, --screenshot=<png file>.
 */
public final class Launcher {

    private Launcher() {
    }

    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        for (String arg : args) {
            if (arg.startsWith("--")) {
                String[] kv = arg.substring(2).split("=", 2);
                System.setProperty("app." + kv[0], kv.length > 1 ? kv[1] : "true");
            } else if (arg.contains("=")) {
                String[] kv = arg.split("=", 2);
                System.setProperty("app.extra." + kv[0], kv[1]);
            } else {
                System.setProperty("app.activity", arg);
            }
        }
        Result result = new JUnitCore().run(Request.method(AppRun.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

package com.belrebex.qoffice;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * What the README's start command runs (through {@link Launcher}): boots the app as the manifest
 * declares it, starts the launcher activity (or the activity named by app.activity, with the
 * app.extra.* values as string extras), follows the screens it opens, then prints the texts on the
 * screen it reaches and saves a screenshot (app.screenshot). app.agreed and app.user=<uid>
 * (app.phone, app.org: the organisation chosen then) give it the state a previous run would have left, its
 * contacts synced; the device is online.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApplication.class, qualifiers = "w360dp-h720dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {

    @Test
    public void run() throws Exception {
        AppHost.startStandIns();
        String uid = System.getProperty("app.user");
        AppHost.seedSession(Boolean.getBoolean("app.agreed"), uid, System.getProperty("app.phone"));
        if (System.getProperty("app.org") != null) {
            com.belrebex.qoffice.biz.login.session.AccountManager.getInstance()
                    .setCurrentOrgId(Long.parseLong(System.getProperty("app.org")));
        }

        String name = System.getProperty("app.activity");
        Intent intent;
        if (name == null || name.isEmpty()) {
            intent = AppHost.launcherIntent();
        } else {
            String cls = name.startsWith(".") ? "com.belrebex.qoffice" + name : name;
            intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), cls));
            for (String key : System.getProperties().stringPropertyNames()) {
                if (key.startsWith("app.extra.")) {
                    intent.putExtra(key.substring("app.extra.".length()), System.getProperty(key));
                }
            }
        }
        // A phone the app runs on has a network with internet, which the contacts sync waits for;
        // a previous run of a saved login has synced the contacts (the main screen does).
        AppHost.goOnline();
        if (uid != null) {
            AppHost.syncContacts();
        }
        AppHost.launch(intent);
        // The screen's server answers (portal, contacts) arrive in the background.
        AppHost.settle(Long.getLong("app.settle", 4000));
        Activity screen = AppHost.front();

        System.out.println("== " + screen.getClass().getName());
        for (String text : AppHost.texts(screen)) {
            System.out.println("   " + text);
        }
        File shot = new File(System.getProperty("app.screenshot", "target/screen.png"));
        AppHost.screenshot(screen, shot);
        System.out.println("== screenshot: " + shot.getAbsolutePath());
    }
}

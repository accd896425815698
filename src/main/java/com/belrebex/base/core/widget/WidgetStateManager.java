package com.belrebex.base.core.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the app's long-lived widgets (floating views, players) when the app goes to the
 * foreground or background and when memory runs low. Widgets add a listener while they live.
 */
public final class WidgetStateManager {

    /** A widget that reacts to the app's state. */
    public interface Listener {
        void onAppStateChanged(boolean changed);

        void onLowMemory();
    }

    private static final WidgetStateManager INSTANCE = new WidgetStateManager();

    private final List<Listener> listeners = new ArrayList<>();

    private WidgetStateManager() {
    }

    public static WidgetStateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Called with true when the app crossed between foreground and background. */
    public void onAppStateChanged(boolean changed) {
        for (Listener l : snapshot()) {
            l.onAppStateChanged(changed);
        }
    }

    public void onLowMemory() {
        for (Listener l : snapshot()) {
            l.onLowMemory();
        }
    }

    private synchronized List<Listener> snapshot() {
        return new ArrayList<>(listeners);
    }
}

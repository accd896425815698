package com.belrebex.qoffice.common;

import com.belrebex.minisinglesdk.utils.ThreadUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the screens that show organisation data that it changed (the contacts sync calls it after
 * it saved): each registered listener hears notifyRefresh on the main thread with the org
 * (-1 = all orgs) and whether to reload even what looks current.
 */
public class Refresher {

    /** Hears a refresh. */
    public interface Listener {
        void onRefresh(long orgId, boolean force);
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener, on the main thread, that the org's data (-1: all) changed. */
    public void notifyRefresh(long orgId, boolean force) {
        for (Listener listener : listeners) {
            ThreadUtils.runOnUiThread(() -> listener.onRefresh(orgId, force));
        }
    }
}

package com.belrebex.base.component.aace.handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The push listeners registered per (appId, device), each under an instance id
 * ({@code AaceManager.sendWithCallback}). {@link PushHandler} looks them up for every push.
 * Thread-safe.
 */
public class RequestHandler {

    /** One registration: its listener, when it was made and how long it lives. */
    private static final class Registration {
        final ResponseListener listener;
        final long registeredAt;
        final int timeout;

        Registration(ResponseListener listener, int timeout) {
            this.listener = listener;
            this.registeredAt = System.currentTimeMillis();
            this.timeout = timeout;
        }

        boolean isExpired(long now) {
            return timeout > 0 && now - registeredAt > timeout;
        }
    }

    /** (appId, device); either may be null. */
    private static final class Key {
        final String appId;
        final String device;

        Key(String appId, String device) {
            this.appId = appId;
            this.device = device;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Key)) {
                return false;
            }
            Key k = (Key) o;
            return Objects.equals(appId, k.appId) && Objects.equals(device, k.device);
        }

        @Override
        public int hashCode() {
            return Objects.hash(appId, device);
        }
    }

    /** Per (appId, device), the registrations by instance id, in registration order. */
    private final Map<Key, LinkedHashMap<String, Registration>> listeners = new HashMap<>();

    /**
     * Registers {@code listener} for the pushes to (appId, device).
     *
     * @param timeout ms the registration lives; 0 or less never expires
     * @return false when {@code instanceId} is already registered for (appId, device)
     */
    public synchronized boolean register(String appId, String device, ResponseListener listener,
                                         String instanceId, int timeout) {
        Key key = new Key(appId, device);
        LinkedHashMap<String, Registration> byInstance = listeners.get(key);
        if (byInstance == null) {
            byInstance = new LinkedHashMap<>();
            listeners.put(key, byInstance);
        }
        // An expired registration no longer holds its instance id.
        dropExpired(byInstance, System.currentTimeMillis());
        if (byInstance.containsKey(instanceId)) {
            return false;
        }
        byInstance.put(instanceId, new Registration(listener, timeout));
        return true;
    }

    /**
     * The listeners registered for (appId, device), in registration order; empty when there are
     * none. Expired registrations are dropped here.
     */
    public synchronized List<ResponseListener> lookup(String appId, String device) {
        Key key = new Key(appId, device);
        LinkedHashMap<String, Registration> byInstance = listeners.get(key);
        List<ResponseListener> result = new ArrayList<>();
        if (byInstance == null) {
            return result;
        }
        dropExpired(byInstance, System.currentTimeMillis());
        if (byInstance.isEmpty()) {
            listeners.remove(key);
            return result;
        }
        for (Registration r : byInstance.values()) {
            result.add(r.listener);
        }
        return result;
    }

    private static void dropExpired(LinkedHashMap<String, Registration> byInstance, long now) {
        Iterator<Registration> it = byInstance.values().iterator();
        while (it.hasNext()) {
            if (it.next().isExpired(now)) {
                it.remove();
            }
        }
    }
}

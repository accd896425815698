/*
 * Stand-in for WMRouter (com.sankuai.waimai.router), which no registry serves. Written from the
 * app's own uses of it, not from the library.
 */
package com.sankuai.waimai.router;

import android.util.Log;

import com.sankuai.waimai.router.annotation.RouterService;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * The router's entry point: {@link #init} installs the root URI handler that
 * {@link com.sankuai.waimai.router.common.DefaultUriRequest#start()} goes through, and
 * {@link #getService} hands out the implementation registered for an interface and key
 * (see {@link RouterRegistry}), creating each implementation class once.
 */
public final class Router {
    private static final String TAG = "Router";

    private static volatile DefaultRootUriHandler rootHandler;
    /** One instance per implementation class, created on first request. */
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    private Router() {
    }

    /** Installs the root handler; YbApplication calls this once at start. */
    public static void init(DefaultRootUriHandler handler) {
        if (handler == null)
            throw new IllegalArgumentException("root handler is null");
        rootHandler = handler;
    }

    /** The handler given to {@link #init}, or null before it. */
    public static DefaultRootUriHandler getRootHandler() {
        return rootHandler;
    }

    /**
     * The implementation registered for {@code clazz} under {@code key}, created on first use and
     * shared afterwards; null when none is registered or its class is not in the build (callers
     * treat null as "feature absent").
     */
    public static <T> T getService(Class<T> clazz, String key) {
        String name = RouterRegistry.get().serviceClassName(clazz, key);
        if (name == null) {
            Log.w(TAG, "no service registered for " + clazz.getName() + " key=" + key);
            return null;
        }
        Class<?> impl;
        try {
            impl = Class.forName(name, true, Router.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "service class " + name + " is not in the build");
            return null;
        }
        if (!clazz.isAssignableFrom(impl))
            throw new IllegalStateException(name + " does not implement " + clazz.getName());
        if (!impl.isAnnotationPresent(RouterService.class))
            throw new IllegalStateException(name + " is not annotated @RouterService");
        synchronized (SERVICES) {
            Object service = SERVICES.get(impl);
            if (service == null) {
                try {
                    service = impl.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create service " + name, e);
                }
                SERVICES.put(impl, service);
            }
            return clazz.cast(service);
        }
    }
}

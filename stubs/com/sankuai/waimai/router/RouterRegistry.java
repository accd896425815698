/*
 * Stand-in for WMRouter (com.sankuai.waimai.router), which no registry serves. Written from the
 * app's own uses of it, not from the library.
 */
package com.sankuai.waimai.router;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * What WMRouter's annotation processor would generate: which class serves each (interface, key)
 * and which Activity answers each URI path. Read once from the class path resource
 * {@value #RESOURCE} (it lives in stubs/), which lists only classes the tree has.
 */
public final class RouterRegistry {
    public static final String RESOURCE = "/wmrouter-registry.json";

    private static volatile RouterRegistry instance;

    /** "interface class name" + '#' + key -> implementation class name. */
    private final Map<String, String> services;
    /** URI path -> Activity class name. */
    private final Map<String, String> routes;

    private RouterRegistry(Map<String, String> services, Map<String, String> routes) {
        this.services = Collections.unmodifiableMap(services);
        this.routes = Collections.unmodifiableMap(routes);
    }

    /** The registry read from {@value #RESOURCE}, loaded on first use. */
    public static RouterRegistry get() {
        RouterRegistry r = instance;
        if (r == null) {
            synchronized (RouterRegistry.class) {
                r = instance;
                if (r == null) {
                    r = load();
                    instance = r;
                }
            }
        }
        return r;
    }

    private static RouterRegistry load() {
        InputStream in = RouterRegistry.class.getResourceAsStream(RESOURCE);
        if (in == null)
            throw new IllegalStateException("WMRouter stand-in: " + RESOURCE
                    + " is not on the class path (it lives in stubs/)");
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0)
                out.write(buf, 0, n);
            return parse(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("WMRouter stand-in: cannot read " + RESOURCE, e);
        }
    }

    /**
     * Parses the file: {@code services} maps an interface class name to {key: implementation
     * class name}; {@code routes} maps a URI path to an Activity class name.
     */
    static RouterRegistry parse(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        Map<String, String> services = new HashMap<>();
        JSONObject s = root.optJSONObject("services");
        if (s != null) {
            for (Iterator<String> it = s.keys(); it.hasNext(); ) {
                String iface = it.next();
                JSONObject byKey = s.getJSONObject(iface);
                for (Iterator<String> k = byKey.keys(); k.hasNext(); ) {
                    String key = k.next();
                    services.put(iface + '#' + key, byKey.getString(key));
                }
            }
        }
        Map<String, String> routes = new HashMap<>();
        JSONObject r = root.optJSONObject("routes");
        if (r != null) {
            for (Iterator<String> it = r.keys(); it.hasNext(); ) {
                String path = it.next();
                routes.put(path, r.getString(path));
            }
        }
        return new RouterRegistry(services, routes);
    }

    /** The implementation class name registered for that interface and key, or null. */
    public String serviceClassName(Class<?> iface, String key) {
        return services.get(iface.getName() + '#' + key);
    }

    /** The Activity class name registered for that URI path, or null. */
    public String activityClassName(String path) {
        return routes.get(path);
    }
}

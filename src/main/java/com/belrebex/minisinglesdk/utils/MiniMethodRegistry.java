/*
 * Gives process-wide lookup of PopupLauncher objects by method name, and of one SdkInitializer
 * stored under the "share" key, through a lazily created shared instance.
 */
package com.belrebex.minisinglesdk.utils;

import com.belrebex.minisinglesdk.bridge.PopupLauncher;
import com.belrebex.minisinglesdk.bridge.SdkInitializer;

import java.util.HashMap;
import java.util.Map;

public class MiniMethodRegistry {
    public Map<String, PopupLauncher> modules = new HashMap<>();
    Map<String, SdkInitializer> services = new HashMap<>();

    private static MiniMethodRegistry instance;

    public static MiniMethodRegistry getInstance() {
        if (instance == null) {
            instance = new MiniMethodRegistry();
        }
        return instance;
    }

    /**
     * Returns null when no launcher is registered under method.
     */
    public PopupLauncher getLauncher(String method) {
        return modules.get(method);
    }

    public SdkInitializer getInitializer() {
        return services.get("share");
    }
}

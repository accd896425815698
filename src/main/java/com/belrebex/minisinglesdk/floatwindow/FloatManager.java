/*
 * Keeps one process-wide registry of floating windows keyed by tag, where a null or empty tag
 * becomes the default "floatView". addFloatView writes the normalized tag back into the config,
 * shows the view and then registers it. The visibility, close and lookup methods normalize the tag
 * they receive before reading the map, so callers may pass either form.
 */
package com.belrebex.minisinglesdk.floatwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.belrebex.minisinglesdk.floatwindow.config.FloatConfig;

import java.util.HashMap;

public class FloatManager {

    public HashMap<String, FloatView> windows = new HashMap<>();

    /**
     * Holder idiom: the instance is created on the first getInstance call and relies on the JVM's
     * thread-safe class initialisation.
     */
    private static class InstanceHolder {
        private static final FloatManager instance = new FloatManager();
    }


    public static FloatManager getInstance() {
        return InstanceHolder.instance;
    }

    private FloatManager() {
    }

    public String normalizeTag(String tag) {
        return TextUtils.isEmpty(tag) ? "floatView" : tag;
    }

    private boolean ensureUniqueTag(FloatConfig config) {
        // Writes the normalized tag back into the config, so the later put in addFloatView uses
        // the same key that the view's config carries.
        config.setTag(normalizeTag(config.getTag()));
        return !windows.containsKey(config.getTag());
    }

    public void addFloatView(Context context, FloatConfig config) {
        // A duplicate tag leaves the existing window untouched and only reports failure through
        // the callback, if one is set.
        if (!ensureUniqueTag(config)) {
            if (config.getCallback() != null) {
                config.getCallback().onCreatedResult(false, "请为系统浮窗设置不同的tag", null);
            }
            return;
        }
        FloatView floatView = new FloatView(context.getApplicationContext(), config);
        floatView.show();
        windows.put(config.getTag(), floatView);
    }

    public void removeFloatView(String tag) {
        // Removes by the exact tag given, without normalization.
        windows.remove(tag);
    }

    /**
     * 设置浮窗可见性，动画开关取自浮窗配置
     */
    public void setFloatViewVisible(boolean visible, String tag) {
        boolean animated = true;
        // The lookup uses the raw tag. For a null tag no entry is found, so animated stays true,
        // and applyVisibility then resolves the default "floatView" window.
        FloatView view = windows.get(tag);
        if (view != null && view.getConfig() != null) {
            animated = view.getConfig().isAnimated();
        }
        applyVisibility(visible, tag, animated);
    }

    /**
     * @param animated 是否执行隐藏/显示动画；hide 时恒为 false
     */
    public void applyVisibility(boolean visible, String tag, boolean animated) {
        if (windows.get(normalizeTag(tag)) != null) {
            windows.get(normalizeTag(tag)).setVisibility(visible ? View.VISIBLE : View.GONE, animated);
        }
    }

    public void close(String tag) {
        if (windows.get(normalizeTag(tag)) != null) {
            windows.get(normalizeTag(tag)).remove();
        }
    }

    public FloatView getFloatView(String tag) {
        return windows.get(normalizeTag(tag));
    }
}

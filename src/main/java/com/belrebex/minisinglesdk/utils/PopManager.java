/*
 * addPopup reads the popup's WindowManager by reflection, keeps it as the delegate, and installs a
 * dynamic proxy whose handler is this object. From then on, every call on the popup's
 * WindowManager passes through invoke. invoke edits the LayoutParams of two-argument addView
 * calls, then forwards each call to the saved delegate.
 */
package com.belrebex.minisinglesdk.utils;

import android.os.Handler;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Swaps a PopupWindow's private mWindowManager for a proxy, so the popup's FLAG_SECURE follows the
 * "key_screen" preference. getInstance returns a new manager on each call, one per popup added.
 */
public class PopManager  implements InvocationHandler {
    /**
     * Calling addPopup twice on one instance overwrites this field, and both proxies then forward
     * to the newer window manager.
     */
    private Object hookedWindowManager; // 被代理的对象

    public static PopManager getInstance() {
        return new PopManager();
    }

    private void clearSecureFlag(WindowManager.LayoutParams layoutParams) {
        setWindowFlags(layoutParams, 0, WindowManager.LayoutParams.FLAG_SECURE);
    }

    private void setWindowFlags(WindowManager.LayoutParams atts, int value, int mask) {
        if (atts == null) {
            return;
        }
        try {
            // Clears the mask bits, then sets value's bits within mask. Example with FLAG_SECURE
            // 0x2000: flags 0x2001, value 0 and mask 0x2000 give 0x0001.
            atts.flags = (value & mask) | (atts.flags & ~mask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addSecureFlag(WindowManager.LayoutParams layoutParams) {
        setWindowFlags(layoutParams, WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Must run before the popup is shown, because only addView calls made after the swap pass
     * through the proxy.
     */
    public void addPopup(PopupWindow popupWindow) {
        if (popupWindow == null) {
            return;
        }
        try {
            // 获取PopupWindow中的mWindowManager对象
            Field windowManagerField = PopupWindow.class.getDeclaredField("mWindowManager");
            windowManagerField.setAccessible(true);
            hookedWindowManager = windowManagerField.get(popupWindow);
            if (hookedWindowManager == null) {
                return;
            }
            // The proxy implements only WindowManager and is defined in the class loader of
            // Handler.
            Object proxy = Proxy.newProxyInstance(
                    Handler.class.getClassLoader(),
                    new Class<?>[]{WindowManager.class},
                    this);
            // 将mWindowManager替换为代理对象
            windowManagerField.set(popupWindow, proxy);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            if (method != null) {
                method.getName();
                // Matches addView(View, LayoutParams). A failed cast to WindowManager.LayoutParams
                // is caught, and the call proceeds with its parameters unchanged. The preference
                // defaults to true, so with no stored value the secure flag is cleared.
                if (method.getName().equals("addView") && args != null && args.length == 2) {
                    WindowManager.LayoutParams wmParams = (WindowManager.LayoutParams) args[1];
                    boolean enable = PrefsManager.getInstance().getPrefsBoolean("key_screen", true);
                    if (enable) {
                        clearSecureFlag(wmParams);
                    } else {
                        addSecureFlag(wmParams);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every method, including the edited addView, runs on the saved manager with the possibly
        // modified args.
        return method.invoke(hookedWindowManager, args);
    }
}

/*
 * Shows a popup for a URL with parameters over an activity.
 */
package com.belrebex.minisinglesdk.bridge;

import androidx.fragment.app.FragmentActivity;

public interface PopupLauncher {
    void show(FragmentActivity activity, String url, PopupParams params);
}

/*
 * Pins a home-screen shortcut that launches a mini app. It first checks that the launcher supports
 * pinning, and on Android O and later it skips the request with a toast if a shortcut with the
 * app's id is already pinned. It then loads the app icon asynchronously and, when that succeeds,
 * builds the launch intent and shortcut and asks the system to pin it. MyReceiver is registered as
 * the callback for when pinning completes.
 */
package com.belrebex.minisinglesdk.myminipopfunction;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.minisinglesdk.myminipopfunction.model.MiniAppInfo;
import com.belrebex.minisinglesdk.network.ApiClient;
import com.belrebex.minisinglesdk.utils.ToastUtils;

import java.util.List;

public class DesktopShortcutHelper {

    public static void createDesktopShortcut(final Context context, MiniAppInfo miniAppInfo) {
        // When the launcher cannot pin shortcuts, only the toast in the else branch is shown.
        if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
                boolean hasShortCut = false;
                // The duplicate check runs only on O and later. On older versions a request is
                // made even if the shortcut already exists.
                List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
                for (ShortcutInfo shortcutInfo : pinnedShortcuts) {
                    // This id text must match the id given to the builder below, ("" + appId), or
                    // an existing shortcut would not be found.
                    String s = "" + miniAppInfo.appId;
                    if (s.equals(shortcutInfo.getId())) {
                        hasShortCut = true;
                        break;
                    }
                }
                if (hasShortCut) {
                    String sdkCreateSuccess = context.getResources().getString(R.string.miniapp_desk_create_success);
                    ToastUtils.showToastText(context, sdkCreateSuccess);
                    return;
                }
            }
            final MiniAppInfo minInfo = miniAppInfo;
            // Nothing is pinned until the icon bitmap loads. If the load does not succeed,
            // onDataSuccess never runs and no shortcut is requested.
            ApiClient.getInstance().loadBitmap(context, minInfo.iconUrl,
                    new DataCallback2<Bitmap>(context) {
                        @Override
                        protected void onDataSuccess(final Bitmap bitmap) {
                            Intent shortcutIntent = new Intent();
                            // Limiting the intent to this app's package means only a component in
                            // the same app can receive the launch.
                            shortcutIntent.setAction("com.belrebex/in_desk_startMiniApp");
                            shortcutIntent.setPackage(context.getPackageName());

                            // The launcher stores these extras inside the shortcut. app_in_desk
                            // marks the launch as coming from the desktop icon.
                            shortcutIntent.putExtra("app_id", minInfo.appId);
                            shortcutIntent.putExtra("app_secret", minInfo.appSecret);
                            shortcutIntent.putExtra("app_in_desk", true);
                            shortcutIntent.putExtra("app_relevance_ids", minInfo.relevanceIds);

                            // The shortcut id is the decimal appId, which is what the
                            // pinned-shortcut check compares against.
                            ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(context, "" + minInfo.appId);
                            builder.setIcon(IconCompat.createWithBitmap(bitmap));
                            builder.setShortLabel(minInfo.shortName);
                            builder.setIntent(shortcutIntent);
                            ShortcutInfoCompat shortcut = builder.build();
                            Intent shortcutCallbackIntent = new Intent(context, MyReceiver.class);
                            // FLAG_UPDATE_CURRENT with request code 0 makes repeat calls reuse one
                            // PendingIntent and update its extras. FLAG_IMMUTABLE is added on M
                            // and later, where that flag exists.
                            int pendingFlags = PendingIntent.FLAG_UPDATE_CURRENT;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                pendingFlags |= PendingIntent.FLAG_IMMUTABLE;
                            }
                            PendingIntent shareCallbackPendingIntent = PendingIntent.getBroadcast(context, 0, shortcutCallbackIntent, pendingFlags);
                            // The system fires the IntentSender, and so MyReceiver, only after the
                            // user accepts the pin.
                            ShortcutManagerCompat.requestPinShortcut(context, shortcut, shareCallbackPendingIntent.getIntentSender());
                        }
                    });
        } else {
            String sdkAdd = context.getResources().getString(R.string.miniapp_desk_add);
            ToastUtils.showToastText(context, sdkAdd);

        }
    }
}

package com.belrebex.qoffice.common.avatar.loader;

import android.content.Context;

import com.belrebex.base.core.widget.avatar.AvatarImageView;

/**
 * What the my-info cards do once their avatar image has loaded: on the first load of the card the
 * avatar is loaded once more for the current user (orgId, name, uid), so a picture changed since
 * the cached one shows without waiting for the next bind. Later loads are left as they are.
 */
public class AvatarLoader {

    private AvatarLoader() {
    }

    public static void onAvatarLoaded(Context context, AvatarImageView view, boolean firstLoad, long orgId,
                                      String name, Long uid) {
        if (!firstLoad || view == null || uid == null) {
            return;
        }
        view.loadAvatar(orgId, name, String.valueOf(uid), true);
    }

    /** Same as {@link #onAvatarLoaded}. */
    public static void handleAvatarLoaded(Context context, AvatarImageView view, boolean firstLoad, long orgId,
                                          String name, Long uid) {
        onAvatarLoaded(context, view, firstLoad, orgId, name, uid);
    }

    /** Same as {@link #onAvatarLoaded}. */
    public static void loadAvatar(Context context, AvatarImageView view, boolean firstLoad, long orgId,
                                  String name, Long uid) {
        onAvatarLoaded(context, view, firstLoad, orgId, name, uid);
    }
}

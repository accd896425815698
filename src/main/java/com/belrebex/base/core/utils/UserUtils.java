package com.belrebex.base.core.utils;

import com.belrebex.qoffice.biz.login.session.AccountManager;

/**
 * Questions about the signed-in user.
 */
public final class UserUtils {
    private UserUtils() {
    }

    /**
     * True when uid is the signed-in user's id (the owner of the item it was read from).
     */
    public static boolean isOwner(long uid) {
        return String.valueOf(uid).equals(AccountManager.getInstance().getUid());
    }
}

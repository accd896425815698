package com.belrebex.qoffice.module.privacy;

import com.belrebex.base.core.utils.CacheManager2;

/**
 * The contacts privacy settings of the signed-in user's orgs, kept in CacheManager2: whether
 * privacy mode is on (member search by exact name or number only) and whether editing member
 * info from the person page is disabled. Both are off until the settings are stored.
 */
public final class ContactPrivacyManager {

    private static final String KEY_ENABLED = "contact_privacy_enabled";
    private static final String KEY_EDIT_DISABLED = "contact_privacy_edit_disabled";

    private static final ContactPrivacyManager INSTANCE = new ContactPrivacyManager();

    private ContactPrivacyManager() {
    }

    public static ContactPrivacyManager getInstance() {
        return INSTANCE;
    }

    /** Whether privacy mode is on. */
    public boolean isEnabled() {
        return CacheManager2.getInstance().getBoolean(KEY_ENABLED, false);
    }

    /** Whether editing member info from the person page is disabled. */
    public boolean isEditDisabled() {
        return CacheManager2.getInstance().getBoolean(KEY_EDIT_DISABLED, false);
    }

    /** Stores the settings the contacts sync received. */
    public void setSettings(boolean enabled, boolean editDisabled) {
        CacheManager2.getInstance().putBoolean(KEY_ENABLED, enabled);
        CacheManager2.getInstance().putBoolean(KEY_EDIT_DISABLED, editDisabled);
    }
}

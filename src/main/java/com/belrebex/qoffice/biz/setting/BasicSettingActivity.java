package com.belrebex.qoffice.biz.setting;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.utils.CacheManager2;

/**
 * Base of the settings screens: the layout comes from provideLayout (bound on create), the
 * values are kept in settingStore, loadSettings shows them each time the screen comes to the front
 * (so a change made on a screen opened from here shows on return), and saveSettings writes what
 * the screen holds when it leaves the front.
 */
public abstract class BasicSettingActivity extends AppBaseActivity {

    /** Where the settings are kept: the app's CacheManager2 store. */
    protected CacheManager2 settingStore = CacheManager2.getInstance();

    @Override
    protected void onResume() {
        super.onResume();
        loadSettings();
    }

    @Override
    protected void onPause() {
        saveSettings();
        super.onPause();
    }

    /** Shows the stored values in the screen's views. */
    protected abstract void loadSettings();

    /** Stores what the screen's views hold. */
    protected abstract void saveSettings();
}

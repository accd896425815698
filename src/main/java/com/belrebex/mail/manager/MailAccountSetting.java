package com.belrebex.mail.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrebex.component.AppContext;
import com.belrebex.mail.Account;

/**
 * One account's mail settings, in the "mail_account_setting" preferences under keys prefixed with
 * the account's uuid. The update interval is one value for all accounts.
 */
public class MailAccountSetting {
    private static final String PREFS = "mail_account_setting";
    private static final String KEY_UPDATE_INTERVAL = "update_interval";

    private final String prefix;

    public MailAccountSetting(Account account) {
        this.prefix = account.getUuid() + ".";
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Whether the auto-reply is on; off by default. */
    public boolean isReplying() {
        return prefs().getBoolean(prefix + "replying", false);
    }

    public void setReplying(boolean replying) {
        prefs().edit().putBoolean(prefix + "replying", replying).apply();
    }

    /** Image loading: 0 all networks (the default), 1 Wi-Fi only, 2 do not load. */
    public int getLoadImgMode() {
        return prefs().getInt(prefix + "load_img_mode", 0);
    }

    public void setLoadImgMode(int mode) {
        prefs().edit().putInt(prefix + "load_img_mode", mode).apply();
    }

    /** Receive mode: a position in the mail_receive_mode array, 0 by default. */
    public int getReceiveMode() {
        return prefs().getInt(prefix + "receive_mode", 0);
    }

    public void setReceiveMode(int mode) {
        prefs().edit().putInt(prefix + "receive_mode", mode).apply();
    }

    /** Update interval: a position in the updata_time_select array, 0 by default. */
    public static int getUpdateInterval() {
        return prefs().getInt(KEY_UPDATE_INTERVAL, 0);
    }

    public static void setUpdateInterval(int position) {
        prefs().edit().putInt(KEY_UPDATE_INTERVAL, position).apply();
    }

    /** Drops every setting of the account. */
    static void remove(Account account) {
        String p = account.getUuid() + ".";
        SharedPreferences.Editor e = prefs().edit();
        for (String key : prefs().getAll().keySet()) {
            if (key.startsWith(p)) {
                e.remove(key);
            }
        }
        e.apply();
    }
}

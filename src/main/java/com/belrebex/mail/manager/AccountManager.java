package com.belrebex.mail.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrebex.component.AppContext;
import com.belrebex.mail.Account;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The mail accounts set up on this device, kept in the "mail_accounts" preferences.
 */
public class AccountManager {
    private static final String PREFS = "mail_accounts";
    private static final String KEY_ACCOUNTS = "accounts";

    private static AccountManager instance;

    private final List<Account> accounts = new ArrayList<>();

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    private AccountManager() {
        String json = prefs().getString(KEY_ACCOUNTS, null);
        if (json != null) {
            List<Account> saved = new Gson().fromJson(json, new TypeToken<List<Account>>() { }.getType());
            if (saved != null) {
                accounts.addAll(saved);
            }
        }
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void save() {
        prefs().edit().putString(KEY_ACCOUNTS, new Gson().toJson(accounts)).apply();
    }

    /** A copy of the accounts, in the order they were added. */
    public synchronized List<Account> getAccounts() {
        return new ArrayList<>(accounts);
    }

    /** The account with this address, or null. */
    public synchronized Account getAccount(String email) {
        for (Account a : accounts) {
            if (a.getEmail() != null && a.getEmail().equalsIgnoreCase(email)) {
                return a;
            }
        }
        return null;
    }

    public synchronized void addAccount(Account account) {
        accounts.remove(account);
        accounts.add(account);
        save();
    }

    /** Removes the account and its settings. */
    public synchronized void removeAccount(Account account) {
        accounts.remove(account);
        save();
        MailAccountSetting.remove(account);
    }

    /**
     * Clears the mail kept for the remaining accounts, so that nothing of the removed account stays
     * in the merged views; each account's mail is fetched again on the next sync.
     */
    public synchronized void clearAllMail() {
        Context context = AppContext.getContext();
        for (Account a : accounts) {
            a.delDBFile(context);
        }
    }
}

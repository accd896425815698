package com.belrebex.stub.aace;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * "UserSetting": the connection's user's privacy settings, from the {@code userSettings} section of
 * {@value SettingsStubData#RESOURCE} (uid -> settings; a user not listed starts with the defaults).
 * <ul>
 * <li>{@code getGroupAddSetting()} -> bool: whether others may add the user to a group;</li>
 * <li>{@code setGroupAddSetting(bool)} -> no fields: sets it.</li>
 * </ul>
 */
final class UserSettingService extends Service {

    static final class Settings {
        boolean groupAdd = true;
    }

    private final Map<Long, Settings> settings = new HashMap<>();

    UserSettingService(SettingsStubData data) {
        super("UserSetting");
        Map<Long, Settings> sec = data.section("userSettings", new TypeToken<Map<Long, Settings>>() { }.getType());
        if (sec != null)
            settings.putAll(sec);
        on("getGroupAddSetting", (s, a) -> {
            synchronized (this) {
                return Reply.ok().boolField(of(s.userId()).groupAdd);
            }
        });
        on("setGroupAddSetting", (s, a) -> {
            boolean allow = a.readBool();
            synchronized (this) {
                of(s.userId()).groupAdd = allow;
            }
            return Reply.ok();
        });
    }

    private Settings of(long uid) {
        return settings.computeIfAbsent(uid, k -> new Settings());
    }

    /** Whether others may add {@code uid} to a group (for tests). */
    synchronized boolean groupAdd(long uid) {
        return of(uid).groupAdd;
    }
}

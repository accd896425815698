package com.belrebex.stub.aace;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "UserSetting": the connection's user's privacy settings, from the {@code userSettings} section of
 * {@value SettingsStubData#RESOURCE} (uid -> settings; a user not listed starts with the defaults).
 * <ul>
 * <li>{@code getGroupAddSetting()} -> bool: whether others may add the user to a group;</li>
 * <li>{@code setGroupAddSetting(bool)} -> no fields: sets it;</li>
 * <li>{@code getAppConfig()} -> string: the user's app configuration (JSON), the {@code appConfig}
 * section's {@code default} object with the user's own entries over it;</li>
 * <li>{@code checkUpgrade(string platform, string version)} -> string: the {@code upgrades} section's
 * release of that platform as JSON, with {@code needUpgrade} true when its version is newer than the
 * caller's (an unknown platform: {@value #RET_NOT_FOUND});</li>
 * <li>{@code submitFeedback(int subjectId, string content)} -> int id: keeps the text (empty:
 * {@value #RET_EMPTY});</li>
 * <li>{@code addFavorite(string title, string url)} -> int id (a page already kept keeps its id; no
 * url: {@value #RET_EMPTY}), {@code delFavorite(string url)} ({@value #RET_NOT_FOUND} when not kept),
 * {@code getFavorites()} -> titles, urls: the web pages the user collected.</li>
 * </ul>
 */
final class UserSettingService extends Service {

    static final class Settings {
        boolean groupAdd = true;
    }

    static final int RET_NOT_FOUND = 1002;
    static final int RET_EMPTY = 1003;

    /** A feedback text of a user. */
    static final class Feedback {
        long id;
        long uid;
        long subjectId;
        String content;
    }

    /** A web page a user collected. */
    static final class Favorite {
        long id;
        String title;
        String url;
    }

    private final Map<Long, Settings> settings = new HashMap<>();
    private final Map<String, JsonObject> appConfig = new HashMap<>();
    private final Map<String, JsonObject> upgrades = new HashMap<>();
    final List<Feedback> feedbacks = new ArrayList<>();
    private final Map<Long, List<Favorite>> favorites = new HashMap<>();
    private long nextId = 1;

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
        Map<String, JsonObject> configs = data.section("appConfig", new TypeToken<Map<String, JsonObject>>() { }.getType());
        if (configs != null)
            appConfig.putAll(configs);
        Map<String, JsonObject> ups = data.section("upgrades", new TypeToken<Map<String, JsonObject>>() { }.getType());
        if (ups != null)
            upgrades.putAll(ups);
        on("getAppConfig", (s, a) -> {
            JsonObject c = new JsonObject();
            for (String key : new String[] { "default", String.valueOf(s.userId()) }) {
                JsonObject part = appConfig.get(key);
                if (part != null)
                    part.entrySet().forEach(e -> c.add(e.getKey(), e.getValue()));
            }
            return Reply.ok().stringField(c.toString());
        });
        on("checkUpgrade", (s, a) -> {
            String platform = a.readString();
            String version = a.readString();
            JsonObject release = upgrades.get(platform);
            if (release == null)
                return Reply.error(RET_NOT_FOUND);
            JsonObject r = release.deepCopy();
            r.addProperty("needUpgrade", compareVersions(release.get("version").getAsString(), version) > 0);
            return Reply.ok().stringField(r.toString());
        });
        on("submitFeedback", (s, a) -> {
            long subject = a.readLong();
            String content = a.readString();
            if (content == null || content.trim().isEmpty())
                return Reply.error(RET_EMPTY);
            Feedback f = new Feedback();
            f.uid = s.userId();
            f.subjectId = subject;
            f.content = content;
            synchronized (this) {
                f.id = nextId++;
                feedbacks.add(f);
            }
            return Reply.ok().intField(f.id);
        });
        on("addFavorite", (s, a) -> {
            String title = a.readString();
            String url = a.readString();
            if (url == null || url.isEmpty())
                return Reply.error(RET_EMPTY);
            synchronized (this) {
                List<Favorite> list = favorites.computeIfAbsent(s.userId(), k -> new ArrayList<>());
                for (Favorite f : list)
                    if (f.url.equals(url))
                        return Reply.ok().intField(f.id);
                Favorite f = new Favorite();
                f.id = nextId++;
                f.title = title;
                f.url = url;
                list.add(f);
                return Reply.ok().intField(f.id);
            }
        });
        on("delFavorite", (s, a) -> {
            String url = a.readString();
            synchronized (this) {
                List<Favorite> list = favorites.get(s.userId());
                if (list == null || !list.removeIf(f -> f.url.equals(url)))
                    return Reply.error(RET_NOT_FOUND);
            }
            return Reply.ok();
        });
        on("getFavorites", (s, a) -> {
            List<String> titles = new ArrayList<>();
            List<String> urls = new ArrayList<>();
            synchronized (this) {
                for (Favorite f : favorites.getOrDefault(s.userId(), new ArrayList<>())) {
                    titles.add(f.title == null ? "" : f.title);
                    urls.add(f.url);
                }
            }
            return Reply.ok().stringList(titles).stringList(urls);
        });
    }

    /** Compares dotted version numbers part by part (a missing part counts as 0). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, q = i < y.length ? parse(y[i]) : 0;
            if (p != q)
                return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Settings of(long uid) {
        return settings.computeIfAbsent(uid, k -> new Settings());
    }

    /** Whether others may add {@code uid} to a group (for tests). */
    synchronized boolean groupAdd(long uid) {
        return of(uid).groupAdd;
    }
}

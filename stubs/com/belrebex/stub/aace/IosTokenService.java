package com.belrebex.stub.aace;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "IosToken": the connection user's push settings, from the data file's {@code iosToken} section
 * (uid -> settings; a user not listed starts with the defaults of {@link Settings}).
 * <ul>
 * <li>{@code getPushType} -> int (0 with message details, 1 without); {@code setPushType(int)}
 * takes 0 or 1 only;</li>
 * <li>{@code getSoundType} -> bool; {@code getAppType} -> short; {@code getLanguageType} ->
 * short;</li>
 * <li>{@code getMuteUsersByMe} -> list&lt;string&gt; userIds, list&lt;string&gt; orgNames (each
 * user's {@code orgName} from the users section, "" for a user not in the data set);
 * {@code changeUserMuteByMe(string userId, bool mute)} adds or removes a user (idempotent);</li>
 * <li>{@code clearDevToken} forgets the user's device token.</li>
 * </ul>
 * Service retcode {@value #RET_BAD_ARG}: a push type other than 0/1, or an empty user id or the
 * user's own id given to changeUserMuteByMe.
 */
final class IosTokenService extends Service {
    static final int RET_BAD_ARG = 1;

    static final class Settings {
        int pushType;
        boolean soundType = true;
        int appType = 1;
        int languageType;
        String devToken;
        List<String> muted = new ArrayList<>();
    }

    private final Map<Long, Settings> settings = new HashMap<>();

    IosTokenService(StubData data) {
        super("IosToken");
        Map<Long, Settings> sec = data.section("iosToken", new TypeToken<Map<Long, Settings>>() { }.getType());
        if (sec != null)
            settings.putAll(sec);
        sync("getPushType", (s, a) -> Reply.ok().intField(of(s).pushType));
        sync("setPushType", (s, a) -> {
            int type = a.readInt();
            if (type != 0 && type != 1)
                return Reply.error(RET_BAD_ARG);
            of(s).pushType = type;
            return Reply.ok();
        });
        sync("getSoundType", (s, a) -> Reply.ok().boolField(of(s).soundType));
        sync("getAppType", (s, a) -> Reply.ok().intField((short) of(s).appType));
        sync("getLanguageType", (s, a) -> Reply.ok().intField((short) of(s).languageType));
        sync("clearDevToken", (s, a) -> {
            of(s).devToken = null;
            return Reply.ok();
        });
        sync("getMuteUsersByMe", (s, a) -> {
            List<String> ids = of(s).muted, orgs = new ArrayList<>();
            for (String uid : ids) {
                StubData.User u = user(data, uid);
                orgs.add(u == null || u.orgName == null ? "" : u.orgName);
            }
            return Reply.ok().stringList(ids).stringList(orgs);
        });
        sync("changeUserMuteByMe", (s, a) -> {
            String uid = a.readString();
            boolean mute = a.readBool();
            if (uid == null || uid.trim().isEmpty() || uid.trim().equals(String.valueOf(s.userId())))
                return Reply.error(RET_BAD_ARG);
            uid = uid.trim();
            List<String> muted = of(s).muted;
            if (!mute)
                muted.remove(uid);
            else if (!muted.contains(uid))
                muted.add(uid);
            return Reply.ok();
        });
    }

    /** Registers a handler that runs under this service's lock. */
    private void sync(String method, Handler h) {
        on(method, (s, a) -> {
            synchronized (this) {
                return h.handle(s, a);
            }
        });
    }

    /** The settings of the connection's user, made with the defaults on first use. */
    private Settings of(Session s) {
        Settings st = settings.computeIfAbsent(s.userId(), k -> new Settings());
        if (st.muted == null)
            st.muted = new ArrayList<>();
        return st;
    }

    /** The user's device token, or null (for tests). */
    synchronized String devToken(long uid) {
        Settings st = settings.get(uid);
        return st == null ? null : st.devToken;
    }

    private static StubData.User user(StubData data, String uid) {
        try {
            return data.user(Long.parseLong(uid));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

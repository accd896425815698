package com.belrebex.stub.aace;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "SignIn": signing in to a meeting or an activity with the code scanned at its door, over the
 * {@code meetings} and {@code activities} sections of {@value SettingsStubData#RESOURCE}.
 * <ul>
 * <li>{@code meetSignIn(long meetId, string sign)} / {@code activitySignIn(long activityId, string
 * sign)} -> int result (0 signed in now, 1 had signed in before), long signTime (ms) of the
 * user's sign-in. The sign is {@code "<id>:<code>"}.</li>
 * </ul>
 * Service retcodes: {@value #RET_NOT_ALLOWED} the user is not one of the members,
 * {@value #RET_CLOSED} the sign-in is closed, {@value #RET_BAD_QRCODE} no such meeting / activity
 * or a sign that is not its code's.
 */
final class SignInService extends Service {
    static final int RET_NOT_ALLOWED = 1004;
    static final int RET_CLOSED = 1007;
    static final int RET_BAD_QRCODE = 1011;

    /** A meeting or an activity one signs in to. */
    static final class Event {
        long id;
        String title;
        String code;
        List<Long> members = new ArrayList<>();
        boolean closed;
        Map<Long, Long> signed = new HashMap<>();
    }

    private final Map<Long, Event> meetings = new HashMap<>();
    private final Map<Long, Event> activities = new HashMap<>();

    SignInService(SettingsStubData data) {
        super("SignIn");
        load(data.section("meetings", new TypeToken<List<Event>>() { }.getType()), meetings);
        load(data.section("activities", new TypeToken<List<Event>>() { }.getType()), activities);
        on("meetSignIn", (s, a) -> signIn(meetings, s.userId(), a.readLong(), a.readString()));
        on("activitySignIn", (s, a) -> signIn(activities, s.userId(), a.readLong(), a.readString()));
    }

    private static void load(List<Event> list, Map<Long, Event> into) {
        if (list == null)
            return;
        for (Event e : list) {
            if (e.members == null)
                e.members = new ArrayList<>();
            if (e.signed == null)
                e.signed = new HashMap<>();
            into.put(e.id, e);
        }
    }

    private synchronized Reply signIn(Map<Long, Event> events, long uid, long id, String sign) {
        Event e = events.get(id);
        if (e == null || sign == null || !sign.equals(e.id + ":" + e.code))
            return Reply.error(RET_BAD_QRCODE);
        if (e.closed)
            return Reply.error(RET_CLOSED);
        if (!e.members.isEmpty() && !e.members.contains(uid))
            return Reply.error(RET_NOT_ALLOWED);
        Long before = e.signed.get(uid);
        if (before != null)
            return Reply.ok().intField(1).intField(before);
        long now = System.currentTimeMillis();
        e.signed.put(uid, now);
        return Reply.ok().intField(0).intField(now);
    }
}

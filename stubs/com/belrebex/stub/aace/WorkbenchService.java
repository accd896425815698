package com.belrebex.stub.aace;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * "Workbench" (stand-in): the home page's workbench data, from sections of
 * {@value WorkStubData#RESOURCE}, kept in memory as clients change it.
 * <ul>
 * <li>{@code getWeather(int latE6, int lngE6)} -> string: the day forecasts (JSON array, today
 * first, each with date, week, dayWeather, nightWeather, dayTemp, nightTemp) of the {@code weather}
 * city nearest to the place;</li>
 * <li>{@code getDztCount(string kind, int orgId)} -> int: how many open items of that kind
 * ({@code redlight}, {@code warn}, {@code vision}; section {@code dzt}) the user has in the
 * organisation (another kind: {@value #RET_BAD_KIND});</li>
 * <li>{@code saveItem(string item)} -> int id: creates (id 0) or updates a schedule item (JSON:
 * type, title, content, startTime, endTime, allDay, remindTime, members (uids), teamJoiners, teamId,
 * extra);
 * no title {@value #RET_EMPTY}, an end before the start {@value #RET_BAD_TIME}, a team the user is
 * not in {@value #RET_NOT_MEMBER}, another's item {@value #RET_NOT_FOUND};</li>
 * <li>{@code getItems(int start, int end, int teamId, int memberUid)} -> string: the items (JSON
 * array) overlapping [start, end): the user's own and those he is a member of (teamId 0), or the
 * team's (the user must be in it), only those of memberUid when nonzero;</li>
 * <li>{@code getItem(int id)} -> string; {@code delItem(int id)}: only its creator;</li>
 * <li>{@code getTeam(int orgId)} -> string: the user's team in the organisation (teamId,
 * teamName; section {@code teams}), {@value #RET_NOT_FOUND} when he is in none;</li>
 * <li>{@code getRosters(int start, int end)} -> string: the user's shift (section
 * {@code rosters}) per day start in [start, end) on the shift's weekdays (JSON object day ->
 * rosterName, startTime, endTime).</li>
 * <li>{@code addTrailPoint(int latE6, int lngE6, int time)} -> int: keeps a point of the user's
 * work trail (coordinates out of range: {@value #RET_BAD_KIND}); the number of his points.</li>
 * </ul>
 */
public final class WorkbenchService extends Service {
    static final int RET_NOT_FOUND = 1002;
    static final int RET_EMPTY = 1003;
    static final int RET_BAD_TIME = 1004;
    static final int RET_NOT_MEMBER = 1005;
    static final int RET_BAD_KIND = 1006;

    private static final Gson GSON = new Gson();

    static final class City {
        String city;
        double lat;
        double lng;
        List<JsonObject> days = new ArrayList<>();
    }

    static final class Entry {
        long uid;
        long orgId;
        String title;
    }

    static final class Team {
        long teamId;
        long orgId;
        String teamName;
        List<Long> members = new ArrayList<>();
    }

    static final class Roster {
        long uid;
        String rosterName;
        /** "HH:mm" */
        String startTime;
        String endTime;
        /** Calendar.DAY_OF_WEEK values */
        List<Integer> weekdays = new ArrayList<>();
    }

    static final class Item {
        long id;
        long uid;
        int type;
        String title;
        String content;
        String fromUser;
        long startTime;
        long endTime;
        boolean allDay;
        long remindTime;
        List<Long> members = new ArrayList<>();
        long teamId;
        /** the members' names as the creator's screen shows them */
        String teamJoiners;
        String extra;
    }

    private final List<City> weather;
    private final Map<String, List<Entry>> dzt;
    private final List<Team> teams;
    private final List<Roster> rosters;
    private final List<Item> items = new ArrayList<>();
    /** The users' work trails: uid -> points {latE6, lngE6, time}. */
    private final Map<Long, List<long[]>> trails = new HashMap<>();

    /** The user's trail points {latE6, lngE6, time}, oldest first (for tests). */
    public synchronized List<long[]> trail(long uid) {
        return new ArrayList<>(trails.getOrDefault(uid, new ArrayList<>()));
    }

    WorkbenchService(WorkStubData data, StubData users) {
        super("Workbench");
        weather = orEmpty(data.section("weather", new TypeToken<List<City>>() { }.getType()));
        Map<String, List<Entry>> d = data.section("dzt", new TypeToken<Map<String, List<Entry>>>() { }.getType());
        dzt = d == null ? new HashMap<>() : d;
        teams = orEmpty(data.section("teams", new TypeToken<List<Team>>() { }.getType()));
        rosters = orEmpty(data.section("rosters", new TypeToken<List<Roster>>() { }.getType()));
        on("getWeather", (s, a) -> {
            double lat = a.readLong() / 1e6, lng = a.readLong() / 1e6;
            City best = null;
            for (City c : weather)
                if (best == null || dist(c, lat, lng) < dist(best, lat, lng))
                    best = c;
            JsonArray out = new JsonArray();
            if (best != null) {
                Calendar day = Calendar.getInstance();
                String[] weeks = { "7", "1", "2", "3", "4", "5", "6" };
                for (JsonObject o : best.days) {
                    JsonObject f = o.deepCopy();
                    f.addProperty("city", best.city);
                    f.addProperty("date", String.format("%tF", day));
                    f.addProperty("week", weeks[day.get(Calendar.DAY_OF_WEEK) - 1]);
                    out.add(f);
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
            return Reply.ok().stringField(out.toString());
        });
        on("getDztCount", (s, a) -> {
            String kind = a.readString();
            long orgId = a.readLong();
            List<Entry> list = dzt.get(kind);
            if (list == null)
                return Reply.error(RET_BAD_KIND);
            int n = 0;
            for (Entry e : list)
                if (e.uid == s.userId() && e.orgId == orgId)
                    n++;
            return Reply.ok().intField(n);
        });
        on("saveItem", (s, a) -> {
            Item in = GSON.fromJson(a.readString(), Item.class);
            if (in == null || in.title == null || in.title.trim().isEmpty())
                return Reply.error(RET_EMPTY);
            if (in.endTime != 0 && in.endTime < in.startTime)
                return Reply.error(RET_BAD_TIME);
            synchronized (this) {
                if (in.teamId != 0 && !inTeam(in.teamId, s.userId()))
                    return Reply.error(RET_NOT_MEMBER);
                if (in.id != 0) {
                    Item old = item(in.id);
                    if (old == null || old.uid != s.userId())
                        return Reply.error(RET_NOT_FOUND);
                    items.remove(old);
                } else {
                    in.id = data.nextId();
                }
                in.uid = s.userId();
                StubData.User u = users.user(s.userId());
                in.fromUser = u == null ? "" : u.name;
                if (in.members == null)
                    in.members = new ArrayList<>();
                items.add(in);
                return Reply.ok().intField(in.id);
            }
        });
        on("getItems", (s, a) -> {
            long start = a.readLong(), end = a.readLong(), teamId = a.readLong(), member = a.readLong();
            synchronized (this) {
                if (teamId != 0 && !inTeam(teamId, s.userId()))
                    return Reply.error(RET_NOT_MEMBER);
                List<Item> out = new ArrayList<>();
                for (Item i : items) {
                    if (i.startTime >= end || Math.max(i.endTime, i.startTime) < start)
                        continue;
                    boolean mine = teamId != 0 ? i.teamId == teamId : i.uid == s.userId() || i.members.contains(s.userId());
                    if (mine && (member == 0 || i.uid == member || i.members.contains(member)))
                        out.add(i);
                }
                return Reply.ok().stringField(GSON.toJson(out));
            }
        });
        on("getItem", (s, a) -> {
            long id = a.readLong();
            synchronized (this) {
                Item i = item(id);
                if (i == null || !(i.uid == s.userId() || i.members.contains(s.userId()) || inTeam(i.teamId, s.userId())))
                    return Reply.error(RET_NOT_FOUND);
                return Reply.ok().stringField(GSON.toJson(i));
            }
        });
        on("delItem", (s, a) -> {
            long id = a.readLong();
            synchronized (this) {
                Item i = item(id);
                if (i == null || i.uid != s.userId())
                    return Reply.error(RET_NOT_FOUND);
                items.remove(i);
            }
            return Reply.ok();
        });
        on("getTeam", (s, a) -> {
            long orgId = a.readLong();
            for (Team t : teams)
                if (t.orgId == orgId && t.members.contains(s.userId())) {
                    JsonObject o = new JsonObject();
                    o.addProperty("teamId", t.teamId);
                    o.addProperty("teamName", t.teamName);
                    return Reply.ok().stringField(o.toString());
                }
            return Reply.error(RET_NOT_FOUND);
        });
        on("addTrailPoint", (s, a) -> {
            long lat = a.readLong(), lng = a.readLong(), time = a.readLong();
            if (Math.abs(lat) > 90_000_000L || Math.abs(lng) > 180_000_000L)
                return Reply.error(RET_BAD_KIND);
            synchronized (this) {
                List<long[]> mine = trails.computeIfAbsent(s.userId(), k -> new ArrayList<>());
                mine.add(new long[] { lat, lng, time });
                return Reply.ok().intField(mine.size());
            }
        });
        on("getRosters", (s, a) -> {
            long start = a.readLong(), end = a.readLong();
            JsonObject out = new JsonObject();
            for (Roster r : rosters) {
                if (r.uid != s.userId())
                    continue;
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(start);
                day.set(Calendar.HOUR_OF_DAY, 0);
                day.set(Calendar.MINUTE, 0);
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                for (; day.getTimeInMillis() < end; day.add(Calendar.DAY_OF_MONTH, 1)) {
                    if (day.getTimeInMillis() < start - 24L * 3600 * 1000 || !r.weekdays.contains(day.get(Calendar.DAY_OF_WEEK)))
                        continue;
                    JsonObject o = new JsonObject();
                    o.addProperty("rosterName", r.rosterName);
                    o.addProperty("startTime", day.getTimeInMillis() + minutes(r.startTime) * 60000L);
                    o.addProperty("endTime", day.getTimeInMillis() + minutes(r.endTime) * 60000L);
                    out.add(String.valueOf(day.getTimeInMillis()), o);
                }
            }
            return Reply.ok().stringField(out.toString());
        });
    }

    private static <T> List<T> orEmpty(List<T> l) {
        return l == null ? new ArrayList<>() : l;
    }

    private static double dist(City c, double lat, double lng) {
        return (c.lat - lat) * (c.lat - lat) + (c.lng - lng) * (c.lng - lng);
    }

    private static int minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    private boolean inTeam(long teamId, long uid) {
        for (Team t : teams)
            if (t.teamId == teamId)
                return t.members.contains(uid);
        return false;
    }

    private Item item(long id) {
        for (Item i : items)
            if (i.id == id)
                return i;
        return null;
    }
}

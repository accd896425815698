package com.belrebex.stub.aace;

import com.belrebex.protocol.workcircle.FeedInfo;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The person page's services of the stand-in AACE server, over {@value #RESOURCE} and the
 * {@link ContactsService}'s members, each acting for the connection's logged-in user (a
 * connection with no user of the data set gets retcode 1) and keeping changes in memory:
 * <ul>
 * <li>"FrequentContacts" {@code setFrequent(string uid, string name, int follow)}: adds (at most
 * {@value #MAX_FREQUENT}, else 2) or removes a known person; replies the user's frequent uids.</li>
 * <li>"Friend" {@code addFriend(string uid, string mobile, int source, string remark, string
 * verification)}: keeps a request to the person (uid, else found by mobile; 1 when none, 2 to
 * oneself; an empty verification text is kept as it is); {@code getFriend(string uid)}: uid, name,
 * mobile of a friend, 3 when the person is not one.</li>
 * <li>"Impression" {@code getLabels(int orgId, string uid)}: the total count, the label names and
 * their counts, for an org the user is a member of (else 1).</li>
 * <li>"WorkCircle" {@code getPersonFeeds(string uid, int page)}: the person's posts in the orgs the
 * user is in, newest first, {@value #PAGE} a page, as FeedInfo.</li>
 * <li>"Visitor" {@code addVisitor(string uid, string name)}: the user becomes the latest visitor of
 * the known person (1 when unknown).</li>
 * </ul>
 */
public final class PersonServices {
    static final String RESOURCE = "/aace-stub-person.json";
    static final int RET_NO_USER = 1;
    static final int MAX_FREQUENT = 50;
    static final int PAGE = 10;

    static final class Label {
        String name;
        int count;
    }

    static final class Labels {
        long orgId;
        long uid;
        List<Label> labels = new ArrayList<>();
    }

    static final class Feed {
        long id;
        long uid;
        long orgId;
        String content;
        List<String> images = new ArrayList<>();
        List<Long> videos = new ArrayList<>();
    }

    /** A friend request as kept: from, to, and what the request said. */
    public static final class Request {
        public long from;
        public long to;
        public String mobile;
        public int source;
        public String remark;
        public String verification;
    }

    private static final class Data {
        Map<Long, List<String>> frequent = new HashMap<>();
        Map<Long, List<String>> friends = new HashMap<>();
        List<Labels> labels = new ArrayList<>();
        List<Feed> feeds = new ArrayList<>();
    }

    private final StubData users;
    private final ContactsService contacts;
    private final Data data;
    private final List<Request> requests = new ArrayList<>();
    private final Map<Long, List<Long>> visitors = new LinkedHashMap<>();

    private PersonServices(StubData users, ContactsService contacts) {
        this.users = users;
        this.contacts = contacts;
        InputStream in = PersonServices.class.getResourceAsStream(RESOURCE);
        if (in == null)
            throw new IllegalStateException("AACE stand-in: " + RESOURCE + " is not on the class path");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(r, Data.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("AACE stand-in: cannot read " + RESOURCE, e);
        }
    }

    /** Adds the five services to the server; returns them for tests. */
    static PersonServices addTo(AaceStubServer server, StubData users, ContactsService contacts) {
        PersonServices p = new PersonServices(users, contacts);
        server.addService(p.frequentContacts());
        server.addService(p.friend());
        server.addService(p.impression());
        server.addService(p.workCircle());
        server.addService(p.visitor());
        return p;
    }

    /** The user's frequent contacts' uids (for tests). */
    public synchronized List<String> frequent(long uid) {
        return new ArrayList<>(data.frequent.getOrDefault(uid, new ArrayList<>()));
    }

    /** The friend requests sent so far (for tests). */
    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The person's visitors, latest first (for tests). */
    public synchronized List<Long> visitors(long uid) {
        return new ArrayList<>(visitors.getOrDefault(uid, new ArrayList<>()));
    }

    private Service service(String name) {
        return new Service(name) {
        };
    }

    /** Runs h for the connection's user, under this object's lock; a connection with no user gets 1. */
    private void on(Service s, String method, Service.Handler h) {
        s.on(method, (ss, a) -> {
            synchronized (this) {
                return users.user(ss.userId()) == null ? Reply.error(RET_NO_USER) : h.handle(ss, a);
            }
        });
    }

    /** The person's name and mobile (an account, else a member record), or null when unknown. */
    private String[] person(long uid) {
        StubData.User u = users.user(uid);
        if (u != null)
            return new String[]{u.name, u.mobile};
        for (ContactsService.Org o : contacts.orgs())
            for (ContactsService.Member m : contacts.members(o.id, 0))
                if (m.uid == uid)
                    return new String[]{m.name, m.mobile};
        return null;
    }

    private boolean inOrg(long orgId, long uid) {
        return contacts.members(orgId, 0).stream().anyMatch(m -> m.uid == uid);
    }

    private static long parse(String uid) {
        try {
            return uid == null ? 0 : Long.parseLong(uid.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Service frequentContacts() {
        Service s = service("FrequentContacts");
        on(s, "setFrequent", (ss, a) -> {
            long uid = parse(a.readString());
            a.readString();
            boolean follow = a.readBool();
            List<String> mine = data.frequent.computeIfAbsent(ss.userId(), k -> new ArrayList<>());
            if (follow && person(uid) == null)
                return Reply.error(RET_NO_USER);
            if (follow && !mine.contains(String.valueOf(uid))) {
                if (mine.size() >= MAX_FREQUENT)
                    return Reply.error(2);
                mine.add(String.valueOf(uid));
            } else if (!follow) {
                mine.remove(String.valueOf(uid));
            }
            return Reply.ok().stringList(mine);
        });
        return s;
    }

    private Service friend() {
        Service s = service("Friend");
        on(s, "addFriend", (ss, a) -> {
            Request r = new Request();
            r.from = ss.userId();
            r.to = parse(a.readString());
            r.mobile = a.readString();
            r.source = a.readInt();
            r.remark = a.readString();
            r.verification = a.readString();
            if (person(r.to) == null) {
                StubData.User byMobile = users.userByMobile(r.mobile);
                if (byMobile == null)
                    return Reply.error(RET_NO_USER);
                r.to = byMobile.uid;
            }
            if (r.to == r.from)
                return Reply.error(2);
            requests.removeIf(old -> old.from == r.from && old.to == r.to);
            requests.add(r);
            return Reply.ok();
        });
        on(s, "getFriend", (ss, a) -> {
            long uid = parse(a.readString());
            String[] p = person(uid);
            if (p == null || !data.friends.getOrDefault(ss.userId(), new ArrayList<>()).contains(String.valueOf(uid)))
                return Reply.error(3);
            return Reply.ok().stringField(String.valueOf(uid)).stringField(p[0]).stringField(p[1]);
        });
        return s;
    }

    private Service impression() {
        Service s = service("Impression");
        on(s, "getLabels", (ss, a) -> {
            long orgId = a.readLong();
            long uid = parse(a.readString());
            if (!inOrg(orgId, ss.userId()))
                return Reply.error(1);
            List<String> names = new ArrayList<>();
            List<Long> counts = new ArrayList<>();
            long total = 0;
            for (Labels l : data.labels)
                if (l.orgId == orgId && l.uid == uid)
                    for (Label label : l.labels) {
                        names.add(label.name);
                        counts.add((long) label.count);
                        total += label.count;
                    }
            return Reply.ok().intField(total).stringList(names).intList(counts);
        });
        return s;
    }

    private Service workCircle() {
        Service s = service("WorkCircle");
        on(s, "getPersonFeeds", (ss, a) -> {
            long uid = parse(a.readString());
            int page = Math.max(a.readInt(), 0);
            List<FeedInfo> seen = new ArrayList<>();
            for (int i = data.feeds.size() - 1; i >= 0; i--) {
                Feed f = data.feeds.get(i);
                if (f.uid == uid && inOrg(f.orgId, ss.userId())) {
                    FeedInfo info = new FeedInfo();
                    info.setFeedId(f.id);
                    info.setContent(f.content);
                    info.setImageUrls(new ArrayList<>(f.images));
                    info.setVideoFlags(new ArrayList<>(f.videos));
                    seen.add(info);
                }
            }
            int from = Math.min(page * PAGE, seen.size());
            return Reply.ok().structList(seen.subList(from, Math.min(from + PAGE, seen.size())));
        });
        return s;
    }

    private Service visitor() {
        Service s = service("Visitor");
        on(s, "addVisitor", (ss, a) -> {
            long uid = parse(a.readString());
            a.readString();
            if (person(uid) == null)
                return Reply.error(RET_NO_USER);
            List<Long> list = visitors.computeIfAbsent(uid, k -> new ArrayList<>());
            list.remove(Long.valueOf(ss.userId()));
            list.add(0, ss.userId());
            return Reply.ok();
        });
        return s;
    }
}

package com.belrebex.stub.aace;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in server's data set, read from {@code aace-stub-data.json} (class path resource
 * {@value #RESOURCE}). Every server instance gets its own copy and changes only that copy, so a
 * test that starts a fresh server starts from the file again.
 *
 * <p>Shared entities (users) are parsed here; a service parses its own top-level section with
 * {@link #section} and keeps it as it likes. Later services add their sections to the file (and
 * fields to {@link User} when they concern users).
 */
public final class StubData {
    public static final String RESOURCE = "/aace-stub-data.json";

    /** A user of the data set; the fields are changed in place, under the user's lock. */
    public static final class User {
        public long uid;
        public String name;
        public String mobile;
        /** AccountLeft: concurrent-call quota (ongoingCnt). */
        public int callQuota;
        /** AccountLeft: queue quota (queueCnt). */
        public int queueQuota;
        /** AccountLeft: call time left, seconds. */
        public int callLeftSeconds;
        /** AccountLeft: text messages left. */
        public int smsLeftCount;
        /** IosToken: the organisation name getMuteUsersByMe lists with the user. */
        public String orgName;
    }

    private static final Gson GSON = new Gson();

    private final JsonObject root;
    private final long defaultUserId;
    private final Map<Long, User> users;

    private StubData(JsonObject root) {
        this.root = root;
        this.defaultUserId = root.has("defaultUserId") ? root.get("defaultUserId").getAsLong() : 0;
        Map<Long, User> map = new LinkedHashMap<>();
        User[] list = section("users", User[].class);
        if (list != null)
            for (User u : list)
                map.put(u.uid, u);
        this.users = Collections.synchronizedMap(map);
    }

    /** Reads the data set from the class path. */
    public static StubData load() {
        InputStream in = StubData.class.getResourceAsStream(RESOURCE);
        if (in == null)
            throw new IllegalStateException("AACE stand-in: " + RESOURCE
                    + " is not on the class path (it lives in stubs/)");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return parse(r);
        } catch (IOException e) {
            throw new IllegalStateException("AACE stand-in: cannot read " + RESOURCE, e);
        }
    }

    public static StubData parse(Reader json) {
        return new StubData(JsonParser.parseReader(json).getAsJsonObject());
    }

    /**
     * A fresh copy of the top-level section {@code name} as {@code type}, or null when the file
     * has no such section.
     */
    public <T> T section(String name, Type type) {
        JsonElement e = root.get(name);
        return e == null || e.isJsonNull() ? null : GSON.fromJson(e, type);
    }

    /** The user a connection acts as until a service says otherwise ({@link Session#userId()}). */
    public long defaultUserId() {
        return defaultUserId;
    }

    /** The user with that id, or null. */
    public User user(long uid) {
        return users.get(uid);
    }

    public Collection<User> users() {
        synchronized (users) {
            return new ArrayList<>(users.values());
        }
    }

    public void putUser(User u) {
        users.put(u.uid, u);
    }
}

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
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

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
        /**
         * The login password, in clear (BAASLogin logs in with it; EntSrv cancelUser and verifyPasswd
         * check it); null or "" = none set yet (a password login answers "set a password first").
         */
        public String password;
        /** BAASLogin: disabled by an administrator (logins refused). */
        public boolean disabled;
        /** BAASLogin: wrong passwords in a row (kept in memory; the account locks at a limit until resetPwd). */
        public int wrongPasswords;
        /** The organisations the user belongs to, the first the default (IMLogin's LoginStruct lists them). */
        public List<Org> orgs = new ArrayList<>();
        /** BAASLogin: whether password logins are allowed only from the user's guard devices. */
        public boolean guardEnabled;
        /** BAASLogin / IMLogin: the user's guard (trusted) devices. */
        public List<Device> guardDevices = new ArrayList<>();
        /** IMLogin: whether the user has logged in to IM before (userHasLogin; the first login sets it). */
        public boolean hasLoggedIn;
    }

    /** An organisation a user belongs to, by id and name. */
    public static final class Org {
        public long id;
        public String name;

        public Org() {
        }

        public Org(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** A guard device: its id (the IMEI / device id a login sends) and the name it is shown under. */
    public static final class Device {
        public String imei;
        public String deviceName;

        public Device() {
        }

        public Device(String imei, String deviceName) {
            this.imei = imei;
            this.deviceName = deviceName;
        }
    }

    private static final Gson GSON = new Gson();

    private final JsonObject root;
    private final Map<Long, User> users;

    private StubData(JsonObject root) {
        this.root = root;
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

    // ---- shared login state (added for EntSrv, HWIAMLoginCenter, WebStatus; BAASLogin/IMLogin use it too) ----

    /** The user whose mobile is {@code mobile}, or null (also for a null or empty mobile). */
    public User userByMobile(String mobile) {
        if (mobile == null || mobile.isEmpty())
            return null;
        synchronized (users) {
            for (User u : users.values())
                if (mobile.equals(u.mobile))
                    return u;
        }
        return null;
    }

    /** Removes the user (an account cancelled); returns it, or null when there was none. */
    public User removeUser(long uid) {
        return users.remove(uid);
    }

    /** Whether {@code password} is the password of user {@code uid} (false for an unknown user). */
    public boolean checkPassword(long uid, String password) {
        User u = users.get(uid);
        if (u == null || password == null)
            return false;
        synchronized (u) {
            // A user with no password set matches none, not "".
            return u.password != null && !u.password.isEmpty() && password.equals(u.password);
        }
    }

    /** An id no user has yet (one above the highest, at least 10001). */
    public long nextUid() {
        synchronized (users) {
            long max = 10000;
            for (long uid : users.keySet())
                max = Math.max(max, uid);
            return max + 1;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private volatile Consumer<String> log = msg -> { };

    /** Where the data set reports what a real server would send out of band (SMS codes); the server sets its log. */
    void setLog(Consumer<String> log) {
        this.log = log == null ? msg -> { } : log;
    }

    /** How long an issued SMS code stays valid. */
    public static final long SMS_CODE_TTL_MS = 5 * 60 * 1000;

    private static final class SmsCode {
        final String code;
        final int type;
        final long expiresAt;

        SmsCode(String code, int type, long expiresAt) {
            this.code = code;
            this.type = type;
            this.expiresAt = expiresAt;
        }
    }

    private final Map<String, SmsCode> smsCodes = new java.util.HashMap<>();

    /**
     * Issues an SMS code for {@code mobile} (EntSrv sendAuthCode, BAASLogin getCheckCode): six random
     * digits per phone, or the data file's {@code smsCode} when it sets one (for runs by hand); it
     * replaces an earlier one and is valid for {@link #SMS_CODE_TTL_MS}. No SMS goes out: a test
     * reads the code with {@link #issuedSmsCode} ({@code AaceStubServer.issuedCode}), and a verbose
     * server prints it. Returns the code.
     */
    public String issueSmsCode(String mobile, int type) {
        String code = root.has("smsCode") ? root.get("smsCode").getAsString()
                : String.format("%06d", random.nextInt(1_000_000));
        synchronized (smsCodes) {
            smsCodes.put(mobile, new SmsCode(code, type, System.currentTimeMillis() + SMS_CODE_TTL_MS));
        }
        log.accept("SMS code for " + mobile + " (type " + type + "): " + code);
        return code;
    }

    /** The unexpired code last issued for {@code mobile}, or null. */
    public String issuedSmsCode(String mobile) {
        synchronized (smsCodes) {
            SmsCode c = mobile == null ? null : smsCodes.get(mobile);
            return c == null || c.expiresAt < System.currentTimeMillis() ? null : c.code;
        }
    }

    /**
     * Whether {@code code} is the unexpired code last issued for {@code mobile}; when it is and
     * {@code consume} is true, the code is used up.
     */
    public boolean checkSmsCode(String mobile, String code, boolean consume) {
        if (mobile == null || code == null || code.isEmpty())
            return false;
        synchronized (smsCodes) {
            SmsCode c = smsCodes.get(mobile);
            if (c == null || c.expiresAt < System.currentTimeMillis()) {
                smsCodes.remove(mobile);
                return false;
            }
            if (!c.code.equals(code))
                return false;
            if (consume)
                smsCodes.remove(mobile);
            return true;
        }
    }

    /** The sms type the unexpired code of {@code mobile} was issued with, or -1 when there is none. */
    public int smsCodeType(String mobile) {
        synchronized (smsCodes) {
            SmsCode c = smsCodes.get(mobile);
            return c == null || c.expiresAt < System.currentTimeMillis() ? -1 : c.type;
        }
    }

    private final Map<String, Long> tokens = new java.util.HashMap<>();

    /**
     * A new random token of {@code kind} ("login", "business", "sso", ...) for {@code uid}, valid
     * for as long as the server runs (BAASLogin issues them, IMLogin checks the login token).
     */
    public String issueToken(String kind, long uid) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder t = new StringBuilder(kind).append('-');
        for (byte x : b)
            t.append(String.format("%02x", x));
        synchronized (tokens) {
            tokens.put(kind + ":" + t, uid);
        }
        return t.toString();
    }

    /** The user a token of {@code kind} was issued to, or null when it was not issued. */
    public Long tokenUser(String kind, String token) {
        synchronized (tokens) {
            return token == null ? null : tokens.get(kind + ":" + token);
        }
    }

    private final Map<String, Long> ssoTokens = new java.util.HashMap<>();

    /** Records a unified-auth (sso / jwt) token issued to {@code uid} (BAASLogin passwordLogin issues them). */
    public void putSsoToken(String token, long uid) {
        synchronized (ssoTokens) {
            ssoTokens.put(token, uid);
        }
    }

    /** The user an sso token was issued to, or null for a token never issued or revoked. */
    public Long ssoTokenUser(String token) {
        synchronized (ssoTokens) {
            return token == null ? null : ssoTokens.get(token);
        }
    }

    /** Revokes every sso token of {@code uid} (logout, account cancelled). */
    public void revokeSsoTokens(long uid) {
        synchronized (ssoTokens) {
            ssoTokens.values().removeIf(v -> v == uid);
        }
    }

    /** A web (PC) login session of a user: its token and whether the phone is notified of it. */
    public static final class WebLogin {
        public String token;
        public boolean notify;
    }

    private Map<Long, WebLogin> webLogins;

    /** The web logins, seeded on first use from the data file's optional {@code webLogins} section (uid -> {token, notify}). */
    private Map<Long, WebLogin> webLogins() {
        if (webLogins == null) {
            webLogins = new java.util.HashMap<>();
            Map<Long, WebLogin> seed = section("webLogins",
                    new com.google.gson.reflect.TypeToken<Map<Long, WebLogin>>() { }.getType());
            if (seed != null)
                webLogins.putAll(seed);
        }
        return webLogins;
    }

    /** The user's web login, or null when the user is not logged in on the web. */
    public synchronized WebLogin webLogin(long uid) {
        return webLogins().get(uid);
    }

    /** Starts (or replaces) the user's web login (a PC login confirmed from the phone). */
    public synchronized void putWebLogin(long uid, WebLogin login) {
        webLogins().put(uid, login);
    }

    /** Ends the user's web login; returns it, or null. */
    public synchronized WebLogin removeWebLogin(long uid) {
        return webLogins().remove(uid);
    }
}

package com.belrebex.stub.aace;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * "Transfer": logging another client (web, PC) in with the phone. The clients waiting come from
 * {@value SettingsStubData#RESOURCE}: {@code qrLogins} (QR codes shown by web clients) and
 * {@code pcLogins} (uid -> a PC client asking that user's phone to confirm).
 * <ul>
 * <li>{@code scanQrcodeLogin(string token, string username)} -> string confirmToken: the user of
 * the connection scanned the waiting code {@code token}; the answer is the token the confirm must
 * bring back.</li>
 * <li>{@code confirmQrcodeLogin(string token, string confirmToken)} -> no fields: the user confirms
 * the login of the code they scanned; the client is now logged in as that user (a web login,
 * notify on, as WebStatus serves it) and the code is used up.</li>
 * <li>{@code confirmPcLogin(bool confirm)} -> no fields: confirms or refuses the user's pending
 * login: the PC client asking, else the code the user scanned last and has not confirmed.</li>
 * </ul>
 * Service retcodes: {@value #RET_BAD_QRCODE} an unknown or used code, a confirm of a code the user
 * did not scan or with another confirm token; {@value #RET_NOTHING_PENDING} confirmPcLogin with no
 * login waiting for the user.
 */
final class TransferService extends Service {
    static final int RET_BAD_QRCODE = 401;
    static final int RET_NOTHING_PENDING = 402;

    /** A client waiting to be logged in. */
    static final class Login {
        String token;
        String client;
        long scannedBy;
        String username;
        String confirmToken;
        /** "waiting", "scanned", "confirmed" or "refused". */
        String state = "waiting";
        long loggedInAs;
    }

    private final Map<String, Login> codes = new HashMap<>();
    private final Map<Long, Login> pcLogins = new HashMap<>();

    TransferService(StubData data, SettingsStubData settings) {
        super("Transfer");
        List<Login> qr = settings.section("qrLogins", new TypeToken<List<Login>>() { }.getType());
        for (Login l : qr == null ? new ArrayList<Login>() : qr) {
            l.state = "waiting";
            codes.put(l.token, l);
        }
        Map<Long, Login> pc = settings.section("pcLogins", new TypeToken<Map<Long, Login>>() { }.getType());
        if (pc != null)
            for (Map.Entry<Long, Login> e : pc.entrySet()) {
                e.getValue().state = "waiting";
                pcLogins.put(e.getKey(), e.getValue());
            }
        on("scanQrcodeLogin", (s, a) -> {
            String token = a.readString();
            String username = a.readString();
            synchronized (this) {
                Login l = token == null ? null : codes.get(token.trim());
                if (l == null || !("waiting".equals(l.state) || "scanned".equals(l.state)))
                    return Reply.error(RET_BAD_QRCODE).stringField("");
                l.scannedBy = s.userId();
                l.username = username;
                l.confirmToken = UUID.randomUUID().toString();
                l.state = "scanned";
                return Reply.ok().stringField(l.confirmToken);
            }
        });
        on("confirmQrcodeLogin", (s, a) -> {
            String token = a.readString();
            String confirmToken = a.readString();
            Login l;
            synchronized (this) {
                l = token == null ? null : codes.get(token.trim());
                if (l == null || !"scanned".equals(l.state) || l.scannedBy != s.userId()
                        || confirmToken == null || !confirmToken.equals(l.confirmToken))
                    return Reply.error(RET_BAD_QRCODE);
                l.state = "confirmed";
                l.loggedInAs = s.userId();
            }
            webLogin(data, s.userId(), l.token);
            return Reply.ok();
        });
        on("confirmPcLogin", (s, a) -> {
            boolean confirm = a.readBool();
            Login l;
            synchronized (this) {
                l = pcLogins.get(s.userId());
                if (l == null || !"waiting".equals(l.state)) {
                    l = null;
                    for (Login c : codes.values())
                        if ("scanned".equals(c.state) && c.scannedBy == s.userId())
                            l = c;
                }
                if (l == null)
                    return Reply.error(RET_NOTHING_PENDING);
                l.state = confirm ? "confirmed" : "refused";
                if (confirm)
                    l.loggedInAs = s.userId();
            }
            if (confirm)
                webLogin(data, s.userId(), l.token == null ? "" : l.token);
            return Reply.ok();
        });
    }

    private static void webLogin(StubData data, long uid, String token) {
        StubData.WebLogin w = new StubData.WebLogin();
        w.token = token;
        w.notify = true;
        data.putWebLogin(uid, w);
    }

    /** The state of the waiting code {@code token} ("waiting", "scanned", ...), or null (for tests). */
    synchronized String codeState(String token) {
        Login l = codes.get(token);
        return l == null ? null : l.state;
    }

    /** The user the code {@code token} logged in, 0 when none (for tests). */
    synchronized long codeUser(String token) {
        Login l = codes.get(token);
        return l == null ? 0 : l.loggedInAs;
    }

    /** The state of the PC login waiting for {@code uid}, or null (for tests). */
    synchronized String pcLoginState(long uid) {
        Login l = pcLogins.get(uid);
        return l == null ? null : l.state;
    }
}

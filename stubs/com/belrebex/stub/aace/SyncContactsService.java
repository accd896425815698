package com.belrebex.stub.aace;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * "SyncContacts": {@code setToken(string code, string token)} binds the signed login token the app
 * sends (the client names the second argument contactsvrIp) to a one-time authorisation code shown
 * by the desktop contacts client, and replies with one string field, a message:
 * <ul>
 * <li>0 "ok": the code is now bound to the token;</li>
 * <li>1 "授权码已使用": the code was bound before (in this run or in the data file's
 * {@code syncContacts.usedCodes}); the first binding stays;</li>
 * <li>2 "授权码为空" / "令牌为空": an empty code or token.</li>
 * </ul>
 */
final class SyncContactsService extends Service {
    static final int RET_CODE_USED = 1;
    static final int RET_EMPTY = 2;

    private static final class Section {
        Map<String, String> usedCodes;
    }

    /** code -> token, for every code bound so far. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    SyncContactsService(StubData data) {
        super("SyncContacts");
        Section sec = data.section("syncContacts", Section.class);
        if (sec != null && sec.usedCodes != null)
            tokens.putAll(sec.usedCodes);
        on("setToken", (s, a) -> {
            String code = a.readString();
            String token = a.readString();
            if (code == null || code.isEmpty())
                return Reply.error(RET_EMPTY).stringField("授权码为空");
            if (token == null || token.isEmpty())
                return Reply.error(RET_EMPTY).stringField("令牌为空");
            if (tokens.putIfAbsent(code, token) != null)
                return Reply.error(RET_CODE_USED).stringField("授权码已使用");
            return Reply.ok().stringField("ok");
        });
    }

    /** The token bound to {@code code}, or null (for tests). */
    String tokenFor(String code) {
        return tokens.get(code);
    }
}

package com.belrebex.stub.aace;

/**
 * "WebStatus": the connection's user's web (PC) login ({@link StubData#webLogin}: token and the
 * "notify the phone" flag; seeded by the data file's optional {@code webLogins} section, started
 * by a confirmed PC login).
 * <ul>
 * <li>{@code getNotify()} -> bool isNotify while the user is logged in on the web; retcode
 * {@value #RET_NOT_LOGGED_IN} with no fields when not.</li>
 * <li>{@code confirmWebLogin(string token, bool isNotify)}: sets the flag of the user's web login;
 * token is that login's token, or "" for the current one. No fields.</li>
 * </ul>
 * Service retcodes: {@value #RET_NOT_LOGGED_IN} the user is not logged in on the web,
 * {@value #RET_BAD_TOKEN} the token is not the one of the user's web login.
 */
final class WebStatusService extends Service {
    static final int RET_NOT_LOGGED_IN = 1;
    static final int RET_BAD_TOKEN = 2;

    WebStatusService(StubData data) {
        super("WebStatus");
        on("getNotify", (s, a) -> {
            StubData.WebLogin w = data.webLogin(s.userId());
            if (w == null)
                return Reply.error(RET_NOT_LOGGED_IN);
            synchronized (w) {
                return Reply.ok().boolField(w.notify);
            }
        });
        on("confirmWebLogin", (s, a) -> {
            String token = a.readString();
            boolean notify = a.readBool();
            StubData.WebLogin w = data.webLogin(s.userId());
            if (w == null)
                return Reply.error(RET_NOT_LOGGED_IN);
            synchronized (w) {
                if (token != null && !token.isEmpty() && !token.equals(w.token))
                    return Reply.error(RET_BAD_TOKEN);
                w.notify = notify;
            }
            return Reply.ok();
        });
    }
}

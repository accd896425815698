package com.belrebex.stub.aace;

/**
 * "HWIAMLoginCenter": the unified-authentication centre.
 * <ul>
 * <li>{@code verify(string jwt)} -> bool isVerified: true when the token is one the BAAS login
 * issued ({@link StubData#putSsoToken}, or {@link StubData#issueToken} of kind "sso") and its user
 * still exists; false for any other token (empty, unknown, of another kind, revoked, or its
 * account cancelled). The retcode is 0 either way.</li>
 * </ul>
 */
final class HWIAMLoginCenterService extends Service {

    HWIAMLoginCenterService(StubData data) {
        super("HWIAMLoginCenter");
        on("verify", (s, a) -> {
            String jwt = a.readString();
            Long uid = null;
            if (jwt != null && !jwt.isEmpty()) {
                uid = data.ssoTokenUser(jwt);
                if (uid == null)
                    uid = data.tokenUser("sso", jwt);
            }
            return Reply.ok().boolField(uid != null && data.user(uid) != null);
        });
    }
}

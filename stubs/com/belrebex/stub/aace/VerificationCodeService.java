package com.belrebex.stub.aace;

/**
 * "VerificationCode": the connection's user's second passwords, one per type (2 = the wage
 * password), kept as MD5 hex in {@link WorkStubData#passwords}.
 * <ul>
 * <li>{@code checkUserFirstLogin(int type)} -> bool isFirst: no password of that type yet.</li>
 * <li>{@code setUserPassword(int type, string md5)}: sets it; an empty one is {@value #RET_BAD_PASSWORD}.</li>
 * <li>{@code verifyUserPassword(int type, string md5)} -> bool right; a right one unlocks the
 * type's records on this connection ({@link #verified}); {@value #RET_NO_PASSWORD} when none is set.</li>
 * </ul>
 */
final class VerificationCodeService extends Service {
    static final int RET_BAD_PASSWORD = 1;
    static final int RET_NO_PASSWORD = 2;

    VerificationCodeService(WorkStubData data) {
        super("VerificationCode");
        on("checkUserFirstLogin", (s, a) -> {
            long type = a.readLong();
            return Reply.ok().boolField(!data.passwords.containsKey(key(s, type)));
        });
        on("setUserPassword", (s, a) -> {
            long type = a.readLong();
            String md5 = a.readString();
            if (md5 == null || md5.isEmpty())
                return Reply.error(RET_BAD_PASSWORD);
            data.passwords.put(key(s, type), md5);
            s.attributes().put("verified:" + type, Boolean.TRUE);
            return Reply.ok();
        });
        on("verifyUserPassword", (s, a) -> {
            long type = a.readLong();
            String md5 = a.readString();
            String set = data.passwords.get(key(s, type));
            if (set == null)
                return Reply.error(RET_NO_PASSWORD);
            boolean right = set.equalsIgnoreCase(md5 == null ? "" : md5);
            if (right)
                s.attributes().put("verified:" + type, Boolean.TRUE);
            return Reply.ok().boolField(right);
        });
    }

    private static String key(Session s, long type) {
        return s.userId() + ":" + type;
    }

    /** Whether the connection's user verified the password of this type on it. */
    static boolean verified(Session s, long type) {
        return Boolean.TRUE.equals(s.attributes().get("verified:" + type));
    }
}

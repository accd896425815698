package com.belrebex.stub.aace;

import java.util.HashMap;
import java.util.Map;

/**
 * "UserStorageCenter": per-user settings kept by the server; here the organisation the user works
 * in.
 * <ul>
 * <li>{@code setUidOrg(int orgId)}: sets it for the connection's user; it must be one of the
 * user's organisations ({@link StubData.User#orgs}). No fields.</li>
 * </ul>
 * Service retcodes: {@value #RET_BAD_ORG} an organisation id that is not positive,
 * {@value #RET_NO_USER} the connection's user is not in the data set, {@value #RET_NOT_MEMBER}
 * the user is not in that organisation.
 */
public final class UserStorageCenterService extends Service {
    static final int RET_BAD_ORG = 1;
    static final int RET_NO_USER = 2;
    static final int RET_NOT_MEMBER = 3;

    private final Map<Long, Long> uidOrgs = new HashMap<>();

    UserStorageCenterService(StubData data) {
        super("UserStorageCenter");
        on("setUidOrg", (s, a) -> {
            long orgId = a.readLong();
            if (orgId <= 0)
                return Reply.error(RET_BAD_ORG);
            StubData.User u = data.user(s.userId());
            if (u == null)
                return Reply.error(RET_NO_USER);
            boolean member = false;
            synchronized (u) {
                if (u.orgs != null)
                    for (StubData.Org o : u.orgs)
                        member |= o.id == orgId;
            }
            if (!member)
                return Reply.error(RET_NOT_MEMBER);
            synchronized (this) {
                uidOrgs.put(s.userId(), orgId);
            }
            return Reply.ok();
        });
    }

    /** The organisation set for the user, or 0 (for tests). */
    public synchronized long uidOrg(long uid) {
        Long org = uidOrgs.get(uid);
        return org == null ? 0 : org;
    }
}

package com.belrebex.stub.aace;

import java.util.ArrayList;
import java.util.List;

/**
 * "AccountLeft": the quotas of the data set's users ({@link StubData.User}).
 * <ul>
 * <li>{@code getUserLeftCount()} -> int callQuota (ongoingCnt), int queueQuota (queueCnt) of the
 * connection's user; retcode 1 with no fields when that user is not in the data set.</li>
 * <li>{@code getCallLeftDuration(list<int> uids)} -> list<int>: seconds of call time left, one per
 * uid in order, 0 for an unknown uid.</li>
 * <li>{@code getSmsLeftCount(list<int> uids)} -> list<int>: text messages left, likewise.</li>
 * </ul>
 */
final class AccountLeftService extends Service {
    static final int RET_NO_USER = 1;

    AccountLeftService(StubData data) {
        super("AccountLeft");
        on("getUserLeftCount", (s, a) -> {
            StubData.User u = data.user(s.userId());
            if (u == null)
                return Reply.error(RET_NO_USER);
            synchronized (u) {
                return Reply.ok().intField(u.callQuota).intField(u.queueQuota);
            }
        });
        on("getCallLeftDuration", (s, a) -> {
            List<Integer> left = new ArrayList<>();
            for (long uid : a.readLongList()) {
                StubData.User u = data.user(uid);
                left.add(u == null ? 0 : u.callLeftSeconds);
            }
            return Reply.ok().intList(left);
        });
        on("getSmsLeftCount", (s, a) -> {
            List<Integer> left = new ArrayList<>();
            for (long uid : a.readLongList()) {
                StubData.User u = data.user(uid);
                left.add(u == null ? 0 : u.smsLeftCount);
            }
            return Reply.ok().intList(left);
        });
    }
}

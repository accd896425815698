package com.belrebex.stub.aace;

import com.belrebex.protocol.activity.ActivityCo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * "ActivitySrv": the activities of an organisation ({@link WorkStubData#activities}).
 * <ul>
 * <li>{@code listActivities(int orgId, int offset, int count, list<int> sponsorIds, int start,
 * int end, list<int> statusIds, list<int> typeIds, int orderType)} -> list of ActivityCo, bool
 * isEnd. -1 in a list (or as start/end) means any. Roles in sponsorIds: 0 the user sponsors it,
 * 1 the user was informed, 8 the user registered. start/end bound the creation time. orderType 0:
 * newest first; 1: nearest registration deadline first.</li>
 * <li>{@code getActivity(int id)} -> ActivityCo.</li>
 * <li>{@code createActivity(int orgId, string theme, int uplimitCount, int regDeadline)} -> int id:
 * a registering activity sponsored by the user; an empty theme is {@value #RET_BAD_INPUT}.</li>
 * </ul>
 * {@value #RET_NOT_FOUND}: no such activity.
 */
final class ActivitySrvService extends Service {
    static final int RET_NOT_FOUND = 1002;
    static final int RET_BAD_INPUT = 1003;

    ActivitySrvService(WorkStubData data, StubData users) {
        super("ActivitySrv");
        on("listActivities", (s, a) -> {
            long orgId = a.readLong();
            int offset = a.readInt();
            int count = a.readInt();
            List<Long> roles = a.readLongList();
            long start = a.readLong();
            long end = a.readLong();
            List<Long> statuses = a.readLongList();
            List<Long> types = a.readLongList();
            int orderType = a.readInt();
            long uid = s.userId();
            List<WorkStubData.Activity> hits = new ArrayList<>();
            synchronized (data.activities) {
                for (WorkStubData.Activity x : data.activities) {
                    if (x.orgId != orgId)
                        continue;
                    if (!any(roles) && !((roles.contains(0L) && x.sponsorUid == uid)
                            || (roles.contains(1L) && x.informed.contains(uid))
                            || (roles.contains(8L) && x.registered.contains(uid))))
                        continue;
                    if (start > 0 && x.createTime < start || end > 0 && x.createTime > end)
                        continue;
                    if (!any(statuses) && !statuses.contains((long) x.status))
                        continue;
                    if (!any(types) && !types.contains(x.typeId))
                        continue;
                    hits.add(x);
                }
            }
            hits.sort(orderType == 1 ? Comparator.comparingLong((WorkStubData.Activity x) -> x.regDeadline)
                    : Comparator.comparingLong((WorkStubData.Activity x) -> x.createTime).reversed());
            List<ActivityCo> page = new ArrayList<>();
            for (int i = Math.max(0, offset); i < hits.size() && page.size() < count; i++)
                page.add(hits.get(i).toCo());
            return Reply.ok().structList(page).boolField(offset + count >= hits.size());
        });
        on("getActivity", (s, a) -> {
            long id = a.readLong();
            synchronized (data.activities) {
                for (WorkStubData.Activity x : data.activities)
                    if (x.id == id)
                        return Reply.ok().structField(x.toCo());
            }
            return Reply.error(RET_NOT_FOUND);
        });
        on("createActivity", (s, a) -> {
            long orgId = a.readLong();
            String theme = a.readString();
            int limit = a.readInt();
            long deadline = a.readLong();
            if (theme == null || theme.trim().isEmpty())
                return Reply.error(RET_BAD_INPUT);
            WorkStubData.Activity x = new WorkStubData.Activity();
            x.id = data.nextId();
            x.orgId = orgId;
            x.theme = theme;
            x.sponsorUid = s.userId();
            StubData.User u = users.user(s.userId());
            x.sponsorName = u != null ? u.name : String.valueOf(s.userId());
            x.uplimitCount = limit;
            x.regDeadline = deadline;
            x.createTime = System.currentTimeMillis();
            x.status = 0;
            data.activities.add(x);
            return Reply.ok().intField(x.id);
        });
    }

    private static boolean any(List<Long> values) {
        return values.isEmpty() || values.contains(-1L);
    }
}

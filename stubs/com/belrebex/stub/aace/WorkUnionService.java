package com.belrebex.stub.aace;

/**
 * "WorkUnion": {@code getWorkUnionNum(int id, int type, string uid)} -> bool isMember (uid, or
 * the connection's user when empty), string member count, string page url of the union
 * ({@link WorkStubData#workUnions}); {@value #RET_NOT_FOUND} when there is no such union.
 */
final class WorkUnionService extends Service {
    static final int RET_NOT_FOUND = 1002;

    WorkUnionService(WorkStubData data) {
        super("WorkUnion");
        on("getWorkUnionNum", (s, a) -> {
            long id = a.readLong();
            long type = a.readLong();
            String uid = a.readString();
            long user = uid == null || uid.isEmpty() ? s.userId() : Long.parseLong(uid);
            for (WorkStubData.WorkUnion u : data.workUnions)
                if (u.id == id && u.type == type)
                    return Reply.ok().boolField(u.members.contains(user))
                            .stringField(String.valueOf(u.members.size())).stringField(u.url);
            return Reply.error(RET_NOT_FOUND);
        });
    }
}

package com.belrebex.stub.aace;

import com.belrebex.protocol.task.OperRecordCo;

import java.util.ArrayList;
import java.util.List;

/**
 * "TaskSrv": {@code getTaskDetail(int taskId)} -> string title, list of OperRecordCo (the task's
 * operation log, oldest first) from {@link WorkStubData#tasks}; {@value #RET_NOT_FOUND} when
 * there is no such task.
 */
final class TaskSrvService extends Service {
    static final int RET_NOT_FOUND = 1002;

    TaskSrvService(WorkStubData data) {
        super("TaskSrv");
        on("getTaskDetail", (s, a) -> {
            long id = a.readLong();
            for (WorkStubData.Task t : data.tasks) {
                if (t.id != id)
                    continue;
                List<OperRecordCo> out = new ArrayList<>();
                synchronized (t) {
                    for (WorkStubData.TaskRecord r : t.records) {
                        OperRecordCo c = new OperRecordCo();
                        c.setUid(r.uid);
                        c.setName(r.name);
                        c.setOperType(r.operType);
                        c.setOperTime(r.operTime);
                        out.add(c);
                    }
                }
                return Reply.ok().stringField(t.title).structList(out);
            }
            return Reply.error(RET_NOT_FOUND);
        });
    }
}

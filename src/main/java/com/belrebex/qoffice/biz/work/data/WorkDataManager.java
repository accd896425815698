package com.belrebex.qoffice.biz.work.data;

import com.belrebex.protocol.todotaskstruct.TodoEntryCounter;
import com.belrebex.protocol.todotaskstruct.TodoTaskClient;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import java.util.ArrayList;

import io.reactivex.Observable;

/**
 * The user's work data kept on the server: the count of tasks waiting for the user (e.g.
 * approvals), the open to-dos of the current organisation in the to-do service.
 */
public class WorkDataManager {
    private static final WorkDataManager INSTANCE = new WorkDataManager();

    private WorkDataManager() {
    }

    public static WorkDataManager getInstance() {
        return INSTANCE;
    }

    /** The number of tasks waiting for the signed-in user in the current organisation. */
    public Observable<Integer> getPendingTaskNum() {
        return Observable.fromCallable(() -> {
            ArrayList<TodoEntryCounter> counters = new ArrayList<>();
            int code = TodoTaskClient.get().getTodoCounters(AccountManager.getInstance().getCurrentOrgId(), counters);
            if (code != 0) {
                throw new IllegalStateException("getTodoCounters failed: " + code);
            }
            int sum = 0;
            for (TodoEntryCounter c : counters) {
                sum += c.getTodoCnt();
            }
            return sum;
        });
    }
}

package com.belrebex.qoffice.biz.work.data;

import io.reactivex.Observable;

/**
 * The user's work data kept on the server (the count of tasks waiting for the user, e.g.
 * approvals). The work service's client is not in the app yet: its calls answer with an error.
 */
public class WorkDataManager {
    private static final WorkDataManager INSTANCE = new WorkDataManager();

    private WorkDataManager() {
    }

    public static WorkDataManager getInstance() {
        return INSTANCE;
    }

    /** The number of tasks waiting for the signed-in user. Needs the work service. */
    public Observable<Integer> getPendingTaskNum() {
        return Observable.error(new IllegalStateException("work service not available"));
    }
}

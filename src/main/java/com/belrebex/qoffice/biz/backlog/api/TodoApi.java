package com.belrebex.qoffice.biz.backlog.api;

import com.belrebex.protocol.sysdictionary.BaasDictionaryFieldDTO;
import com.belrebex.protocol.sysdictionary.SysDictionaryClient;
import com.belrebex.protocol.todotaskstruct.AceTodoTaskDto;
import com.belrebex.protocol.todotaskstruct.TodoTaskClient;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The to-do requests of the sorted to-do card, as Observables that run on subscription: the
 * user's tasks of the current organisation by kind ("TodoTaskSrv", {@link TodoTaskClient}) and the
 * business types the card can sort them by (dictionary {@value #DIC_TODO_BUSINESS_TYPE} of
 * "SysDictionary", whose entries' codes are the business type numbers).
 */
public class TodoApi {

    /** Kind of tasks: pending, waiting for the user. */
    public static final int MAKE_TODO = 1;
    /** Kind of tasks: already processed by the user. */
    public static final int MAKE_DONE = 3;

    static final String DIC_TODO_BUSINESS_TYPE = "todoBusinessType";

    private static volatile TodoApi instance;

    public static TodoApi getInstance() {
        if (instance == null) {
            synchronized (TodoApi.class) {
                if (instance == null) {
                    instance = new TodoApi();
                }
            }
        }
        return instance;
    }

    /**
     * The user's tasks of kind make ({@link #MAKE_TODO} or {@link #MAKE_DONE}), newest first.
     */
    public Observable<List<AceTodoTaskDto>> getTodoTasks(int make) {
        return Observable.fromCallable(() -> {
            ArrayList<AceTodoTaskDto> tasks = new ArrayList<>();
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            int ret = make == MAKE_DONE ? TodoTaskClient.get().getDoneTasks(orgId, 0, tasks)
                    : TodoTaskClient.get().getTodoTasks(orgId, 0, tasks);
            if (ret != 0) {
                throw new IllegalStateException("getTodoTasks failed: " + ret);
            }
            return tasks;
        });
    }

    /** The to-do business types, one entry per type, its code the type number. */
    public Observable<List<BaasDictionaryFieldDTO>> getDictionaryFields() {
        return Observable.fromCallable(() -> {
            ArrayList<BaasDictionaryFieldDTO> fields = new ArrayList<>();
            int ret = SysDictionaryClient.get().fieldList(DIC_TODO_BUSINESS_TYPE, fields);
            if (ret != 0) {
                throw new IllegalStateException("fieldList failed: " + ret);
            }
            return fields;
        });
    }
}

package com.belrebex.qoffice.biz.homepage.presenter;

import androidx.core.util.Consumer;

import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.protocol.todotaskstruct.AceTodoTaskDto;
import com.belrebex.protocol.todotaskstruct.TodoEntryCounter;
import com.belrebex.protocol.todotaskstruct.TodoTaskClient;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * The user's to-do figures for the home page and its to-do cards, from the to-do service
 * ("TodoTaskSrv", {@link TodoTaskClient}) for the current organisation: the open count (the
 * function bar's to-do tool, the cards' "待处理(n)"), the newest tasks and the count per business
 * type. Each answer comes back on the main thread; a failed call answers nothing (the callers keep
 * what they show) and is logged.
 */
public class TodoViewModel {

    private static final String TAG = "TodoViewModel";

    /** The open to-do count: the sum of the per-type counts. */
    public void loadCount(Consumer<Integer> callback) {
        loadTodoCounters(counters -> {
            int sum = 0;
            for (TodoEntryCounter c : counters) {
                sum += c.getTodoCnt();
            }
            callback.accept(sum);
        });
    }

    /** Same as {@link #loadCount}. */
    public void loadTodoCount(Consumer<Integer> callback) {
        loadCount(callback);
    }

    /** Same as {@link #loadCount}: the count a card shows beside its title. */
    public void observeUnreadCount(Consumer<Integer> callback) {
        loadCount(callback);
    }

    /** The newest open tasks, at most num (0 or less: all). */
    public void loadTodoList(int num, Consumer<List<AceTodoTaskDto>> callback) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        call(() -> {
            ArrayList<AceTodoTaskDto> tasks = new ArrayList<>();
            int ret = TodoTaskClient.get().getTodoTasks(orgId, num, tasks);
            return ret == 0 ? tasks : fail("getTodoTasks", ret);
        }, callback);
    }

    /** The open count per business type. */
    public void loadTodoCounters(Consumer<List<TodoEntryCounter>> callback) {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        call(() -> {
            ArrayList<TodoEntryCounter> counters = new ArrayList<>();
            int ret = TodoTaskClient.get().getTodoCounters(orgId, counters);
            return ret == 0 ? counters : fail("getTodoCounters", ret);
        }, callback);
    }

    private static <T> T fail(String method, int ret) {
        throw new IllegalStateException(method + " failed: " + ret);
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    private static <T> void call(java.util.concurrent.Callable<T> request, Consumer<T> callback) {
        Observable.fromCallable(request)
                .compose(RxSchedulers.ioToMain())
                .subscribe(callback::accept, e -> LogUtils.d(TAG, "to-do service: " + e.getMessage()));
    }
}

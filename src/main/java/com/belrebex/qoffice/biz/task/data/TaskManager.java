/*
 * Loads a task's detail from the TaskSrv client on an io thread and delivers it to a DataCallback
 * on the main thread. The client call fills a title holder and a list of OperRecordCo entries.
 * These are copied into a new TaskVO with OperRecordVo records. A nonzero return code becomes an
 * AceException, which ErrorHandler turns into onException.
 */
package com.belrebex.qoffice.biz.task.data;

import com.belrebex.base.core.ErrorHandler;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.protocol.task.OperRecordCo;
import com.belrebex.protocol.task.TaskSrvClient;
import com.belrebex.qoffice.biz.task.model.OperRecordVo;
import com.belrebex.qoffice.biz.task.model.TaskVO;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The tasks of the user's organisation, from the TaskSrv service. Callbacks arrive on the main
 * thread.
 */
public class TaskManager {

    /**
     * Loads a task's detail: a new TaskVO with the id, title and operation records. A null task
     * gets onException with the unknown code.
     */
    public void getTaskDetail(TaskVO task, DataCallback<TaskVO> callback) {
        // A null task is answered at once, on the caller's thread, before any background work
        // starts.
        if (task == null) {
            callback.onException(ErrorHandler.CODE_UNKNOWN, "");
            return;
        }
        Observable.<TaskVO>create(emitter -> {
            StringHolder title = new StringHolder();
            ArrayList<OperRecordCo> records = new ArrayList<>();
            // The client writes into title and records; both are read only when the code is 0.
            int code = TaskSrvClient.get().getTaskDetail(task.getTaskId(), title, records);
            if (code != 0) {
                emitter.onError(new AceException(code));
                return;
            }
            // A new object is built, so the passed task is left unchanged.
            TaskVO detail = new TaskVO(task.getTaskId(), title.get());
            List<OperRecordVo> recodes = new ArrayList<>();
            // Each record keeps its list position, so the records stay in the order the client
            // returned them.
            for (OperRecordCo co : records) {
                OperRecordVo vo = new OperRecordVo();
                vo.setUid(co.getUid());
                vo.setName(co.getName());
                vo.setOperType(co.getOperType());
                vo.setOperTime(co.getOperTime());
                recodes.add(vo);
            }
            detail.setRecodes(recodes);
            emitter.onNext(detail);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                callback::onDataReceived,
                e -> ErrorHandler.handle(e, callback::onException));
    }
}

/*
 * Turns a task's operation records into TaskLog entries for the log screen. loadLogs asks the task
 * manager for the task details, and the callback builds the list and posts it to taskLogs, which
 * the screen observes.
 */
package com.belrebex.qoffice.biz.task.logs;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.belrebex.base.core.utils.DataCallback;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.qoffice.biz.task.model.OperRecordVo;
import com.belrebex.qoffice.biz.task.model.TaskLog;
import com.belrebex.qoffice.biz.task.model.TaskVO;
import com.belrebex.qoffice.common.AppContext;

import java.util.ArrayList;
import java.util.List;

public class TaskLogViewModel extends ViewModel {

    /**
     * Holds the latest posted list; postValue lets the callback deliver it from any thread.
     */
    public MutableLiveData<List<TaskLog>> taskLogs = new MutableLiveData<>();

    public void loadLogs(TaskVO taskVO) {
        if (taskVO == null) {
            // A null task posts an empty list so observers clear the timeline.
            taskLogs.postValue(new ArrayList<>());
        }
        AppContext.getInstance().getTaskManager().getTaskDetail(taskVO, new DataCallback<TaskVO>() {
            @Override
            public void onDataReceived(TaskVO taskVO) {
                // Nothing is posted for a null task, an empty record list or an exception, so the
                // previous value stays shown.
                if (taskVO != null && !CollectionUtils.isEmpty(taskVO.getRecodes())) {
                    List<TaskLog> logs = new ArrayList<>();
                    List<OperRecordVo> recodes = taskVO.getRecodes();
                    // records are listed newest first
                    for (int i = recodes.size() - 1; i >= 0; i--) {
                        // Walking from the last index down gives the records in reverse order;
                        // Math.min(i, 1) gives position 0 only to the record at index 0, so 3
                        // records produce positions 1, 1, 0.
                        OperRecordVo operRecordVo = recodes.get(i);
                        logs.add(new TaskLog(operRecordVo.getName(),
                                operRecordVo.getOperTime(),
                                operRecordVo.getOperType(),
                                Math.min(i, 1)));
                    }
                    taskLogs.postValue(logs);
                }
            }

            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onException(int errorCode, String errorMsg) {

            }
        });
    }
}
